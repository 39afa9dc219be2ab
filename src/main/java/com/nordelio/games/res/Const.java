package com.nordelio.games.res;

import com.lanrito.games.raccoonrun.R;

/**
 * Game data: switches, pool sizes and the level design tables. Distances are in meters, where
 * one meter is CAMERA_WIDTH / 45 px of scroll (about 17.8 px at 800 wide); speeds are per-frame
 * steps at about 60 updates a second.
 */
public class Const {

	// -------------------------------------------------
	// 游戏信息
	// -------------------------------------------------
	public static final String GAME_NAME = "RaccoonRun";
	/**
	 * Mode id picked on the level screen.
	 */
	public static int GAME_MODEID = 0;
	/**
	 * Background picture 1 to 3; loadGameTextures draws it again for every game.
	 */
	public static int backgourdIndex = 1;

	/**
	 * One row per mode: title and help line shown on the level screen.
	 */
	public static final int[][] LevelTitle = {
		{R.string.game_level_title0, R.string.game_level_help0},
		{R.string.game_level_title1, R.string.game_level_help1},
		{R.string.game_level_title2, R.string.game_level_help2},
		{R.string.game_level_title3, R.string.game_level_help3}};

	// No level is sold or locked in this version; the checks stay in force.
	public static final boolean enableSMS = true;
	public static final int[] SMS_LEVEL = {};
	public static final int[] LOCK_LEVEL = {};

	public static boolean isMultiMode = false;
	/**
	 * -1: no mode is the multi mode.
	 */
	public static final int GMAE_MULTIMODE = -1;
	public static final boolean ONCE_LOAD_ALL_RESOURES = false;
	public static final boolean ENABLE_SHOW_ADVIEW = false;

	// The package name is appended to each link.
	public static final String FACEBOOK_LINK = "https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D";
	public static final String TWITTER_LINK = "https://twitter.com/intent/tweet?text=";
	public static final String TWITTER_LINK_CONTENT = "Run%2C%20raccoon%2C%20run%21%20https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3D";

	public static final int STAR_NUM = 3;
	/**
	 * Digits the score text is padded to.
	 */
	public static final int score_Length = 5;
	/**
	 * y of the camera's chase rectangle.
	 */
	public static final float startPY = 0;

	// -------------------------------------------------
	// 对象数量 (pools, one count per subtype index)
	// -------------------------------------------------
	/**
	 * {birds, planes}.
	 */
	public static final int[] backDetailCount = {3, 2};
	/**
	 * At most 5 bars are alive at the closest spacing (22 m = 391 px against about 1200 px of
	 * travel from the right edge to removal).
	 */
	public static final int[] ParbarsCount = {6};
	/**
	 * {peanuts, cheeses}.
	 */
	public static final int[] FoodsCount = {3, 2};
	/**
	 * At most one bottle per bar alive.
	 */
	public static final int[] EnergysCount = {5};
	/**
	 * {plain barriers, flags}.
	 */
	public static final int[] BatterCount = {4, 2};
	/**
	 * One per getToolsType index; only one tool item is on screen at a time.
	 */
	public static final int[] ToolsCount = {1, 1, 1, 1, 1};

	// -------------------------------------------------
	// 关卡设计 (one row per levelNum)
	// -------------------------------------------------
	/**
	 * levelNum steps up at 100 and 300 meters; the last entry never fires.
	 */
	public static final int[] LEVEL_DISTANCE = {100, 300, 600};
	/**
	 * Buckets below are drawn from the integers 0 to LEVEL_MAX_RODAM_VALUE - 1.
	 */
	public static final int LEVEL_MAX_RODAM_VALUE = 100;

	/**
	 * Scroll step per frame: 300, 348 and 396 px a second.
	 */
	public static final float[] STONE_SPEED_Design = {5.0f, 5.8f, 6.6f};

	/**
	 * minSeparationDistance, maxSeparationDistance (meters between bar starts), minPryLength,
	 * maxPryLength (width scale), minHeightDiff, maxHeightDiff (bar y), minAngle, maxAngle.
	 * With bar tiles 300 px wide or more, every gap and height step of a row can be crossed at
	 * the row's speed by a tap (115 px up, 1.35 s in the air), a double tap (211 px), a held jump
	 * or a drop. Bars stay flat below 100 meters.
	 */
	public static final float[][] PRYBARS_Design = {
		{20, 22, 0.75f, 1.0f, 260, 340, 0, 0},
		{22, 24, 0.7f, 1.0f, 240, 360, 0, 5},
		{24, 26, 0.65f, 0.95f, 220, 380, 0, 8}};

	/**
	 * Peanut, cheese; the rest of the range gives no food.
	 */
	public static final float[][] FOODS_Design = {
		{60, 30},
		{55, 30},
		{50, 30}};

	/**
	 * Energy, no energy. Below 4 red units every bar brings a bottle anyway.
	 */
	public static final float[][] ENERGYS_Design = {
		{70, 30},
		{60, 40},
		{50, 50}};

