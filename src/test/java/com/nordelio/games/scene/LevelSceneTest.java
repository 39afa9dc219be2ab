/*
 * Walks the level-selection screen from the main menu: tap Play, wait for the LevelScene, then
 * check what it shows and how it answers taps, keys and slides. Scores are seeded two ways,
 * through saved preferences and through the game info object, before the screen is built. Every
 * read of scene state sits in a block synchronized on mEngine, the lock each engine update holds,
 * so a check never sees a half-finished update.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.GameTestBase;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LevelSceneTest extends GameTestBase {

	private final Condition mOnMenu = new Condition() {
		public boolean holds() {
			return scene() instanceof MainMenuScene;
		}
	};

	private final Condition mOnLevels = new Condition() {
		public boolean holds() {
			return scene() instanceof LevelScene;
		}
	};

	/** Play, then the level screen once it takes taps. */
	private void showLevels() {
		tap(400, 260);
		waitFor("the level screen", mOnLevels);
		idle(0.4f);
	}

	private void assertStillLevels() {
		// The pause lets any scene change set off by the preceding input land before the check.
		idle(0.5f);
		synchronized (mEngine) {
			assertTrue(scene() instanceof LevelScene);
		}
	}

	@Test
	public void playAnimatesThenShowsLevels() {
		tap(400, 260);
		waitFor("the press animation", new Condition() {
			public boolean holds() {
				// This also holds once the menu is gone, but then the next assertion fails, so the
				// test passes only if the button animated while the menu was still up.
				return !(scene() instanceof MainMenuScene) || ((MainMenuScene) scene()).startGameBtn.isAnimationRunning();
			}
		});
		synchronized (mEngine) {
			assertTrue(scene() instanceof MainMenuScene);
		}
		waitFor("the level screen", mOnLevels);
	}

	@Test
	public void panelsShowTitlesHelpAndScores() {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Daily entries are "yyyyMMdd:score": mode 1's carries today's date and counts as 45, mode
		// 2's is dated in 2000 and so shows as 0.
		mActivity.getSharedPreferences(Const.GAME_NAME + "GameInfo", Context.MODE_PRIVATE).edit()
				.putString("PERFERANCE_DAILY_MODEL1_0_0", today + ":45")
				.putString("PERFERANCE_DAILY_MODEL2_0_0", "20000101:77").commit();
		synchronized (mEngine) {
			// Gives mode 1 a best score of 321.
			mActivity.getMGameInfo().updateScoreByIndex(1, 0, 0, 321);
		}
		showLevels();
		String best = string(R.string.game_level_best_score);
		String daily = string(R.string.game_level_daily_score);
		synchronized (mEngine) {
			List<String> texts = texts(scene());
			for (int i = 0; i < Const.LevelTitle.length; i++) {
				assertTrue(texts.contains(string(Const.LevelTitle[i][0])));
				assertTrue(texts.contains(string(Const.LevelTitle[i][1])));
			}
			// A score line joins the best and daily templates with each %d filled in; this is the
			// line of a mode with nothing counted.
			String zero = best.replace("%d", "0") + daily.replace("%d", "0");
			// Mode 1 shows best 321 from the game info and daily 45 from today's preference.
			assertTrue(texts.contains(best.replace("%d", "321") + daily.replace("%d", "45")));
			// Modes 0 and 3 have nothing saved, mode 2 a daily score of another day.
			assertEquals(texts.toString(), 3, Collections.frequency(texts, zero));
		}
	}

	@Test
	public void aHiddenModeLeavesEachPanelItsOwnLevel() {
		int[] first = PortConst.LevelInfo[0];
		// LevelInfo is static and shared by every test, hence the restore in finally; an entry of
		// just {0} hides mode 0's panel.
		PortConst.LevelInfo[0] = new int[] {0};
		try {
			synchronized (mEngine) {
				mActivity.getMGameInfo().updateScoreByIndex(1, 0, 0, 321);
			}
			showLevels();
			String best = string(R.string.game_level_best_score);
			String daily = string(R.string.game_level_daily_score);
			synchronized (mEngine) {
				assertFalse(texts(scene()).contains(string(Const.LevelTitle[0][0])));
				// Level 1 heads the list now, and its best score sits in its own panel.
				Text score = text(scene(), best.replace("%d", "321") + daily.replace("%d", "0"));
				// Title of mode 1, then its score, then mode 2's title, top to bottom, proves the
				// score did not slide into a neighbouring panel.
				assertTrue(text(scene(), string(Const.LevelTitle[1][0])).getY() < score.getY());
				assertTrue(score.getY() < text(scene(), string(Const.LevelTitle[2][0])).getY());
			}
		} finally {
			PortConst.LevelInfo[0] = first;
		}
	}

	@Test
	public void leavingTheLevelsKeepsTheGameOverButtonOfALaterGameLoad() {
		Resource res = mActivity.mResource;
		synchronized (mEngine) {
			res.loadLevelTextures();
			res.loadGameTextures();
			res.unloadLevelTextures();
			// After a game load the game-over button shares the game dialog's texture, and
			// unloading the level textures must leave it there.
			assertSame(res.getTextureRegionByKey(Resource.TEXTURE.GAME_GAME_DIALOG.mKey).getTexture(),
					res.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_OVER_BTN.mKey).getTexture());
		}
	}

	@Test
	public void backButtonReturnsToMenu() {
		showLevels();
		// The BUTTON_LEFT sprite is the screen's back button.
		tapShape(sprite(scene(), mActivity.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.BUTTON_LEFT.mKey)));
		waitFor("the main menu", mOnMenu);
	}

	@Test
	public void backKeyReturnsToMenuThenEnds() {
		showLevels();
		key(KeyEvent.KEYCODE_BACK);
		waitFor("the main menu", mOnMenu);
		// The first back only leaves the level screen; a second back on the menu finishes the
		// activity.
		assertFalse(mActivity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void verticalSlideSelectsNothing() {
		showLevels();
		// Down and up both on mode 1's panel (y 125..230), 95 px apart.
		touch(MotionEvent.ACTION_DOWN, 400, 130);
		idle(0.05f);
		touch(MotionEvent.ACTION_UP, 400, 225);
		// A 95 px vertical slide must count as no tap, so no level starts.
		assertStillLevels();
	}

	@Test
	public void shopSellsNothing() {
		showLevels();
		tapShape(sprite(scene(), mActivity.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_SHOP.mKey)));
		waitFor("the shop toast", new Condition() {
			public boolean holds() {
				// Compares against the latest toast as Robolectric records it.
				return string(R.string.store_tip_network_inavailable).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertStillLevels();
	}
}
