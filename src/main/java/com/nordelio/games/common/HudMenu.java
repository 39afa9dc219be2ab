package com.nordelio.games.common;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.text.ChangeableText;

/**
 * The in-game HUD: score bar top-left, time/level bar top-right, remaining time, level label and
 * the lives. The bars are plain rectangles. The HUD sits on the camera until destory().
 */
public class HudMenu {

	private F2FGameActivity mContext;
	private BaseFont mFont;
	private int mRemainTime;
	private int mLife;

	public HUD mHud;
	public ChangeableText scoreText;
	public ChangeableText remainTimeText;
	public ChangeableText mLevelLabel;
	public Rectangle mSpriteScoreBar;
	public Rectangle mSpriteTimeLevelBar;

	//生命值的显示
	private Rectangle[] mLifeRects;

	/**
	 * @param pScene      the game scene the HUD belongs to (the HUD itself hangs on the camera)
	 * @param pRemainTime remaining time in seconds, shown as mm:ss
	 * @param pLife       number of lives shown
	 */
	public HudMenu(F2FGameActivity pContext, BaseFont pFont, F2FScene pScene, int pRemainTime, int pLife) {
		mContext = pContext;
		mFont = pFont;
		mRemainTime = pRemainTime;
		mLife = pLife;
	}

	public void createHud() {
		mHud = new HUD();
		float rate = CommonConst.RALE_SAMALL_VALUE;
		float barWidth = 200 * rate;
		float barHeight = 60 * rate;
		float margin = 10 * rate;

		/* 分数栏 */
		mSpriteScoreBar = new Rectangle(margin, margin, barWidth, barHeight);
		mSpriteScoreBar.setColor(0, 0, 0, 0.4f);
		mHud.getTopLayer().addEntity(mSpriteScoreBar);

		scoreText = new ChangeableText(0, 0, mFont, "0", 10);
		scoreText.setPosition(mSpriteScoreBar.getX() + 20 * rate,
				mSpriteScoreBar.getY() + (barHeight - scoreText.getHeight()) / 2);
		mHud.getTopLayer().addEntity(scoreText);

		/* 时间和关卡栏 */
		mSpriteTimeLevelBar = new Rectangle(CommonConst.CAMERA_WIDTH - barWidth - margin, margin, barWidth, barHeight);
		mSpriteTimeLevelBar.setColor(0, 0, 0, 0.4f);
		mHud.getTopLayer().addEntity(mSpriteTimeLevelBar);

		mLevelLabel = new ChangeableText(0, 0, mFont, "Level", 10);
		mLevelLabel.setPosition(mSpriteTimeLevelBar.getX() + 15 * rate,
				mSpriteTimeLevelBar.getY() + (barHeight - mLevelLabel.getHeight()) / 2);
		mHud.getTopLayer().addEntity(mLevelLabel);

		// mm:ss, e.g. 120 gives 02:00.
		remainTimeText = new ChangeableText(0, 0, mFont,
				String.format("%02d:%02d", mRemainTime / 60, mRemainTime % 60), 5);
		remainTimeText.setPosition(
				mSpriteTimeLevelBar.getX() + barWidth - remainTimeText.getWidth() - 15 * rate,
				mSpriteTimeLevelBar.getY() + (barHeight - remainTimeText.getHeight()) / 2);
		mHud.getTopLayer().addEntity(remainTimeText);

		/* 生命值：分数栏下方的小方块 */
		mLifeRects = new Rectangle[mLife];
		for (int i = 0; i < mLife; i++) {
			mLifeRects[i] = new Rectangle(mSpriteScoreBar.getX() + i * 25 * rate,
					mSpriteScoreBar.getY() + barHeight + 5 * rate, 20 * rate, 20 * rate);
			mLifeRects[i].setColor(1, 0, 0);
			mHud.getTopLayer().addEntity(mLifeRects[i]);
		}

		mContext.getEngine().getCamera().setHUD(mHud);
	}

	//是否显示生命值
	public void disShowLife(boolean pShow) {
		for (int i = 0; i < mLifeRects.length; i++) {
			mLifeRects[i].setVisible(pShow);
		}
	}

	/**
	 * Takes the HUD off the camera.
	 */
	public void destory() {
		mContext.getEngine().getCamera().setHUD(null);
	}
}
