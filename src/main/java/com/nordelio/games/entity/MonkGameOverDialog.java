/*
 * Builds the end-of-game overlay scene. It holds a translucent full-screen rectangle, a centered
 * panel, a detail message, score and best-score labels and two buttons below the panel, plus three
 * link buttons when the port flag allows them, all on the scene's single layer. The constructor
 * runs setDialogScene, then registers an update handler that sets the shared enableTouch flag once
 * more than 500 ms have passed since startTime. Every touch handler here acts only after that. A
 * down touch on the menu or replay button goes to closeBtn, which detaches the child scene from
 * the engine's current scene and then calls the matching game-scene handler.
 */
package com.nordelio.games.entity;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class MonkGameOverDialog extends CameraScene {
	private enum BtnType {
		MENU_BTN, REPLAY_BTN, NEXTLEVEL_BTN
	}

	private F2FGameActivity mContext;

	private ChangeableText mGameOverContent;

	private BaseSprite backgroudSpr;
	private BaseAnimatedSprite menuSpr;
	ChangeableText menuText;
	BaseAnimatedSprite againSpr;
	ChangeableText againText;

	/**
	 * Shared by every touch handler in this dialog. It stays false until the update handler sees
	 * more than 500 ms since startTime, so taps in that first half second are consumed without
	 * acting.
	 */
	public boolean enableTouch = false;
	/**
	 * Set in the constructor after the layout is built, so the delay is measured from then, not
	 * from the first frame drawn.
	 */
	public long startTime = 0;

	public MonkGameOverDialog(Camera camera, F2FGameActivity pContext,
			int pMaxScore, int pScore) {
		// One layer only, so getTopLayer() in setDialogScene returns the layer that holds every
		// entity.
		super(1, camera);
		mContext = pContext;
		setDialogScene(pMaxScore, pScore);
		// With the background disabled, the scene underneath stays visible through the translucent
		// gray rectangle.
		setBackgroundEnabled(false);
		startTime = System.currentTimeMillis();
		// Ignore touches during the first 500 ms after the dialog appears
		this.registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(float pSecondsElapsed) {
				// Checked every frame. Once enableTouch is true nothing here resets it, so the
				// handler has no further effect.
				if (!enableTouch
						&& (System.currentTimeMillis() - startTime) > 500l) {
					enableTouch = true;
				}
			}

			public void reset() {
			}
		});
	}

	/**
	 * Lays out every entity relative to backgroudSpr, so the panel must be placed before the texts
	 * and buttons are measured against it. pHightScore feeds the best text and pScore the score
	 * text, both through String.valueOf, so zero or negative values are shown as they are.
	 */
	public void setDialogScene(long pHightScore, long pScore) {

		/*
		 * Create indistinct layer
		 */
		Rectangle mRect = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT);
		mRect.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue);
		mRect.setAlpha(CommonConst.GrayColor.alpha);
		this.getTopLayer().addEntity(mRect);
		/* init font */
		BaseFont fontTitle = mContext.mResource
				.getBaseFontByKey(Resource.FONT.GAMEOVER_TITLE.mKey);
		BaseFont fontContent = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);

		/* 浮动框 */
		backgroudSpr = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE * 0.86f,
				mContext.mResource
						.getTextureRegionByKey(Resource.TEXTURE.GAME_GAME_DIALOG.mKey),
				false);
		float backgroudSprWidth = backgroudSpr.getWidth();
		float backgroudSprHeight = backgroudSpr.getHeight();
		// Centers the panel horizontally and lifts it 10 scaled units above vertical center. For
		// example, a 480-high camera, a 300-high panel and scale 1 give y = 90 - 10 = 80.
		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
		float backgroudSprPY = (CommonConst.CAMERA_HEIGHT - backgroudSprHeight)
				/ 2 - 10f * CommonConst.RALE_SAMALL_VALUE;
		backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);
		this.getTopLayer().addEntity(backgroudSpr);

		/* 显示详细信息 */
		String mMsgContent = mContext.getResources().getString(
				R.string.game_over_detail);
		float textPY = backgroudSpr.getY() + 25.0f
				* CommonConst.RALE_SAMALL_VALUE;
		mGameOverContent = new ChangeableText(0, textPY, fontContent,
				mMsgContent);
		// The width is read after construction because it depends on the font and the string; the
		// result centers the message inside the panel.
		mGameOverContent.setPosition(backgroudSpr.getX()
				+ (backgroudSpr.getWidth() - mGameOverContent.getWidth()) / 2,
				textPY);

		this.getTopLayer().addEntity(mGameOverContent);

		// Horizontal center of the panel, on a row 8 scaled units under the message; this is the
		// anchor passed to setFriendSpr.
		float pFriendSprPX = backgroudSpr.getX() + backgroudSpr.getWidth() / 2;
		float pFriendSprPY = mGameOverContent.getY()
				+ mGameOverContent.getHeight() + 8f
				* CommonConst.RALE_SAMALL_VALUE;

		setFriendSpr(pFriendSprPX, pFriendSprPY);

		/* 显示分数 */
		ChangeableText scoreTitlte = new ChangeableText(0, 0, fontTitle,
				mContext.getResources().getString(R.string.game_title_score));
		// Placed 105 scaled units left of the panel's center and 15 below its vertical center. The
		// 0.83 scale is set after positioning.
		scoreTitlte.setPosition(
				backgroudSpr.getX()
						+ (backgroudSpr.getWidth() - scoreTitlte.getWidth())
						/ 2
						- 105f
						* CommonConst.RALE_SAMALL_VALUE,
				backgroudSpr.getY()
						+ (backgroudSpr.getHeight() - scoreTitlte.getHeight())
						/ 2
						+ 15f * CommonConst.RALE_SAMALL_VALUE);
		scoreTitlte.setScale(0.83f);
		this.getTopLayer().addEntity(scoreTitlte);

		ChangeableText scoreText = new ChangeableText(0, 0, fontTitle,
				String.valueOf(pScore));
		scoreText.setPosition(
				backgroudSpr.getX()
						+ (backgroudSpr.getWidth() - scoreText.getWidth()) / 2
						- 20f * CommonConst.RALE_SAMALL_VALUE,
				backgroudSpr.getY()
						+ (backgroudSpr.getHeight() - scoreText.getHeight())
						/ 2
						+ 20f * CommonConst.RALE_SAMALL_VALUE);
		scoreText.setScale(1.15f);
		this.getTopLayer().addEntity(scoreText);

		ChangeableText bestTitlte = new ChangeableText(0, 0, fontTitle,
				mContext.getResources().getString(R.string.game_title_best));
		// Lines up the right edge of the best label with the score label's. For example,
		// scoreTitlte at x 100 with width 60 and bestTitlte of width 80 gives x 80, so both end at
		// 160.
		bestTitlte
				.setPosition(
						scoreTitlte.getX()
								- (bestTitlte.getWidth() - scoreTitlte
										.getWidth()),
						backgroudSpr.getY()
								+ (backgroudSpr.getHeight() - bestTitlte
										.getHeight()) / 2
								+ 90f * CommonConst.RALE_SAMALL_VALUE);
		bestTitlte.setScale(0.83f);
		this.getTopLayer().addEntity(bestTitlte);

		ChangeableText bestText = new ChangeableText(0, 0, fontTitle,
				String.valueOf(pHightScore));
		// Reuses scoreText's x so both numbers start in one column, 90 scaled units below the
		// panel's vertical center like the best label.
		bestText.setPosition(
				scoreText.getX(),
				backgroudSpr.getY()
						+ (backgroudSpr.getHeight() - bestText.getHeight()) / 2
						+ 90f * CommonConst.RALE_SAMALL_VALUE);
		this.getTopLayer().addEntity(bestText);

		menuSpr = new BaseAnimatedSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE * 1.0f, mContext.mResource
						.getTiledTextureRegionByKey(
								Resource.TILEDTURE.GAME_BLANK.mKey).clone(),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (enableTouch) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						closeBtn(BtnType.MENU_BTN);
					}
				}
				// Returns true even while touches are disabled or for non-down actions, so the
				// button consumes the touch either way.
				return true;
			}
		};
		// Static frame; only againSpr animates.
		menuSpr.setCurrentTileIndex(1);
		float menuPX = backgroudSpr.getX() + 5f * CommonConst.RALE_SAMALL_VALUE;
		// The button's top edge sits on the panel's bottom edge; menuSpr is inset 5 scaled units
		// from the left, againSpr 5 from the right.
		float menuPY = backgroudSpr.getY() + backgroudSpr.getHeight();
		menuSpr.setPosition(menuPX, menuPY);
		// Two frames of 200 ms each, looped by againSpr.animate.
		long[] playTime = new long[] { 200, 200 };
		this.getTopLayer().addEntity(menuSpr);
		menuText = new ChangeableText(0, 0, fontTitle, mContext.getResources()
				.getString(R.string.game_over_menu));
		menuText.setPosition(
				menuSpr.getX() + (menuSpr.getWidth() - menuText.getWidth())
						/ 2,
				menuSpr.getY()
						+ (menuSpr.getHeight() - menuText.getHeight()) / 2);
		menuText.setScale(0.85f);
		this.getTopLayer().addEntity(menuText);

		againSpr = new BaseAnimatedSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE * 1.0f, mContext.mResource
						.getTiledTextureRegionByKey(
								Resource.TILEDTURE.GAME_BLANK.mKey).clone(),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (enableTouch) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						closeBtn(BtnType.REPLAY_BTN);
					}
				}
				return true;
			}
		};
		// Loops the two 200 ms frames indefinitely on againSpr's own clone of the tiled region.
		againSpr.animate(playTime, true);
		float againPX = backgroudSpr.getX()
				+ (backgroudSpr.getWidth() - againSpr.getWidth()) - 5f
				* CommonConst.RALE_SAMALL_VALUE;
		float againPY = backgroudSpr.getY() + backgroudSpr.getHeight();
		againSpr.setPosition(againPX, againPY);
		againText = new ChangeableText(0, 0, fontTitle, mContext.getResources()
				.getString(R.string.game_over_again));
		againText.setPosition(
				againSpr.getX() + (againSpr.getWidth() - againText.getWidth()) / 2,
				againSpr.getY()
						+ (againSpr.getHeight() - againText.getHeight()) / 2);
		againText.setScale(0.85f);
		this.getTopLayer().addEntity(againSpr);
		this.getTopLayer().addEntity(againText);

		// Only registered areas receive onAreaTouched, so without these calls neither button would
		// react.
		this.registerTouchArea(againSpr);
		this.registerTouchArea(menuSpr);

		// Skipped when the activity has no game scene; otherwise passes 2 with that scene's score
		// and meter to Utils.setGoogleAnalytics.
		if (mContext.getmGameScene() != null) {
			Utils.setGoogleAnalytics(mContext,
					2,
					mContext.getmGameScene().mScore,
					mContext.getmGameScene().mMeter);
		}
	}

	/**
	 * Moves the panel to 10 scaled units below vertical center, 20 lower than setDialogScene put
	 * it. Only backgroudSpr moves; the texts and buttons keep positions computed from its earlier
	 * place.
	 */
	public void setStartModifier() {
		float backgroudSprWidth = backgroudSpr.getWidth();
		float backgroudSprHeight = backgroudSpr.getHeight();
		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
		float backgroudSprPY = (CommonConst.CAMERA_HEIGHT - backgroudSprHeight)
				/ 2 + 10f * CommonConst.RALE_SAMALL_VALUE;
		backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);
	}

	/**
	 * Clears the child scene on the engine's current scene first, so the dialog is detached before
	 * the game scene reacts to the choice.
	 */
	private void closeBtn(BtnType pbtnType) {
		this.mContext.getEngine().getScene().clearChildScene();
		switch (pbtnType) {
		case MENU_BTN:
			mContext.getmGameScene().onMenuBtn();
			break;
		case REPLAY_BTN:
			mContext.getmGameScene().onReplayBtn();
			break;
		case NEXTLEVEL_BTN:
			mContext.getmGameScene().onNextLevelBtn();
			break;
		}
	}

	/**
	 * Returns at once unless PortConst.enableFaceBook is true. Otherwise it adds three buttons on
	 * one row at pFriendSprPY, each registered as a touch area and gated by enableTouch.
	 */
	public void setFriendSpr(float pFriendSprPX, float pFriendSprPY) {
		if (!PortConst.enableFaceBook) {
			return;
		}

		BaseSprite mFaceBookSprite = new BaseSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE, mContext.commonResource
						.getTextureRegionByKey(
								CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (enableTouch) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						// The target is Const.FACEBOOK_LINK with the application's package name
						// appended.
						Utils.link(
								mContext,
								Const.FACEBOOK_LINK
										+ mContext.getApplication()
												.getPackageName());

					}
				}
				return true;
			}
		};

		mFaceBookSprite
		.setPosition(pFriendSprPX - mFaceBookSprite.getWidth() / 2, pFriendSprPY);
		this.registerTouchArea(mFaceBookSprite);
		this.getTopLayer().addEntity(mFaceBookSprite);

		BaseSprite mTwitterSprite = new BaseSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE, mContext.commonResource
						.getTextureRegionByKey(
								CommonResource.TEXTURE.BUTTON_TWITTER.mKey),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (enableTouch) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						Utils.link(
								mContext,
								Const.TWITTER_LINK + Const.TWITTER_LINK_CONTENT
										+ mContext.getApplication()
												.getPackageName());
					}
				}
				return true;
			}
		};
		// Its right edge ends 50 scaled units before the centered button's left edge.
		mTwitterSprite
				.setPosition(mFaceBookSprite.getX() - mTwitterSprite.getWidth()
						- 50 * CommonConst.RALE_SAMALL_VALUE, pFriendSprPY);
		this.registerTouchArea(mTwitterSprite);
		this.getTopLayer().addEntity(mTwitterSprite);

		BaseSprite mInviteSprite = new BaseSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE, mContext.commonResource
						.getTextureRegionByKey(
								CommonResource.TEXTURE.BUTTON_INVITE.mKey),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (enableTouch) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						F2FMailSender
								.setMail(mContext, F2FMailSender.SEND_IN_MAINMENU);
					}
				}
				return true;
			}
		};
		// x is the centered button's x plus this sprite's own width plus 50 scaled units. With
		// equal widths this leaves the same 50-unit gap as on the left.
		mInviteSprite
				.setPosition(mFaceBookSprite.getX() + mInviteSprite.getWidth()
						+ 50 * CommonConst.RALE_SAMALL_VALUE, pFriendSprPY);
		this.registerTouchArea(mInviteSprite);
		this.getTopLayer().addEntity(mInviteSprite);

	}

}
