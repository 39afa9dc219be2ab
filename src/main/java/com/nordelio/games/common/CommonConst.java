package com.nordelio.games.common;

/**
 * Constants shared by every screen: camera size, scale, animation timings and the global flags.
 */
public class CommonConst {
	// Camera size in design units; the camera is landscape.
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;
	// Scale applied to every size and position; 1 on the 800 × 480 camera.
	public static final float RALE_SAMALL_VALUE = 1;

	/**
	 * Colour of the translucent layer laid behind dialogs.
	 */
	public static class GrayColor {
		public static final float red = 0;
		public static final float green = 0;
		public static final float blue = 0;
		public static final float alpha = 0.6f;
	}

	// Frame durations (ms) of a button's idle loop and of its press animation.
	public static final long ANIMATION_DURATION_NORMAL = 150;
	public static final long ANIMATION_DURATION_CLICK = 80;
	// Vertical finger travel (× scale) from which a touch counts as a slide, not a tap.
	public static final int MIN_TOUCH_DEFAUT_Y = 30;
	// No storage screen exists in this version, so no level index leads to it.
	public static final boolean GAME_STORAGE_MODE_ON = false;
	public static final int GAME_STORAGE_MODE_LEVEL = -1;
	// The mode chosen last on the level screen.
	public static int LEVEL_ACTIVE_MODE_INDEX = 0;
	// True until the first game of the process has loaded (GameScene.loadHelpPreferences).
	public static boolean GAME_HELP_SHOW = true;
	// Sound on/off, for the music and every game sound.
	public static boolean GAME_MUSIC_ON = true;
}
