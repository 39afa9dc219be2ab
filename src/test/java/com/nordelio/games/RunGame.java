/*
 * Acts as a manual driver and asserts nothing. The play property is split on ';' and each trimmed
 * step on whitespace, and empty steps are skipped. A step that fails to parse or dispatch is
 * reported and skipped, so later steps still run. After each good step it idles 200 ms and prints
 * either that the activity finished or a one-line snapshot of the engine's scene. Its touch, idle
 * and text helpers are static, standalone versions of those in the test base.
 */
package com.nordelio.games;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of the start: launches F2FGameActivity under Robolectric as a phone would,
 * carries out the steps of the system property "play" (tap X Y, down X Y, up X Y, key BACK|MENU,
 * wait S; separated by ';') and prints after each step the scene, its child scene and the texts
 * shown on them, since nothing is drawn. Run: mvn -q test -Dtest=RunGame -Dplay="wait 2; tap 400 270"
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {

	@Test
	public void play() throws Exception {
		ActivityController<F2FGameActivity> controller = Robolectric.buildActivity(F2FGameActivity.class).setup();
		F2FGameActivity activity = controller.get();
		System.out.println("start: " + screen(activity.getEngine()));
		// Without the property it only waits one second and prints the screen.
		for (String step : System.getProperty("play", "wait 1").split(";")) {
			step = step.trim();
			if (step.length() == 0) {
				continue;
			}
			// "tap 400 270" gives the words tap, 400 and 270. Missing coordinates throw
			// ArrayIndexOutOfBoundsException, which the catch below reports as a bad step.
			String[] words = step.split("\\s+");
			try {
				if (words[0].equals("wait")) {
					idle(Float.parseFloat(words[1]));
				} else if (words[0].equals("tap")) {
					touch(activity, MotionEvent.ACTION_DOWN, words);
					idle(0.1f);
					touch(activity, MotionEvent.ACTION_UP, words);
				} else if (words[0].equals("down")) {
					touch(activity, MotionEvent.ACTION_DOWN, words);
				} else if (words[0].equals("up")) {
					touch(activity, MotionEvent.ACTION_UP, words);
				} else if (words[0].equals("key")) {
					// Key names are looked up by reflection, so "back" becomes
					// KeyEvent.KEYCODE_BACK and an unknown name throws NoSuchFieldException.
					int code = KeyEvent.class.getField("KEYCODE_" + words[1].toUpperCase()).getInt(null);
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
					activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				} else {
					throw new IllegalArgumentException("unknown step");
				}
				// Gives the game 200 ms to react before the snapshot, so the printed screen shows
				// the step's result.
				idle(0.2f);
				System.out.println(step + ": " + (activity.isFinishing() ? "activity finished" : screen(activity.getEngine())));
			} catch (Exception e) {
				System.out.println(step + ": bad step, skipped (" + e + ")");
			}
		}
		controller.pause().stop().destroy();
	}

	/**
	 * pWords[1] and pWords[2] are camera x and y. Before layout the view has zero size and they
	 * are sent unchanged.
	 */
	private static void touch(F2FGameActivity pActivity, int pAction, String[] pWords) {
		View view = ((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
		float x = Float.parseFloat(pWords[1]);
		float y = Float.parseFloat(pWords[2]);
		// Camera coordinates become the view's pixels, as a finger on the screen gives them.
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			x = x * view.getWidth() / CommonConst.CAMERA_WIDTH;
			y = y * view.getHeight() / CommonConst.CAMERA_HEIGHT;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Runs the main looper at least once and then again every 10 ms until pSeconds of wall time
	 * have passed.
	 */
	private static void idle(float pSeconds) throws InterruptedException {
		long end = System.currentTimeMillis() + (long) (pSeconds * 1000);
		do {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * The lock keeps the update thread from switching scenes or changing texts during the
	 * snapshot. Output looks like "GameScene [...] | child MonkTextDialog [...]".
	 */
	private static String screen(Engine pEngine) {
		synchronized (pEngine) {
			Scene scene = pEngine.getScene();
			StringBuilder line = new StringBuilder(scene.getClass().getSimpleName()).append(" ").append(texts(scene));
			if (scene.getChildScene() != null) {
				line.append(" | child ").append(scene.getChildScene().getClass().getSimpleName()).append(" ")
						.append(texts(scene.getChildScene()));
			}
			return line.toString();
		}
	}

	private static List<String> texts(Scene pScene) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			collect(pScene.getLayer(i), texts);
		}
		return texts;
	}

	/**
	 * Descends into nested layers without listing them. Line breaks in texts become spaces so each
	 * snapshot stays on one line.
	 */
	private static void collect(Layer pLayer, List<String> pTexts) {
		for (int i = 0; i < pLayer.getEntityCount(); i++) {
			IEntity entity = pLayer.getEntity(i);
			if (entity instanceof Layer) {
				collect((Layer) entity, pTexts);
			} else if (entity instanceof Text && entity.isVisible()) {
				pTexts.add(((Text) entity).getText().replace('\n', ' '));
			}
		}
	}
}
