/*
 * Manages one pry bar obstacle that scrolls right to left across the scene: a bar sprite, two
 * pillar sprites beneath it, and one more sprite that stays hidden. isRemove gates the life cycle.
 * setPrybarsAppear places and launches the bar only while it is off-stage, setVelocity keeps the
 * pillars under the bar and updates its speed, and setPryBarDisappear hides it once it has left
 * the screen. lastToolsType tracks a flexible state in which the bar's width is scaled by a tool
 * factor and all three visible sprites show tile 1 or 2 instead of the metal tile 0;
 * setFlexibleParBar and setFlexiblePayBarBack animate between the two states.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class PrybarsEntity {
	public BaseAnimatedSprite mPryBarsSpr;
	public BaseAnimatedSprite mPillarSpr1;
	public BaseAnimatedSprite mPillarSpr2;
	public BaseAnimatedSprite mPrybarrubSpr;

	/**
	 * True while the bar is off-stage and hidden; it starts false, but the constructor sets it
	 * true so the first appear call runs.
	 */
	public boolean isRemove = false;
	public GameScene mScene;
	public float mRate = 1;
	
	/**
	 * UNDINE means metal; LENGHT_TOOLS or SHORT_TOOLS means the bar is in that flexible state.
	 */
	public Const.TOOLS_TYPE lastToolsType = Const.TOOLS_TYPE.UNDINE;
	/**
	 * Base horizontal scale from the last appear call; flexible widths are multiples of it, and
	 * the way back returns to it.
	 */
	public float tagetWidthRate = 1;
	public Const.PRYBAR_TYPE mType;

	public PrybarsEntity(TiledTextureRegion pPryBarsRegion,
			TiledTextureRegion pPillarRegion,
			TiledTextureRegion pPillarRegion2,
			TiledTextureRegion pPrybarrubRegion, float pX, float pY,
			GameScene pScene, int pLayerIndex, float pRate, Const.PRYBAR_TYPE pType) {
		mType = pType;
		mScene = pScene;
		mRate = pRate;
		// Each sprite gets its own clone of its region, since in this engine the current tile
		// lives on the region, and sprites sharing one region would change tiles together.
		mPryBarsSpr = new BaseAnimatedSprite(pX, pY, mRate, pPryBarsRegion
				.clone(), false);
		mPryBarsSpr.setVisible(false);
		mPryBarsSpr.setHeight(20*mRate);

		mPillarSpr1 = new BaseAnimatedSprite(pX, pY, mRate, pPillarRegion
				.clone(), false);
		// Pillars are drawn at half their region width.
		mPillarSpr1.setWidth(mPillarSpr1.getWidth() * 0.5f);

		mPillarSpr1.setVisible(false);
		pScene.getLayer(pLayerIndex).addEntity(mPillarSpr1);

		mPillarSpr2 = new BaseAnimatedSprite(pX, pY, mRate, pPillarRegion2
				.clone(), false);
		mPillarSpr2.setVisible(false);
		mPillarSpr2.setWidth(mPillarSpr2.getWidth() * 0.5f);
		pScene.getLayer(pLayerIndex).addEntity(mPillarSpr2);

		mPrybarrubSpr = new BaseAnimatedSprite(pX, pY, mRate, pPrybarrubRegion
				.clone(), false);
		mPrybarrubSpr.setVisible(false);
		pScene.getLayer(pLayerIndex).addEntity(mPrybarrubSpr);

		// Added after the pillars so the bar draws over them.
		pScene.getLayer(pLayerIndex).addEntity(mPryBarsSpr);
		isRemove = true;
	}

	/**
	 * 设置撬棍消失在屏幕左边
	 */
	public void setPryBarDisappear(boolean pIsOutScreen) {
		if (!isRemove) {
			// Removed only once the right edge, as scaled about the bar's centre, is more than 15
			// scaled units past the left screen edge. The bar then stops and hides, and its next
			// appearance starts as a metal bar.
			if (mPryBarsSpr.getX() + (mPryBarsSpr.getWidth() + mPryBarsSpr.getWidthScaled()) / 2 < CommonConst.RALE_SAMALL_VALUE * (0 - 15)) {
				isRemove = true;
				mPryBarsSpr.setVelocityX(0);
				mPryBarsSpr.setVisible(false);
				mPillarSpr1.setVisible(false);
				mPillarSpr2.setVisible(false);
				
				lastToolsType = Const.TOOLS_TYPE.UNDINE;
			}
		}
	}

	/**
	 * 设置 撬棍动画进入
	 * @param pX pY    撬棍的初始坐标
	 * @param pVeloctiy  速度
	 */
	public void setPrybarsAppear(float pX, float pY, float pWidthRate, float pRota, float pVeloctiy,
			Const.TOOLS_TYPE pToolsType) {
		if (isRemove) {
			iniPryBarsAppear(pX, pY, pWidthRate, pRota, pVeloctiy, pToolsType);
			isRemove = false;
		}
	}

	public void iniPryBarsAppear(float srcX, float srcY, float pWidthRate, float pRota, float pVeloctiy,
			Const.TOOLS_TYPE pToolsType) {
		tagetWidthRate = pWidthRate;
		// The flexible look is applied only when the bar arrives as metal. With tool factor f and
		// width rate w the bar gets scaleX f*w; otherwise it is metal at scale w.
		if (lastToolsType == Const.TOOLS_TYPE.UNDINE && (pToolsType == Const.TOOLS_TYPE.LENGHT_TOOLS || pToolsType == Const.TOOLS_TYPE.SHORT_TOOLS)) { // 橡皮泥撬棍状态
			lastToolsType = pToolsType;
			mPryBarsSpr.setScaleX(pToolsType.mToolsValue * pWidthRate);
			if (pToolsType == Const.TOOLS_TYPE.LENGHT_TOOLS) {
				mPryBarsSpr.setCurrentTileIndex(1);
				mPillarSpr1.setCurrentTileIndex(1);
				mPillarSpr2.setCurrentTileIndex(1);

			} else {
				mPryBarsSpr.setCurrentTileIndex(2);
				mPillarSpr1.setCurrentTileIndex(2);
				mPillarSpr2.setCurrentTileIndex(2);
			}
		} else { // 正常金属撬棍状态
			mPryBarsSpr.setScaleX(pWidthRate);
			mPryBarsSpr.setCurrentTileIndex(0);
			mPillarSpr1.setCurrentTileIndex(0);
			mPillarSpr2.setCurrentTileIndex(0);
		}
		// Alpha is restored here in case a collision flash left it at 0.5.
		mPryBarsSpr.setPosition(srcX, srcY);
		mPryBarsSpr.setVisible(true);
		mPryBarsSpr.setAlpha(1.0f);
		mPryBarsSpr.setRotation(pRota);

		mPillarSpr1.setVisible(true);
		mPillarSpr2.setVisible(true);
		// Negated so the bar moves left. The pillars are placed right away, after being made
		// visible, because updatePicllarPosition only runs while both are visible.
		mPryBarsSpr.setVelocityX(-Const.getRelativeVelocity(pVeloctiy,0));
		updatePicllarPosition();

		mPryBarsSpr.setVisible(true);
	}

	/**
	 * 更新 两个支撑柱的位置
	 */
	public void updatePicllarPosition() {
		// Skipped while hidden, so calls between a disappear and the next appear leave the pillars
		// where they were.
		if (mPillarSpr1.isVisible() && mPillarSpr2.isVisible()) {

			// The upper pillar is centred under the bar and overlaps its bottom edge by 10 scaled
			// units; the lower pillar sits 2 units to the right, directly under the upper one.
			mPillarSpr1.setPosition(mPryBarsSpr.getX()
					+ (mPryBarsSpr.getWidth() - mPillarSpr1.getWidth()) / 2,
					mPryBarsSpr.getY() + mPryBarsSpr.getHeight()
							- CommonConst.RALE_SAMALL_VALUE * (10));

			mPillarSpr2.setPosition(mPillarSpr1.getX() + CommonConst.RALE_SAMALL_VALUE * (2),
					mPillarSpr1.getY() + mPillarSpr1.getHeight());

			// 底部支撑柱图元　在屏幕上的 高度
			float visibleHeight = CommonConst.CAMERA_HEIGHT - mPillarSpr2.getY();

			// Stretched so it reaches the screen bottom; for example, 120 visible units over a
			// 60-unit sprite gives scale 2. Scale centres of 0 keep the top edge fixed, so it
			// grows downward only.
			mPillarSpr2.setScaleY((visibleHeight / (mPillarSpr2.getHeight())));
			mPillarSpr2.setScaleCenterY(0);
			mPillarSpr2.setScaleCenterX(0);
		}
	}

	public void setVelocity(float pVeloctiy) {
		// Pillars follow the bar while they are shown; the speed changes only while the bar is in play.
		updatePicllarPosition();
		if (!isRemove) {
			mPryBarsSpr.setVelocityX(-Const.getRelativeVelocity(pVeloctiy,0));
		}
	}

	/**
	 * 设置 金属撬棍 橡皮泥化
	 */
	public void setFlexibleParBar(Const.TOOLS_TYPE pToolsType) {
		// Only a metal bar in play turns flexible; a second flexible call is ignored until
		// setFlexiblePayBarBack runs.
		if (!isRemove && lastToolsType == Const.TOOLS_TYPE.UNDINE && (pToolsType == Const.TOOLS_TYPE.LENGHT_TOOLS || pToolsType == Const.TOOLS_TYPE.SHORT_TOOLS)) {
			lastToolsType = pToolsType;
			float pDuration = 0.8f;
			// Scaling starts from the base width, not the current scale, and the height scale
			// stays 1 over the 0.8-second animation.
			float fromScaleX = tagetWidthRate;
			float ToScaleX  = fromScaleX * pToolsType.mToolsValue;
			// 设置撬棍 变长时间对应动画效果
			if (pToolsType == Const.TOOLS_TYPE.LENGHT_TOOLS) {
				mPryBarsSpr.setCurrentTileIndex(1);
				mPillarSpr1.setCurrentTileIndex(1);
				mPillarSpr2.setCurrentTileIndex(1);
			} else {
				mPryBarsSpr.setCurrentTileIndex(2);
				mPillarSpr1.setCurrentTileIndex(2);
				mPillarSpr2.setCurrentTileIndex(2);
			}

			// 橡皮泥撬棍首部 宽度缩放动画
			mPryBarsSpr.addShapeModifier(new ScaleModifier(pDuration,
					fromScaleX, ToScaleX, 1f, 1f, new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
						}
					}));
			
		}
	}

	/**
	 * 橡皮泥撬棍 恢复正常金属撬棍
	 */
	public void setFlexiblePayBarBack() {
		if (!isRemove && (lastToolsType == Const.TOOLS_TYPE.LENGHT_TOOLS || lastToolsType == Const.TOOLS_TYPE.SHORT_TOOLS)) {
			float pDuration = 0.8f;
			// Starts from the current scale, which may still be partway through a flexible
			// animation, and ends at the base width.
			float fromScaleX = mPryBarsSpr.getScaleX();
			float ToScaleX  = tagetWidthRate;
			
			// Reset at once so a new flexible call can start. The tiles turn metal only after the
			// shrink ends, and only if no new flexible call came first.
			lastToolsType = Const.TOOLS_TYPE.UNDINE;
			mPryBarsSpr.addShapeModifier(new ScaleModifier(pDuration,
					fromScaleX, ToScaleX, 1f, 1f, new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
							if (lastToolsType == Const.TOOLS_TYPE.UNDINE) {
								mPryBarsSpr.setCurrentTileIndex(0);
								mPillarSpr1.setCurrentTileIndex(0);
								mPillarSpr2.setCurrentTileIndex(0);
							}
						}
					}));
		}
	}

	/**
	 * 撬棍 碰撞 闪烁效果
	 */
	public void setParBarCollideApha() {
		// Five 0.2-second steps swing alpha 1, 0.5, 1, 0.5, 1, 0.5, so the flash lasts one second
		// and leaves the bar at half alpha until the next appear resets it.
		mPryBarsSpr.addShapeModifier(new SequenceShapeModifier( new AlphaModifier(0.2f, 1.0f, 0.5f),
				new AlphaModifier(0.2f, 0.5f, 1.0f), new AlphaModifier(0.2f, 1.0f, 0.5f),
				new AlphaModifier(0.2f, 0.5f, 1.0f), new AlphaModifier(0.2f, 1.0f, 0.5f)));
	}
}
