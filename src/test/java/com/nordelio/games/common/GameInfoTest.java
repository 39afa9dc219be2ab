/*
 * Checks GameInfo's star thresholds and a save-and-load round trip through its SharedPreferences
 * file. Unrelated keys stored in the same file must not disturb loading.
 */
package com.nordelio.games.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.res.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

	@Test
	public void starsCountThresholdsAndSavedInfoLoadsBack() {
		GameInfo info = new GameInfo();
		int[] levels = {100, 200, 300};
		// The star count is the number of thresholds reached: 99 is below 100 and gives 0, 200
		// meets the second and gives 2, 5000 passes all three and gives 3.
		assertEquals(0, info.getStarClassification(levels, 99));
		assertEquals(2, info.getStarClassification(levels, 200));
		assertEquals(3, info.getStarClassification(levels, 5000));

		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences(Const.GAME_NAME + "GameInfo", Context.MODE_PRIVATE);
		// Only slot (2, 0, 1) is written, so slot (2, 0, 0) must load as 0.
		info.updateScoreByIndex(2, 0, 1, 250);
		info.updateStarByIndex(2, 0, 1, 2);
		info.saveGameInfo(context);
		// The daily scores and purchase flags share the file.
		prefs.edit().putString("PERFERANCE_DAILY_MODEL2_0_1", "20000101:5").putBoolean("SMS_2", false).commit();
		GameInfo loaded = GameInfo.load(context);
		assertEquals(250, loaded.getMaxLevelScoreByIndex(2, 0, 1));
		assertEquals(0, loaded.getMaxLevelScoreByIndex(2, 0, 0));
		// The star read back is saved again into an emptied file.
		prefs.edit().clear().commit();
		loaded.saveGameInfo(context);
		assertEquals(2, prefs.getInt("PERFERANCE_STAR2_0_1", 0));
	}
}
