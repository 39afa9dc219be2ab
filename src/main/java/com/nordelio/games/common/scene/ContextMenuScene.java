package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The in-game menu (menu key): continue, sound on/off and help over a gray layer. It is set as a
 * child scene modal for update, so the game stands still while it is open.
 */
public class ContextMenuScene extends CameraScene {

	private F2FGameActivity mContext;

	private BaseAnimatedSprite mSoundSpr;

	/**
	 * Gap between the buttons, multiplied by RALE_SAMALL_VALUE.
	 */
	private float mDistanceY = 20;

	public ContextMenuScene(Camera pCamera, F2FGameActivity pContext) {
		// Layer 0 holds the gray layer, layer 1 the buttons.
		super(2, pCamera);
		mContext = pContext;
		loadScene(true);
	}

	/**
	 * Builds the menu the first time; later calls only bring the sound button up to date.
	 */
	public void loadScene(boolean pIsFirst) {
		if (!pIsFirst) {
			mSoundSpr.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
			return;
		}

		/*
		 * Create indistinct layer
		 */
		Rectangle rect = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		rect.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		this.getLayer(0).addEntity(rect);

		/* 继续 */
		BaseSprite continueSpr = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_CONTINUE.mKey),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					clearContextMenu(F2FGameActivity.Status.GAME);
				}
				return true;
			}
		};

		/* 声音开关 */
		mSoundSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_SOUND.mKey),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mContext.setSound(!CommonConst.GAME_MUSIC_ON);
					mSoundSpr.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
					if (mContext.getmGameScene() != null) {
						mContext.getmGameScene().operSound(CommonConst.GAME_MUSIC_ON);
					}
				}
				return true;
			}
		};
		mSoundSpr.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);

		/* 帮助 */
		BaseSprite helpSpr = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_HELP.mKey),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The menu goes first, so the help dialog can take the child scene's place.
					mContext.getEngine().getScene().clearChildScene();
					mContext.getmGameScene().showHelpDialog();
				}
				return true;
			}
		};

		// The three buttons are stacked and centred as one block.
		float gap = mDistanceY * CommonConst.RALE_SAMALL_VALUE;
		float totalHeight = continueSpr.getHeight() + mSoundSpr.getHeight() + helpSpr.getHeight() + 2 * gap;
		float py = (CommonConst.CAMERA_HEIGHT - totalHeight) / 2;
		continueSpr.setPosition((CommonConst.CAMERA_WIDTH - continueSpr.getWidth()) / 2, py);
		py += continueSpr.getHeight() + gap;
		mSoundSpr.setPosition((CommonConst.CAMERA_WIDTH - mSoundSpr.getWidth()) / 2, py);
		py += mSoundSpr.getHeight() + gap;
		helpSpr.setPosition((CommonConst.CAMERA_WIDTH - helpSpr.getWidth()) / 2, py);

		this.getLayer(1).addEntity(continueSpr);
		this.getLayer(1).addEntity(mSoundSpr);
		this.getLayer(1).addEntity(helpSpr);
		this.getLayer(1).registerTouchArea(continueSpr);
		this.getLayer(1).registerTouchArea(mSoundSpr);
		this.getLayer(1).registerTouchArea(helpSpr);

		// The game scene stays visible behind the translucent gray layer.
		setBackgroundEnabled(false);
	}

	/**
	 * Closes the menu. Back in the game the HUD shows again; the game runs on by itself once the
	 * child scene, modal for update, is gone.
	 */
	public void clearContextMenu(F2FGameActivity.Status pStatus) {
		mContext.getEngine().getScene().clearChildScene();
		if (pStatus == F2FGameActivity.Status.GAME && mContext.getmGameScene() != null) {
			mContext.getmGameScene().enableHud();
		}
	}
}
