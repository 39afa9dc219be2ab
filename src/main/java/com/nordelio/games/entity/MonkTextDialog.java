/*
 * Builds a modal text dialog scene with a translucent full-screen rectangle, a background panel, a
 * title, a wrapped body text, an OK button and a shop button. Layer 0 holds the rectangle, panel
 * and OK button, layer 2 the title and body, and the top layer the OK label, so callers must pass
 * a layerCount of at least 3. The panel is placed relative to the OK button, which is anchored
 * near the camera's bottom. A down touch on OK clears the engine scene's child scene and then
 * calls onTextDialogOKBtn on the game scene, with no startup delay.
 */
package com.nordelio.games.entity;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;

public class MonkTextDialog extends CameraScene {

	private F2FGameActivity mContext;

	/**
	 * Gap between title and body in unscaled units; it is multiplied by RALE_SAMALL_VALUE where
	 * used.
	 */
	private float mDistanceY = 30;

	public MonkTextDialog(int layerCount, Camera camera, String pTitle, String pText, Font pTitleFont, Font pTextFont, F2FGameActivity pContext) {
		super(layerCount, camera);
		mContext = pContext;
		loadScene(pTitle, pText, pTitleFont, pTextFont);
	}

	public void loadScene(String pTitle, String pText, Font pTitleFont, Font pTextFont) {

		/*
		 * Create indistinct layer
		 */
		Rectangle mSpriteOutsideIndistinctLayer = new Rectangle(0, 0,
				CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red,
				CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);
		this.getLayer(0).addEntity(mSpriteOutsideIndistinctLayer);

		/*
		 * Create dialog background
		 */
		BaseSprite mSpriteTextRect = new BaseSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE, mContext.commonResource
				.getTextureRegionByKey(
						CommonResource.TEXTURE.GAME_DIALOG_BG.mKey)
						.clone(), false);
		float backgroudSprWidth = mSpriteTextRect.getWidth();
		float backgroudSprHeight = mSpriteTextRect.getHeight();
		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth)
				/ 2;
		// A temporary y of 0. Only the size is needed here; the final y is set once the OK button
		// is placed.
		mSpriteTextRect.setPosition(backgroudSprPX, 0);

		BaseAnimatedSprite okSpr = new BaseAnimatedSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE * 0.85f, mContext.mResource
						.getTiledTextureRegionByKey(
								Resource.TILEDTURE.GAME_BLANK.mKey).clone(),
								false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mContext.getEngine().getScene().clearChildScene();
					mContext.getmGameScene().onTextDialogOKBtn();
				}
				return true;
			}
		};
		// OK sits flush with the panel's right edge, 10 scaled units above the camera's bottom.
		float okPX = mSpriteTextRect.getX() + mSpriteTextRect.getWidth()
				- okSpr.getWidth();
		float okPY = CommonConst.CAMERA_HEIGHT - okSpr.getHeight() - 10f
				* CommonConst.RALE_SAMALL_VALUE;
		if (PortConst.enableAds && !Const.ENABLE_SHOW_ADVIEW) {
			okPY = CommonConst.CAMERA_HEIGHT
					- okSpr.getHeight() - 10f
					* CommonConst.RALE_SAMALL_VALUE;
		}
		okSpr.setPosition(okPX, okPY);
		okSpr.setCurrentTileIndex(1);
		this.getLayer(0).registerTouchArea(okSpr);
		this.getLayer(0).addEntity(okSpr);
		ChangeableText okText = new ChangeableText(0, 0, pTextFont,
				mContext.getResources().getString(R.string.game_start_ok_btn));
		okText.setPosition(
				okSpr.getX() + (okSpr.getWidth() - okText.getWidth())
						/ 2,
						okSpr.getY()
						+ (okSpr.getHeight() - okText.getHeight()) / 2);
		this.getTopLayer().addEntity(okText);

		/* Txt Rect */
		float backgroudSprPY = okSpr.getY() - backgroudSprHeight - 20f * CommonConst.RALE_SAMALL_VALUE;
		mSpriteTextRect.setPosition(backgroudSprPX, backgroudSprPY);
		this.getLayer(0).addEntity(mSpriteTextRect);
		/* Title */
		ChangeableText mTextTitle = new ChangeableText(0, 0,
				pTitleFont, pTitle);
		float text_x = backgroudSprWidth / 2 + backgroudSprPX - mTextTitle.getWidth() / 2;
		float text_y = backgroudSprPY + 25f * CommonConst.RALE_SAMALL_VALUE;
		mTextTitle.setPosition(text_x,
				text_y);
		this.getLayer(2).addEntity(mTextTitle);

		/* 显示内容 */
		String autoLineMsg = Utils.getAutoLine(pTextFont, pText,
				(int) (backgroudSprWidth - 85.0f * CommonConst.RALE_SAMALL_VALUE),
				false, 0);
		int textWidth = Utils.getMaxCharacterLens(pTextFont, autoLineMsg);
		text_x = backgroudSprPX + (backgroudSprWidth - textWidth) / 2;
		// The body starts below the title by the title's height plus mDistanceY scaled units.
		text_y += mDistanceY * CommonConst.RALE_SAMALL_VALUE + mTextTitle.getHeight();
		ChangeableText mChangeableText = new ChangeableText(text_x,
				text_y,
				pTextFont,
				autoLineMsg,
				pTextFont.getStringWidth(autoLineMsg + "0"));
		mChangeableText.setScale(0.85f);
		this.getLayer(2).addEntity(mChangeableText);

		/* shopbutton */
		ShopButton shopButton = new ShopButton();
		shopButton.enableMoreGame = false;
		shopButton.showShop(mContext,
				this,
				this.getTopLayer().getZIndex(),
				"Dialog");
		// Keeps the scene beneath visible behind the translucent rectangle.
		setBackgroundEnabled(false);
	}
}
