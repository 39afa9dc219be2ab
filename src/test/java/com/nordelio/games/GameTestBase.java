/*
 * Base for end-to-end game tests. Each test launches F2FGameActivity through Robolectric's full
 * lifecycle first and tears it down afterwards. The game is driven with touches, scaled from
 * camera coordinates to the view's pixels, and with key presses. Time passes only through idle and
 * waitFor, which keep running the main looper while the engine's update thread goes on. Every read
 * of game state is meant to sit inside synchronized (mEngine), and the polling helpers take that
 * lock for their conditions. The scene-search helpers walk every layer and nested layer, and
 * startMode followed by confirmStartHint brings a test to live play.
 */
package com.nordelio.games;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.entity.MonkTextDialog;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.LevelScene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the game as a phone would, with the engine's own update thread running, and plays it
 * through touches on its view and keys. Checks read the game under the engine's lock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	/**
	 * waitFor evaluates this check while it holds the engine lock, so an implementation can read
	 * game fields without taking the lock itself.
	 */
	protected interface Condition {
		boolean holds();
	}

	/**
	 * These are set anew by launch before each test, and close drives this controller through
	 * pause, stop and destroy.
	 */
	protected ActivityController<F2FGameActivity> mController;
	protected F2FGameActivity mActivity;
	protected Engine mEngine;

	@Before
	public void launch() {
		// The settings flags live as long as the process; each test starts from a new install.
		CommonConst.GAME_MUSIC_ON = true;
		CommonConst.GAME_HELP_SHOW = true;
		// setup() runs create, start, resume and visible, so the engine and its first scene exist
		// when the test body begins.
		mController = Robolectric.buildActivity(F2FGameActivity.class).setup();
		mActivity = mController.get();
		mEngine = mActivity.getEngine();
	}

	@After
	public void close() {
		// Reverses the setup lifecycle, so the next test's launch follows a destroyed activity.
		mController.pause().stop().destroy();
	}

	/**
	 * Presses and releases at one camera point, with 50 ms of real time and looper work in
	 * between.
	 */
	protected void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		idle(0.05f);
		touch(MotionEvent.ACTION_UP, pX, pY);
	}

	protected void touch(int pAction, float pX, float pY) {
		// The first child of the content frame is taken as the game's view, and touches go to it
		// directly rather than through the activity.
		View view = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		float x = pX;
		float y = pY;
		// Before layout the view has no size, so raw camera coordinates are sent. If the view is
		// twice the camera's width, camera x 400 becomes pixel 800.
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			x = pX * view.getWidth() / CommonConst.CAMERA_WIDTH;
			y = pY * view.getHeight() / CommonConst.CAMERA_HEIGHT;
		}
		long now = SystemClock.uptimeMillis();
		// obtain takes a pooled event and recycle returns it after dispatch, so the event must not
		// be touched afterwards.
		MotionEvent event = MotionEvent.obtain(now, now, pAction, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tapShape(IShape pShape) {
		float x;
		float y;
		// Position and size are read together under the lock, so the update thread cannot move the
		// shape halfway through the read. The tap itself runs outside the lock so the engine keeps
		// updating during its idle.
		synchronized (mEngine) {
			// This aims at the centre from the top-left position: a 100×40 shape at (300, 200) is
			// tapped at (350, 220).
			x = pShape.getX() + pShape.getWidth() / 2;
			y = pShape.getY() + pShape.getHeight() / 2;
		}
		tap(x, y);
	}

	protected void key(int pKeyCode) {
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
	}

	/**
	 * Lets real time pass with the main looper running, as on a phone.
	 */
	protected void idle(float pSeconds) {
		// Uses wall-clock time because the engine's thread runs in real time. The do-while runs
		// the looper at least once, even for 0 seconds.
		long end = System.currentTimeMillis() + (long) (pSeconds * 1000);
		do {
			// Each pass drains queued main-thread work and then sleeps 5 ms, so idle(0.05f) makes
			// about ten passes.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Polls for up to 10 s of wall time, checking under the lock and idling 20 ms between checks.
	 */
	protected void waitFor(String pWhat, Condition pCondition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			synchronized (mEngine) {
				if (pCondition.holds()) {
					return;
				}
			}
			idle(0.02f);
		}
		// One last check after the deadline lets a condition that turned true at the end still
		// pass. Otherwise the test fails with pWhat in the message.
		synchronized (mEngine) {
			assertTrue("waited for " + pWhat, pCondition.holds());
		}
	}

	protected Scene scene() {
		return mEngine.getScene();
	}

	protected GameScene game() {
		return mActivity.getmGameScene();
	}

	/**
	 * The visible texts on a scene's layers.
	 */
	protected static List<String> texts(Scene pScene) {
		// Texts nested in sublayers count because entities() flattens them. Invisible texts are
		// left out.
		List<String> texts = new ArrayList<String>();
		for (IEntity entity : entities(pScene)) {
			if (entity instanceof Text && entity.isVisible()) {
				texts.add(((Text) entity).getText());
			}
		}
		return texts;
	}

	/**
	 * Depth-first: each nested layer is listed before its own entities.
	 */
	protected static List<IEntity> entities(Scene pScene) {
		List<IEntity> entities = new ArrayList<IEntity>();
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			collect(pScene.getLayer(i), entities);
		}
		return entities;
	}

	private static void collect(Layer pLayer, List<IEntity> pEntities) {
		for (int i = 0; i < pLayer.getEntityCount(); i++) {
			IEntity entity = pLayer.getEntity(i);
			pEntities.add(entity);
			if (entity instanceof Layer) {
				collect((Layer) entity, pEntities);
			}
		}
	}

	/**
	 * Returns the first match in layer order, visible or not. On no match, the error lists the
	 * visible texts.
	 */
	protected static Text text(Scene pScene, String pText) {
		for (IEntity entity : entities(pScene)) {
			if (entity instanceof Text && ((Text) entity).getText().equals(pText)) {
				return (Text) entity;
			}
		}
		throw new AssertionError("no text " + pText + " in " + texts(pScene));
	}

	/**
	 * The sprite cut from the same place of the same texture as pRegion.
	 */
	protected static Sprite sprite(Scene pScene, TextureRegion pRegion) {
		// Regions match by texture and texel origin rather than by object identity, so a different
		// region object cut from the same spot still matches.
		for (IEntity entity : entities(pScene)) {
			if (entity instanceof Sprite) {
				TextureRegion region = ((Sprite) entity).getTextureRegion();
				if (region.getTexture() == pRegion.getTexture() && region.getTexturePositionX() == pRegion.getTexturePositionX()
						&& region.getTexturePositionY() == pRegion.getTexturePositionY()) {
					return (Sprite) entity;
				}
			}
		}
		throw new AssertionError("no sprite of that region");
	}

	protected String string(int pId) {
		return mActivity.getString(pId);
	}

	/**
	 * Main menu, Play, the mode's panel: the game scene with its start hint up.
	 */
	protected GameScene startMode(final int pMode) {
		tap(400, 260);
		waitFor("the level screen", new Condition() {
			public boolean holds() {
				return scene() instanceof LevelScene;
			}
		});
		// The level screen takes taps about 200 ms after it shows.
		idle(0.4f);
		// Panels lie 110 apart starting at y 67: mode 0 is tapped at 67 and mode 2 at 287.
		tap(400, 67 + 110 * pMode);
		waitFor("the start hint", new Condition() {
			public boolean holds() {
				return scene() instanceof GameScene && scene().getChildScene() instanceof MonkTextDialog;
			}
		});
		return game();
	}

	/**
	 * Taps OK on the start hint: the role falls under gravity from then on.
	 */
	protected void confirmStartHint() {
		// The OK label is located by its localized string under the lock and then tapped outside
		// it.
		Text ok;
		synchronized (mEngine) {
			ok = text(scene().getChildScene(), string(com.lanrito.games.raccoonrun.R.string.game_start_ok_btn));
		}
		tapShape(ok);
		// Play has begun once the hint is gone and the role sprite has gravity on.
		waitFor("play", new Condition() {
			public boolean holds() {
				return !scene().hasChildScene() && game().mGameRole.roleSpr.isGravity;
			}
		});
	}
}
