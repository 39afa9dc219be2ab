/*
 * An obstacle taken from a pool that sits on a prybar sprite. A FLG obstacle has a flag sprite, a
 * breaking-flag sprite and a particle burst; every other type has a single static sprite. It
 * starts removed and hidden. setBarriersAppear claims it and calls setAppearPosition to place it
 * above the prybar. setBarriersDisAppear either retires it once it has scrolled off the left edge,
 * or plays the drop: the flag breaks, and other obstacles fly off in a spinning arc.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class BarriersEntity {
	
	public BaseSprite mBarrierSpr;
	
	public BaseAnimatedSprite mFlgSpr, mFlgBreakSpr;
	
	public BarriersParticleEntity mPariticleEntity;
	
	public Const.BARRIER_TYPE mType;
	
	public Const.BARRIER_APPEAR_TYPE mAppearType;
	
	private PrybarsEntity mPrybarEntity;
	
	public boolean isRemove = false;
	/**
	 * Cleared while a drop is in progress. It is set again when the flag-break animation ends, or
	 * on the next off-screen call. setAppearPosition does nothing while it is false.
	 */
	public boolean isCollide = true;
	
	public GameScene mScene;
	public float mRate = 1.0f;
	public float heightValue = 0.0f;
	
	/**
	 * Four looping frames at 180 ms each for the waving flag. The break animation below has three
	 * frames.
	 */
	long[] flgsTime = {180, 180, 180, 180};
	long[] flgsBreakTime = {180, 180, 180};
	
	//variables for MoveModifier
	public float mDefaultLength = 350;
	/**
	 * Together with mDefaultLength, this sets the drop speed to 350 units per 1.2 s, which useTime
	 * uses to time each leg of the arc.
	 */
	public float mDefaultTime = 1.2f;
	
	/**
	 * Only the sprites that belong to the given type are created, so code must null-check mFlgSpr,
	 * mFlgBreakSpr, mBarrierSpr and mPariticleEntity.
	 */
	public BarriersEntity(TextureRegion pBarriserRegion, TextureRegion pParticlesRegion, 
			TiledTextureRegion pFlgRegion, TiledTextureRegion pFlgBreakRegion, 
			int pLayer, float pRate, Const.BARRIER_TYPE pBarrierType, GameScene pScene){
		mType = pBarrierType;
		mScene = pScene;
		mRate = pRate;
		if(mType == Const.BARRIER_TYPE.FLG){
			mFlgSpr = new BaseAnimatedSprite(0, 0, mRate, pFlgRegion.clone(), false);
			pScene.getLayer(pLayer).addEntity(mFlgSpr);
			
			mFlgBreakSpr = new BaseAnimatedSprite(0, 0, mRate, pFlgBreakRegion.clone(), false);
			pScene.getLayer(pLayer).addEntity(mFlgBreakSpr);
			
			mFlgSpr.setVisible(false);
			mFlgBreakSpr.setVisible(false);
			setParticle(pScene, pParticlesRegion, pLayer);
		} else {
			mBarrierSpr = new BaseSprite(0, 0, mRate, pBarriserRegion.clone(), false);
			mBarrierSpr.setVisible(false);
			pScene.getLayer(pLayer).addEntity(mBarrierSpr);
		}
		// A new barrier begins free in the pool, so the first setBarriersAppear call can claim it.
		isRemove = true;
	}
	
	public void setParticle(GameScene pScene, TextureRegion pParticleRegion, int pLayer){
		mPariticleEntity = new BarriersParticleEntity(pScene, pParticleRegion, pLayer);
	}
	
	/**
	 * Ignored unless the barrier is free. The prybar reference is kept so setAppearPosition can be
	 * called again to follow it.
	 */
	public void setBarriersAppear(PrybarsEntity pRybarEntity, Const.BARRIER_TYPE pBarrierType,
			Const.BARRIER_APPEAR_TYPE pAppearType){
		if(isRemove){
			isRemove = false;
			
			mAppearType = pAppearType;
			mPrybarEntity = pRybarEntity;
			
			// Clears any leftover arc from an earlier drop before the sprite is placed again.
			if(mBarrierSpr != null) mBarrierSpr.clearShapeModifiers();
			
			setAppearPosition();
		}
	}
	
	/**
	 * isOutScreen true only retires sprites whose right edge is 15 scaled units past the left
	 * edge. isOutScreen false plays the drop animation, with isLeft choosing the horizontal
	 * direction of the arc.
	 */
	public void setBarriersDisAppear(boolean isOutScreen, boolean isLeft){
		if(isOutScreen){
			if(mFlgSpr != null && mFlgSpr.getX() + mFlgSpr.getWidth() < -15*CommonConst.RALE_SAMALL_VALUE){
				mFlgSpr.setVisible(false);
				if(mFlgBreakSpr.isVisible()) mFlgBreakSpr.setVisible(false);
				mFlgSpr.setVelocityX(0);
				mFlgSpr.setVelocityY(0);
				isRemove = true;
				mFlgSpr.clearShapeModifiers();
				if(mFlgSpr.isAnimationRunning())
					mFlgSpr.stopAnimation();
				mPrybarEntity = null;
			}
			
			if(mBarrierSpr != null && mBarrierSpr.getX() 
					+ mBarrierSpr.getWidth() < -15*CommonConst.RALE_SAMALL_VALUE){
				mBarrierSpr.setVisible(false);
				mBarrierSpr.setVelocityX(0);
				mBarrierSpr.setVelocityY(0);
				isRemove = true;
				mBarrierSpr.clearShapeModifiers();
				mPrybarEntity = null;
			}
			// Set on every off-screen call, even when nothing was retired. This is what re-arms a
			// non-flag barrier after its drop.
			isCollide = true;
		} else { //drop
			//Flg
			if(mFlgSpr != null){
				// The barrier is returned to the pool at once, while the break animation and
				// particles keep playing at the old spot.
				isCollide = false;
				isRemove = true;
				mFlgSpr.setVisible(false);
				if(mFlgSpr.isAnimationRunning())
					mFlgSpr.stopAnimation();
				mFlgSpr.clearShapeModifiers();
				mPrybarEntity = null;
				
				// Centres the break sprite on the flag's last position.
				mFlgBreakSpr.setPosition(mFlgSpr.getX() + (mFlgSpr.getWidth() - mFlgBreakSpr.getWidth())/2, 
						mFlgSpr.getY() + (mFlgSpr.getHeight() - mFlgBreakSpr.getHeight())/2);
				mFlgBreakSpr.setVisible(true);
				
				if(mPariticleEntity != null){
					mPariticleEntity.showPariticle(true, 
							mFlgSpr.getX() + mFlgSpr.getWidth()/2 - 10*CommonConst.RALE_SAMALL_VALUE,
							mFlgSpr.getY() + mFlgSpr.getHeight()/2);
				}
				
				// When the break animation ends, collisions are re-enabled and particle spawning
				// stops.
				mFlgBreakSpr.animate(flgsBreakTime, 0, new AnimatedSprite.IAnimationListener() {
					
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						isCollide = true;
						if(mPariticleEntity != null){
							mPariticleEntity.showPariticle(false, 0, 0);
						}
					}
				});
			}
			//others
			if(mBarrierSpr != null){
				// Unlike the flag, this branch leaves isCollide false until a later off-screen
				// call.
				isRemove = true;
				isCollide = false;
				mPrybarEntity = null;
				
				mBarrierSpr.setRotationCenter(mBarrierSpr.getWidth()/2, mBarrierSpr.getHeight()/2);
				
				// The arc turns 70° on the way up, then spins a full turn every 0.6 s while
				// falling to 15 scaled units below the bottom. With RALE 1, the first leg is 20
				// across and 30 up, about 36 units long, so useTime gives 0.12 s.
				final float fromRotation = mBarrierSpr.getRotation();
				final float toRotation = mBarrierSpr.getRotation() + 70;
				
				final float fromX = mBarrierSpr.getX();
				final float fromY = mBarrierSpr.getY();
				//抛物线轨迹的中点
				final float midPointX = fromX + (!isLeft? 20 : -20)*CommonConst.RALE_SAMALL_VALUE;
				final float midPointY = fromY - 30*CommonConst.RALE_SAMALL_VALUE;
				final float toX = midPointX + (!isLeft? 15 : -15)*CommonConst.RALE_SAMALL_VALUE;
				final float toY = CommonConst.CAMERA_HEIGHT + 15*CommonConst.RALE_SAMALL_VALUE;
				
				float useTime1 = useTime(fromX, fromY, midPointX, midPointY);
				float useTime2 = useTime(midPointX, midPointY, toX, toY);
				
				// The two legs run one after another, each moving and rotating in parallel. The
				// finish listener is empty.
				mBarrierSpr.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
					public void onModifierFinished(IModifier<IShape> pShapeModifier,
							IShape pShape) {
					}
				},
					new ParallelShapeModifier(
						new MoveModifier(useTime1, 
								fromX, midPointX, fromY, midPointY),
						new RotationModifier(useTime1, fromRotation, toRotation) ),
					new ParallelShapeModifier(
						new MoveModifier(useTime2, 
								midPointX, toX, midPointY, toY),
						new LoopShapeModifier(new RotationModifier(0.6f, 0, 360))
					)
					));
			}
		}
	}
	
	/**
	 * Places the visible sprite just above the prybar's top edge, raised by heightValue, and
	 * copies the prybar's rotation. The rotation centre comes from Utils.getRelativePosition
	 * relative to the prybar.
	 */
	public void setAppearPosition(){
		// Needs a claimed barrier with a prybar, outside of a drop.
		if(mPrybarEntity != null && !isRemove && isCollide){
			float rotation = mPrybarEntity.mPryBarsSpr.getRotation();
			float posPrybarWidth = mPrybarEntity.mPryBarsSpr.getWidthScaled()/2;
			float posPrybarRefX = mPrybarEntity.mPryBarsSpr.getX() 
								+ mPrybarEntity.mPryBarsSpr.getWidth()/2;
			float posPrybarRefY = mPrybarEntity.mPryBarsSpr.getY();
			
			if(mBarrierSpr != null){
				//相对于撬棍尖上方的位置
				float posX = 0, posY = posPrybarRefY - mBarrierSpr.getHeight() - heightValue; 
				// LEFT aligns with the left end of the prybar's half scaled width, and RIGHT
				// aligns with the right end, pulled in 5 units. Any other value leaves posX at 0.
				switch (mAppearType) {
				case LEFT:
					posX = posPrybarRefX - posPrybarWidth;
					break;
				case MIDDLE:
					posX = posPrybarRefX - mBarrierSpr.getWidth()/2;
					break;
				case RIGHT:
					posX = posPrybarRefX + posPrybarWidth - mBarrierSpr.getWidth()
					- 5*CommonConst.RALE_SAMALL_VALUE;
					break;
				}
				
				mBarrierSpr.setPosition(posX, posY);
				mBarrierSpr.setRotation(rotation);
				
				float[] values = Utils.getRelativePosition(mBarrierSpr, mPrybarEntity.mPryBarsSpr);
				mBarrierSpr.setRotationCenter(values[0], values[1]);
				
				mBarrierSpr.setVisible(true);
			}
			
			if(mFlgSpr != null){
				//最后一个参数是子图片的偏移 
				float posX = posPrybarRefX - mFlgSpr.getWidth()/2 + 15*CommonConst.RALE_SAMALL_VALUE, 
					  posY = posPrybarRefY - mFlgSpr.getHeight() - heightValue;
				// The flag sits 15 scaled units right of the prybar's centre, and its loop
				// animation is restarted on every placement.
				mFlgSpr.setPosition(posX, posY);
				mFlgSpr.setRotation(rotation);
				mFlgSpr.animate(flgsTime, true);
				
				float[] values = Utils.getRelativePosition(mFlgSpr, mPrybarEntity.mPryBarsSpr);
				mFlgSpr.setRotationCenter(values[0], values[1]);
				
				mFlgSpr.setVisible(true);
			}
		}
	}
	
	/**
	 * The result is distance × 1.2 / 350, with a floor of 0.1 s. For example, 350 units takes 1.2
	 * s, and 20 units gives 0.069, which is raised to 0.1.
	 */
	public float useTime(float fromX, float fromY, float toX, float toY){
		float len = (float) Math.hypot(Math.abs(toX - fromX), Math.abs(toY - fromY));
		float defautTime = 0.1f;
		float time = Math.abs(mDefaultTime*len/mDefaultLength);
		return (time > defautTime ? time : defautTime);
	}
}
