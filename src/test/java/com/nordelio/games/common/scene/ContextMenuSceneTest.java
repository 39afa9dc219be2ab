/*
 * Plays mode 0 until it is live and opens the in-game menu with the menu key. It checks that the
 * menu freezes the game and that its sound button toggles both the music flag and the background
 * music. It also checks that leaving through Continue, or through Help's close, resumes play.
 */
package com.nordelio.games.common.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.nordelio.games.GameTestBase;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.entity.MonkHelpDialog;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;

public class ContextMenuSceneTest extends GameTestBase {

	/**
	 * The wave layer's parallax at the last sample, kept in a field so the anonymous conditions
	 * can compare against it.
	 */
	private float mWave;

	/**
	 * A game in play with the in-game menu opened by the menu key.
	 */
	private void openMenu() {
		startMode(0);
		confirmStartHint();
		key(KeyEvent.KEYCODE_MENU);
		waitFor("the in-game menu", new Condition() {
			public boolean holds() {
				// Both must hold: the menu is the child scene and the HUD is hidden.
				return scene().getChildScene() instanceof ContextMenuScene && !game().mHudMenu.mHud.isVisible();
			}
		});
	}

	private void tapButton(TextureRegion pRegion) {
		Sprite button;
		synchronized (mEngine) {
			button = sprite(scene().getChildScene(), pRegion);
		}
		tapShape(button);
	}

	private TextureRegion button(CommonResource.TEXTURE pButton) {
		return mActivity.commonResource.getTextureRegionByKey(pButton.mKey);
	}

	/**
	 * Resumption is judged in two steps: the menu is gone and the HUD is back, then the parallax
	 * moves away from the sample, showing updates run again.
	 */
	private void waitForPlayBack() {
		waitFor("play again", new Condition() {
			public boolean holds() {
				return !scene().hasChildScene() && game().mHudMenu.mHud.isVisible();
			}
		});
		synchronized (mEngine) {
			mWave = game().waveLayer.getParallaxValue();
		}
		waitFor("the track moving", new Condition() {
			public boolean holds() {
				return game().waveLayer.getParallaxValue() != mWave;
			}
		});
	}

	@Test
	public void menuPausesGameSoundFlipsAndContinueResumes() {
		openMenu();
		float x;
		float y;
		synchronized (mEngine) {
			mWave = game().waveLayer.getParallaxValue();
			x = game().mGameRole.roleSpr.getX();
			y = game().mGameRole.roleSpr.getY();
		}
		// 300 ms with the menu up. Exact equality (delta 0) shows that neither the wave nor the
		// raccoon advanced.
		idle(0.3f);
		synchronized (mEngine) {
			assertEquals(mWave, game().waveLayer.getParallaxValue(), 0);
			assertEquals(x, game().mGameRole.roleSpr.getX(), 0);
			assertEquals(y, game().mGameRole.roleSpr.getY(), 0);
		}
		// The sound button uses a tiled region, and the same region is tapped twice to switch
		// sound off and back on.
		TextureRegion sound = mActivity.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_SOUND.mKey);
		tapButton(sound);
		waitFor("sound off", new Condition() {
			public boolean holds() {
				return !CommonConst.GAME_MUSIC_ON;
			}
		});
		// Turning sound off must stop the background music as well as clear the flag.
		assertFalse(mActivity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying());
		tapButton(sound);
		waitFor("sound on", new Condition() {
			public boolean holds() {
				return CommonConst.GAME_MUSIC_ON;
			}
		});
		assertTrue(mActivity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying());
		tapButton(button(CommonResource.TEXTURE.BUTTON_CONTINUE));
		waitForPlayBack();
	}

	@Test
	public void helpOpensDialogWhoseCloseReturnsToGame() {
		openMenu();
		tapButton(button(CommonResource.TEXTURE.BUTTON_HELP));
		waitFor("the help dialog", new Condition() {
			public boolean holds() {
				return scene().getChildScene() instanceof MonkHelpDialog;
			}
		});
		tapButton(button(CommonResource.TEXTURE.BUTTON_CLOSE));
		waitForPlayBack();
	}
}
