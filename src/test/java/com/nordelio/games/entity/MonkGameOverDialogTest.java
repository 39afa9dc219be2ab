/*
 * Drives games into the game-over dialog by dropping the raccoon below the screen. It checks what
 * the dialog shows and stores, where its Again and Menu labels lead, and which intents its share
 * buttons start. The daily-score rules are tested separately by calling GameScene's private save
 * and read methods through reflection. Stored values are read from the game's own
 * SharedPreferences file, and a daily value starts with today's date in yyyyMMdd form.
 */
package com.nordelio.games.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.GameTestBase;
import com.nordelio.games.common.GameInfo;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.LevelScene;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.Shadows;

public class MonkGameOverDialogTest extends GameTestBase {

	/**
	 * %d takes the mode with both further indexes 0, so mode 1 gives PERFERANCE_DAILY_MODEL1_0_0.
	 */
	private static final String DAILY = "PERFERANCE_DAILY_MODEL%d_0_0";

	/**
	 * Today in the same yyyyMMdd form that opens a stored daily value, which looks like that date
	 * followed by ":25".
	 */
	private final String mToday = new SimpleDateFormat("yyyyMMdd").format(new Date());

	private SharedPreferences prefs() {
		return mActivity.getSharedPreferences(Const.GAME_NAME + "GameInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Starts the mode, drops the raccoon below the screen with pScore and waits for the dialog.
	 */
	private MonkGameOverDialog playAndFall(int pMode, final int pScore) {
		startMode(pMode);
		confirmStartHint();
		synchronized (mEngine) {
			// Both changes are made in one locked block, so the next update sees the new score and
			// the fall together.
			game().mScore = pScore;
			game().mGameRole.roleSpr.setPosition(game().mGameRole.roleSpr.getX(), 500);
		}
		waitFor("the game-over dialog", new Condition() {
			public boolean holds() {
				return scene().getChildScene() instanceof MonkGameOverDialog;
			}
		});
		return (MonkGameOverDialog) scene().getChildScene();
	}

	/**
	 * A label is found by its localized string and tapped at its centre.
	 */
	private void tapLabel(int pId) {
		Text label;
		synchronized (mEngine) {
			label = text(scene().getChildScene(), string(pId));
		}
		tapShape(label);
	}

	@Test
	public void fallingShowsScoreAndSavesBestAndDaily() {
		MonkGameOverDialog dialog = playAndFall(0, 25);
		synchronized (mEngine) {
			assertTrue(texts(dialog).contains(string(R.string.game_title_score)));
			assertTrue(texts(dialog).contains(string(R.string.game_title_best)));
			assertTrue(texts(dialog).contains("25"));
			assertTrue(texts(dialog).contains("0"));
		}
		// Loading anew from storage shows the best of 25 was saved, not only held in memory.
		assertEquals(25, GameInfo.load(mActivity).getMaxLevelScoreByIndex(0, 0, 0));
		assertEquals(mToday + ":25", prefs().getString(String.format(DAILY, 0), null));
	}

	@Test
	public void dailyScoreKeepsTodaysBestAndDropsOtherDays() throws Exception {
		startMode(1);
		Method save = GameScene.class.getDeclaredMethod("saveGameDailyScore", int.class);
		Method read = GameScene.class.getDeclaredMethod("readGameDaiyScore");
		save.setAccessible(true);
		read.setAccessible(true);
		String key = String.format(DAILY, 1);
		synchronized (mEngine) {
			// Same day: 30 then 20 keeps 30, and 40 replaces it, so only a higher score
			// overwrites.
			save.invoke(game(), 30);
			save.invoke(game(), 20);
			assertEquals(mToday + ":30", prefs().getString(key, null));
			save.invoke(game(), 40);
			assertEquals(mToday + ":40", prefs().getString(key, null));
			// A value dated another day reads as "0" and is replaced by any new score, here 5.
			prefs().edit().putString(key, "20000101:99").commit();
			assertEquals("0", read.invoke(game()));
			save.invoke(game(), 5);
			assertEquals(mToday + ":5", prefs().getString(key, null));
			assertEquals("5", read.invoke(game()));
		}
	}

	@Test
	public void againReplaysModeAndMenuReturnsToLevels() {
		final MonkGameOverDialog dialog = playAndFall(2, 3);
		// Kept to prove that Again builds a new GameScene object instead of reusing this one.
		final GameScene first = game();
		// Taps in the first 500 ms are swallowed.
		tapLabel(R.string.game_over_again);
		// 200 ms after the early tap nothing has changed: same dialog, same scene.
		idle(0.2f);
		synchronized (mEngine) {
			assertSame(dialog, scene().getChildScene());
			assertSame(first, scene());
		}
		// After 0.4 s more, about 650 ms have passed since the dialog showed, so the second tap
		// counts.
		idle(0.4f);
		tapLabel(R.string.game_over_again);
		waitFor("a new game", new Condition() {
			public boolean holds() {
				return scene() instanceof GameScene && scene() != first;
			}
		});
		synchronized (mEngine) {
			assertNotSame(first, game());
			// The new game keeps mode 2.
			assertEquals(2, game().level);
		}
		confirmStartHint();
		synchronized (mEngine) {
			game().mGameRole.roleSpr.setPosition(game().mGameRole.roleSpr.getX(), 500);
		}
		waitFor("the game-over dialog", new Condition() {
			public boolean holds() {
				return scene().getChildScene() instanceof MonkGameOverDialog;
			}
		});
		// Waits out the dialog's 500 ms of swallowed taps before tapping Menu.
		idle(0.6f);
		tapLabel(R.string.game_over_menu);
		waitFor("the level screen", new Condition() {
			public boolean holds() {
				return scene() instanceof LevelScene;
			}
		});
	}

	/**
	 * Set inside the anonymous condition, which cannot assign a local variable.
	 */
	private Intent mStarted;

	private Intent shareTap(CommonResource.TEXTURE pButton) {
		Sprite button;
		synchronized (mEngine) {
			button = sprite(scene().getChildScene(), mActivity.commonResource.getTextureRegionByKey(pButton.mKey));
		}
		tapShape(button);
		// getNextStartedActivity removes the intent from Robolectric's queue, so each share tap
		// sees only its own intent.
		waitFor("a started activity", new Condition() {
			public boolean holds() {
				mStarted = Shadows.shadowOf(mActivity).getNextStartedActivity();
				return mStarted != null;
			}
		});
		return mStarted;
	}

	@Test
	public void shareButtonsStartLinkAndMailIntents() {
		playAndFall(0, 7);
		// Gets past the 500 ms guard before the first share tap.
		idle(0.6f);
		Intent facebook = shareTap(CommonResource.TEXTURE.BUTTON_FACEBOOK);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		assertTrue(facebook.getDataString().startsWith(Const.FACEBOOK_LINK));
		Intent twitter = shareTap(CommonResource.TEXTURE.BUTTON_TWITTER);
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertTrue(twitter.getDataString().startsWith(Const.TWITTER_LINK));
		// Invite wraps a send intent in a chooser, and the mail intent travels as the chooser's
		// EXTRA_INTENT.
		Intent chooser = shareTap(CommonResource.TEXTURE.BUTTON_INVITE);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(string(R.string.F2FMail_Title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(string(R.string.F2FMail_Content01)));
	}
}