	/**
	 * LEFT, RIGHT, MIDDLE, DISAPPEAR, flgCount (a flag on every 4th bar).
	 */
	public static final float[][] BARRIER_Design = {
		{20, 20, 20, 40, 3},
		{25, 25, 20, 30, 3},
		{25, 25, 30, 20, 3}};

	/**
	 * PEANUT_TOOLS, LENGHT_TOOLS, SHORT_TOOLS, BALLOON_TOOLS, ROCKET_TOOLS, UNDINE (no tool).
	 */
	public static final float[][] TOOLS_Design = {
		{15, 15, 10, 10, 10, 40},
		{12, 12, 12, 12, 12, 40},
		{10, 10, 15, 10, 15, 40}};

	/**
	 * Bird bucket, plane bucket, minbackDetailDistance in meters. The main menu uses row 0.
	 */
	public static final float[][] BACKDETAIL_Design = {
		{50, 30, 40},
		{50, 30, 45},
		{45, 35, 50}};

	// -------------------------------------------------
	// 方法
	// -------------------------------------------------
	/**
	 * Direction from (fromX, fromY) to (toX, toY) in degrees, measured from straight down, so a
	 * point right below gives 0 and one down to the right tilts counter-clockwise (negative).
	 */
	public static float getAngle(float toX, float toY, float fromX, float fromY) {
		return (float) Math.toDegrees(Math.atan2(fromX - toX, toY - fromY));
	}

	/**
	 * Turns a per-frame scroll step into a velocity per second at about 60 updates a second, so
	 * a shape moved by it keeps pace with the scroll. pOffset is added to the result.
	 */
	public static float getRelativeVelocity(float pExtendValue, int pOffset) {
		return pExtendValue * 60.0f + pOffset;
	}

	/**
	 * Tool subtype index used by the tool pool.
	 */
	public static TOOLS_TYPE getToolsType(int pIndex) {
		switch (pIndex) {
		case 0:
			return TOOLS_TYPE.PEANUT_TOOLS;
		case 1:
			return TOOLS_TYPE.LENGHT_TOOLS;
		case 2:
			return TOOLS_TYPE.SHORT_TOOLS;
		case 3:
			return TOOLS_TYPE.BALLOON_TOOLS;
		case 4:
			return TOOLS_TYPE.ROCKET_TOOLS;
		default:
			return null;
		}
	}

	//选择最大的数值
	public static int max(int[] pValues) {
		int retValue = pValues[0];
		for (int i = 1; i < pValues.length; i++) {
			if (pValues[i] > retValue) {
				retValue = pValues[i];
			}
		}
		return retValue;
	}

	// -------------------------------------------------
	// 枚举
	// -------------------------------------------------
	/**
	 * Jump physics per role status. Gravity is added in steps every 120 ms (8 frames), up to a
	 * fall speed of 450. Values: fall start speed, gravity step, first jump, second jump.
	 * RUN_GENERAL: a tap rises 115 px and lands back level after 1.35 s; a second tap at the top
	 * reaches 211 px; holding lifts at 400 a second.
	 */
	public static enum ROLE_STATUS {
		RUN_GENERAL(50, 60, 300, 280),
		RUN_ROCKET(30, 40, 240, 200);

		public final float mFallDownStartVelocity;
		public final float mGravityValue;
		public final float mFstAcceleration;
		public final float mSndAcceleration;

		private ROLE_STATUS(float pFallDownStartVelocity, float pGravityValue, float pFstAcceleration, float pSndAcceleration) {
			mFallDownStartVelocity = pFallDownStartVelocity;
			mGravityValue = pGravityValue;
			mFstAcceleration = pFstAcceleration;
			mSndAcceleration = pSndAcceleration;
		}
	}

	/**
	 * mToolsValue scales the bar width for the stretch tools.
	 */
	public static enum TOOLS_TYPE {
		UNDINE(1.0f),
		PEANUT_TOOLS(1.0f),
		LENGHT_TOOLS(1.5f),
		SHORT_TOOLS(0.7f),
		BALLOON_TOOLS(1.0f),
		ROCKET_TOOLS(1.0f);

		public final float mToolsValue;

		private TOOLS_TYPE(float pToolsValue) {
			mToolsValue = pToolsValue;
		}
	}

	public static enum FOODS_TYPE {
		PEANUT(1),
		CHEESE(3);

		public final int mScore;

		private FOODS_TYPE(int pScore) {
			mScore = pScore;
		}
	}

	/**
	 * A plain barrier costs points, a flag gives them.
	 */
	public static enum BARRIER_TYPE {
		BARRIER(-3),
		FLG(5);

		public final int mScore;

		private BARRIER_TYPE(int pScore) {
			mScore = pScore;
		}
	}

	public static enum BARRIER_APPEAR_TYPE {
		LEFT, RIGHT, MIDDLE, DISAPPEAR
	}

	public static enum HANG_TYPE {
		UN_HANG, BEHIND_HANG, FRONT_HANG
	}

	public static enum PRYBAR_TYPE {
		LENGHT, UNDINE
	}

	public static enum ENERGY_TYPE {
		ENERGY, NO_ENERGY
	}
}
