package com.nordelio.games.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordelio.games.res.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's progress: best score, stars and unlock per level, sub-level and stage (insideIndex),
 * kept under "level_subLevel_insideIndex", and the level, sub-level and stage being played.
 * Saved in the game's preferences, the same file as the daily scores.
 */
public class GameInfo {

	private static final String SCORE_KEY = "PERFERANCE_SCORE";
	private static final String STAR_KEY = "PERFERANCE_STAR";
	private static final String ENABLE_KEY = "PERFERANCE_ENABLE";

	private int mLevelIndex = 0;
	private int mSubLevelIndex = 0;
	private int mInsideIndex = 0;

	private HashMap<String, Integer> mScores = new HashMap<String, Integer>();
	private HashMap<String, Integer> mStars = new HashMap<String, Integer>();
	private HashMap<String, Boolean> mEnables = new HashMap<String, Boolean>();

	/**
	 * Reads back everything saveGameInfo wrote; nothing saved gives an empty progress.
	 */
	public static GameInfo load(Context pContext) {
		GameInfo gameInfo = new GameInfo();
		Map<String, ?> values = getPreferences(pContext).getAll();
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			String key = entry.getKey();
			if (key.startsWith(SCORE_KEY)) {
				gameInfo.mScores.put(key.substring(SCORE_KEY.length()), (Integer) entry.getValue());
			} else if (key.startsWith(STAR_KEY)) {
				gameInfo.mStars.put(key.substring(STAR_KEY.length()), (Integer) entry.getValue());
			} else if (key.startsWith(ENABLE_KEY)) {
				gameInfo.mEnables.put(key.substring(ENABLE_KEY.length()), (Boolean) entry.getValue());
			}
		}
		return gameInfo;
	}

	public void saveGameInfo(Context pContext) {
		SharedPreferences.Editor editor = getPreferences(pContext).edit();
		// Keys look like PERFERANCE_SCORE0_0_1 (level 0, sub-level 0, stage 1).
		for (Map.Entry<String, Integer> entry : mScores.entrySet()) {
			editor.putInt(SCORE_KEY + entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, Integer> entry : mStars.entrySet()) {
			editor.putInt(STAR_KEY + entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, Boolean> entry : mEnables.entrySet()) {
			editor.putBoolean(ENABLE_KEY + entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	private static SharedPreferences getPreferences(Context pContext) {
		return pContext.getSharedPreferences(Const.GAME_NAME + "GameInfo", Context.MODE_WORLD_READABLE);
	}

	private static String getKey(int pLevel, int pSubLevel, int pInsideIndex) {
		return String.format("%d_%d_%d", pLevel, pSubLevel, pInsideIndex);
	}

	/**
	 * The best score of that stage, 0 when none is stored.
	 */
	public int getMaxLevelScoreByIndex(int pLevel, int pSubLevel, int pInsideIndex) {
		Integer score = mScores.get(getKey(pLevel, pSubLevel, pInsideIndex));
		return score == null ? 0 : score;
	}

	public void updateScoreByIndex(int pLevel, int pSubLevel, int pInsideIndex, int pScore) {
		mScores.put(getKey(pLevel, pSubLevel, pInsideIndex), pScore);
	}

	public void updateStarByIndex(int pLevel, int pSubLevel, int pInsideIndex, int pStar) {
		mStars.put(getKey(pLevel, pSubLevel, pInsideIndex), pStar);
	}

	public void updateEnableByIndex(int pLevel, int pSubLevel, int pInsideIndex, boolean pEnable) {
		mEnables.put(getKey(pLevel, pSubLevel, pInsideIndex), pEnable);
	}

	/**
	 * Stars for a score: the number of thresholds in pStarLevels that the score reaches.
	 */
	public int getStarClassification(int[] pStarLevels, int pScore) {
		int star = 0;
		for (int i = 0; i < pStarLevels.length; i++) {
			if (pScore >= pStarLevels[i]) {
				star++;
			}
		}
		return star;
	}

	public int getMLevelIndex() {
		return mLevelIndex;
	}

	public void setMLevelIndex(int pLevelIndex) {
		mLevelIndex = pLevelIndex;
	}

	public int getMSubLevelIndex() {
		return mSubLevelIndex;
	}

	public int getMInsideIndex() {
		return mInsideIndex;
	}

	public void setMInsideIndex(int pInsideIndex) {
		mInsideIndex = pInsideIndex;
	}
}
