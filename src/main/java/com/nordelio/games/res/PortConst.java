package com.nordelio.games.res;

/**
 * Build switches of this version.
 */
public class PortConst {
	/**
	 * Sub-levels of each mode; above 0 shows the mode, above 1 opens the sub-level screen.
	 */
	public static final int[][] LevelInfo = {{1}, {1}, {1}, {1}};

	public static final boolean enableLevelOption = true;
	public static final boolean enableSubLevelOption = false;
	public static final boolean enableMultiMode = false;
	/**
	 * Share buttons on the game-over dialog.
	 */
	public static final boolean enableFaceBook = true;
	public static final boolean enableAds = false;
}
