/*
 * Puts a sound toggle at the bottom-right of one layer of the given scene once createButtons is
 * called. Each press flips the global sound flag through the activity and then shows the tile
 * matching the new flag.
 */
package com.nordelio.games.common;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The main menu's own buttons: the sound on/off button at the bottom-right.
 */
public class MainMenuButtons {

	private F2FGameActivity mContext;
	private F2FScene mScene;
	private int mLayerIndex;

	private BaseAnimatedSprite mSoundSpr;

	public MainMenuButtons(F2FGameActivity pContext, F2FScene pScene, int pLayerIndex) {
		mContext = pContext;
		mScene = pScene;
		mLayerIndex = pLayerIndex;
	}

	public void createButtons() {
		// Tile 0 reads "Sound on", tile 1 "Sound off".
		mSoundSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE,
				mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_SOUND.mKey),
				false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// setSound writes GAME_MUSIC_ON before the next line reads it, so the tile
					// shows the new state.
					mContext.setSound(!CommonConst.GAME_MUSIC_ON);
					mSoundSpr.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
				}
				// Every action counts as handled, though only a down toggles.
				return true;
			}
		};
		// Matches the button to the flag left by earlier screens.
		mSoundSpr.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
		// 10 × scale in from the right and bottom edges; at scale 1, x = 790 − width.
		mSoundSpr.setPosition(CommonConst.CAMERA_WIDTH - mSoundSpr.getWidth() - 10 * CommonConst.RALE_SAMALL_VALUE,
				CommonConst.CAMERA_HEIGHT - mSoundSpr.getHeight() - 10 * CommonConst.RALE_SAMALL_VALUE);
		mScene.getLayer(mLayerIndex).addEntity(mSoundSpr);
		mScene.getLayer(mLayerIndex).registerTouchArea(mSoundSpr);
	}
}
