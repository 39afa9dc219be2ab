/*
 * Builds a rules box over a gray veil. All of it is built once, from the constructor through
 * loadScene. The veil, the box and the close button sit on layer 0, and the title and the wrapped
 * rules text sit on the top layer. Every position is worked out from the box's centred place.
 * Tapping close removes this child scene and hands control back to the game scene's cancel hook.
 * Background drawing is off, so the game shows through the veil.
 */
package com.nordelio.games.entity;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Modal rules box opened from the in-game menu. Its close button returns to the game. layerCount
 * must be at least 2: the box goes on layer 0, the texts on the top layer.
 */
public class MonkHelpDialog extends CameraScene {

	private F2FGameActivity mContext;

	/**
	 * Unscaled gap in px between the title and the rules text.
	 */
	private float mDistanceY = 30;

	public MonkHelpDialog(int pLayerCount, Camera pCamera, F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		mContext = pContext;
		// Runs only here; calling loadScene again would stack a second set of entities on the
		// first.
		loadScene();
	}

	public void loadScene() {
		BaseFont mFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);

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
		 * Create dialog background, centred on the camera
		 */
		BaseSprite mSpriteTextRect = new BaseSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE, mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey), false);
		float backgroudSprWidth = mSpriteTextRect.getWidth();
		float backgroudSprHeight = mSpriteTextRect.getHeight();
		// Centres the box on the camera; an 800-wide camera and a 600-wide box give x = 100.
		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) / 2;
		float backgroudSprPY = (CommonConst.CAMERA_HEIGHT - backgroudSprHeight) / 2;
		mSpriteTextRect.setPosition(backgroudSprPX, backgroudSprPY);
		this.getLayer(0).addEntity(mSpriteTextRect);

		/* Close button, in the top right corner of the box */
		BaseSprite closeSpr = new BaseSprite(0, 0,
				CommonConst.RALE_SAMALL_VALUE, mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_CLOSE.mKey), false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The child scene is cleared before the handler runs, as in the text dialog.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mContext.getEngine().getScene().clearChildScene();
					mContext.getmGameScene().onImageDialogCancelBtn();
				}
				// Returns true for every action, so moves and releases on the button do not reach
				// anything below it.
				return true;
			}
		};
		// Right edge inset by 10 px scaled; with scale 1, a box at x 100 and 600 wide, and a
		// 50-wide button, x = 100 + 600 - 50 - 10 = 640.
		closeSpr.setPosition(backgroudSprPX + backgroudSprWidth - closeSpr.getWidth() - 10f * CommonConst.RALE_SAMALL_VALUE,
				backgroudSprPY + 10f * CommonConst.RALE_SAMALL_VALUE);
		// Without this registration the button would be drawn but would get no touches.
		this.registerTouchArea(closeSpr);
		this.getLayer(0).addEntity(closeSpr);

		/* Title */
		ChangeableText mTextTitle = new ChangeableText(0, 0, mFont,
				mContext.getResources().getString(R.string.game_title_rules));
		// Centred on the box rather than the camera; the two agree only because the box itself is
		// centred.
		float text_x = backgroudSprPX + (backgroudSprWidth - mTextTitle.getWidth()) / 2;
		float text_y = backgroudSprPY + 25f * CommonConst.RALE_SAMALL_VALUE;
		mTextTitle.setPosition(text_x, text_y);
		this.getTopLayer().addEntity(mTextTitle);

		/* 显示内容 */
		String autoLineMsg = Utils.getAutoLine(mFont,
				mContext.getResources().getString(R.string.str_caption_start),
				(int) (backgroudSprWidth - 85.0f * CommonConst.RALE_SAMALL_VALUE),
				false, 0);
		// The widest wrapped line sets x, so the block is centred as a whole and shorter lines
		// share its left edge.
		int textWidth = Utils.getMaxCharacterLens(mFont, autoLineMsg);
		text_x = backgroudSprPX + (backgroudSprWidth - textWidth) / 2;
		// The body starts 25 + 30 px (scaled) plus the title's height below the top of the box.
		text_y += mDistanceY * CommonConst.RALE_SAMALL_VALUE + mTextTitle.getHeight();
		ChangeableText mChangeableText = new ChangeableText(text_x, text_y,
				mFont, autoLineMsg, autoLineMsg.length());
		// The scale is applied after positioning, so the centring above used the unscaled width.
		mChangeableText.setScale(0.85f);
		this.getTopLayer().addEntity(mChangeableText);

		setBackgroundEnabled(false);
	}
}
