package com.nordelio.games.common;

import android.widget.Toast;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.stub.Shop;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The shop button at the top-right of the camera and, while enableMoreGame, a "More games"
 * button left of it.
 */
public class ShopButton {

	public boolean enableMoreGame = true;

	/**
	 * @param pLayerIndex the layer of pScene that gets the buttons and their touch areas
	 * @param pTag        where the shop is opened from ("LevelScene", "Dialog"); handed to the shop
	 */
	public void showShop(final F2FGameActivity pContext, final Scene pScene, int pLayerIndex, final String pTag) {
		float rate = CommonConst.RALE_SAMALL_VALUE;

		/* 商城 */
		BaseSprite shopSpr = new BaseSprite(0, 0, rate,
				pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_SHOP.mKey), false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN) {
					return false;
				}
				// The billing stand-in sells nothing, so the player is told the store can't be had.
				if (!Shop.purchase(pContext, pTag)) {
					pContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(pContext, R.string.store_tip_network_inavailable, Toast.LENGTH_SHORT).show();
						}
					});
				}
				// The up event of this tap reaches the scene; the scene drops it on this flag.
				if (pScene instanceof F2FScene) {
					((F2FScene) pScene).isChildSceneClick = true;
				}
				return true;
			}
		};
		shopSpr.setPosition(CommonConst.CAMERA_WIDTH - shopSpr.getWidth() - 10 * rate, 10 * rate);
		pScene.getLayer(pLayerIndex).addEntity(shopSpr);
		pScene.getLayer(pLayerIndex).registerTouchArea(shopSpr);

		/* 更多游戏 */
		if (enableMoreGame) {
			BaseSprite moreGameSpr = new BaseSprite(0, 0, rate,
					pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_MOREGAME.mKey), false) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() != TouchEvent.ACTION_DOWN) {
						return false;
					}
					// Opens this game's own page in the store.
					Utils.link(pContext, "market://details?id=" + pContext.getPackageName());
					return true;
				}
			};
			moreGameSpr.setPosition(shopSpr.getX() - moreGameSpr.getWidth() - 10 * rate, shopSpr.getY());
			pScene.getLayer(pLayerIndex).addEntity(moreGameSpr);
			pScene.getLayer(pLayerIndex).registerTouchArea(moreGameSpr);
		}
	}
}
