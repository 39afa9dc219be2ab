/*
 * Builds a modal dialog over the game. A translucent gray layer and a centred panel go on layer 0,
 * and the title, text lines and two buttons go on the top layer. The text lines are stacked
 * downward from just below the title. Each button, on ACTION_DOWN, first clears the running
 * scene's child scene and then calls the game scene's OK or cancel handler.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Modal dialog with a title, some lines of text, an OK button and a cancel button.
 * pTextFonts holds one font for each line of pTexts.
 */
public class TextDialog extends CameraScene {

	private F2FGameActivity mContext;

	public TextDialog(int pLayerCount, Camera pCamera, String pTitle, String[] pTexts, Font pTitleFont,
			Font[] pTextFonts, TextureRegion pDialogBtn1, TextureRegion pDialogBtn2, F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		mContext = pContext;
		// rate scales every fixed pixel gap below (25, 20, 5, 15), so the spacing follows the
		// sprite scale.
		float rate = CommonConst.RALE_SAMALL_VALUE;

		/*
		 * Create indistinct layer
		 */
		Rectangle rect = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		rect.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		this.getLayer(0).addEntity(rect);

		/* 对话框背景 */
		BaseSprite backgroudSpr = new BaseSprite(0, 0, rate,
				mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey), false);
		backgroudSpr.setPosition((CommonConst.CAMERA_WIDTH - backgroudSpr.getWidth()) / 2,
				(CommonConst.CAMERA_HEIGHT - backgroudSpr.getHeight()) / 2);
		this.getLayer(0).addEntity(backgroudSpr);

		/* Title */
		ChangeableText titleText = new ChangeableText(0, 0, pTitleFont, pTitle);
		// Centres the title in the panel. For example, with the panel at x 100 and 600 wide and a
		// title 200 wide, x is 100 + (600 - 200) / 2 = 300.
		titleText.setPosition(backgroudSpr.getX() + (backgroudSpr.getWidth() - titleText.getWidth()) / 2,
				backgroudSpr.getY() + 25f * rate);
		this.getTopLayer().addEntity(titleText);

		/* 文字说明，每行用自己的字体 */
		float textPY = titleText.getY() + titleText.getHeight() + 20f * rate;
		for (int i = 0; i < pTexts.length; i++) {
			ChangeableText lineText = new ChangeableText(0, 0, pTextFonts[i], pTexts[i]);
			lineText.setPosition(backgroudSpr.getX() + (backgroudSpr.getWidth() - lineText.getWidth()) / 2, textPY);
			this.getTopLayer().addEntity(lineText);
			textPY += lineText.getHeight() + 5f * rate;
		}

		/* 确认按钮 */
		BaseSprite okSpr = new BaseSprite(0, 0, rate, pDialogBtn1, false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The child scene is cleared first, so a child scene set by the handler is not
					// removed straight away.
					mContext.getEngine().getScene().clearChildScene();
					mContext.getmGameScene().onTextDialogOKBtn();
				}
				// Returns true for every action, so the touch counts as handled by the button.
				return true;
			}
		};
		// Both buttons sit inside the panel's bottom edge: OK on the left, cancel on the right.
		okSpr.setPosition(backgroudSpr.getX() + 20f * rate,
				backgroudSpr.getY() + backgroudSpr.getHeight() - okSpr.getHeight() - 15f * rate);
		this.getTopLayer().addEntity(okSpr);
		this.getTopLayer().registerTouchArea(okSpr);

		/* 取消按钮 */
		BaseSprite cancelSpr = new BaseSprite(0, 0, rate, pDialogBtn2, false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mContext.getEngine().getScene().clearChildScene();
					mContext.getmGameScene().onTextDialogCancelBtn();
				}
				return true;
			}
		};
		// Copies the OK button's y, so both buttons share a top edge even if their heights differ.
		cancelSpr.setPosition(backgroudSpr.getX() + backgroudSpr.getWidth() - cancelSpr.getWidth() - 20f * rate,
				okSpr.getY());
		this.getTopLayer().addEntity(cancelSpr);
		this.getTopLayer().registerTouchArea(cancelSpr);

		// The game scene stays visible behind the translucent gray layer.
		setBackgroundEnabled(false);
	}
}
