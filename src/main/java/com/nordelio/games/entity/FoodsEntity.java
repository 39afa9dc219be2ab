/*
 * Manages one reusable food pickup: its looping frames depend on its food type, and it has a
 * one-shot break sprite and a particle burst. Both sprites go onto one scene layer at
 * construction. isRemove marks the pickup as idle. setFoodsAppear claims it for a prybar,
 * positions it above the bar, starts its type's animation and adds an up-and-down bob.
 * setFoodDisappear frees it again: silently once it has passed the left edge, or otherwise by
 * hiding it and playing the break animation and particles at its centre.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class FoodsEntity {
	public GameScene mScene;
	public boolean isRemove = false;
	
	public float mRate = 1.0f;
		
	public float heightValue = 10;
		
	boolean isLeft = false;
	
	int playHawkTimes = 3;
	
	public Const.FOODS_TYPE mType;
	
	public BaseAnimatedSprite mFoodSpr;
	public BaseAnimatedSprite mBreakSpr;
	public BarriersParticleEntity mPariticleEntity;
	
	public PrybarsEntity mPrybarsEntiy;
	
	/**
	 * Milliseconds per frame: two entries for the looping food frames chosen in playFood, four for
	 * the one-shot break frames 0–3.
	 */
	long[] foodsTime = new long[]{250,250};
	long[] breakTime = new long[]{100,100,100,100};
	

	public FoodsEntity(TiledTextureRegion pFoodsRegion,TextureRegion pParticlesRegion,
			TiledTextureRegion pBreakRegion,float pX, float pY, GameScene pScene,int layerIndex,float pRate,Const.FOODS_TYPE pType){
			mType = pType;
			mScene = pScene;		
			// rate
			mRate = pRate;
			
			float rate = 1.0f;
			mFoodSpr = new BaseAnimatedSprite(pX,pY,rate * pRate,pFoodsRegion,false);
			mFoodSpr.setVisible(false);
			
			float rateBreak = 1.25f;
			mBreakSpr = new BaseAnimatedSprite(pX,pY,rateBreak * pRate,pBreakRegion,false);
			mBreakSpr.setVisible(false);
			// Starts idle, so the first setFoodsAppear call is accepted.
			isRemove = true;
			
			pScene.getLayer(layerIndex).addEntity(mFoodSpr);
			pScene.getLayer(layerIndex).addEntity(mBreakSpr);
			
			playFood(mType);
			
			// 设置 particle
			setParticle(pScene,pParticlesRegion,layerIndex);			
	}
	
	public void setParticle(GameScene pScene,TextureRegion pParticleRegion,int layerIndex){
		mPariticleEntity = new BarriersParticleEntity(pScene,pParticleRegion,layerIndex);
	}
	
	public void setFoodDisappear(boolean pIsOutScreen) {
		if(pIsOutScreen){
			// Frees the pickup only after its right edge is more than 15 scaled units left of x =
			// 0; a pickup still partly in view is left untouched.
			if(mFoodSpr.getX() + mFoodSpr.getWidth() < -15 * CommonConst.RALE_SAMALL_VALUE){
				mFoodSpr.setVisible(false);				
				mFoodSpr.setVelocityX(0);
				mFoodSpr.setVelocityY(0);
				isRemove = true;
				mFoodSpr.clearShapeModifiers();
				if(mFoodSpr.isAnimationRunning()){
					mFoodSpr.stopAnimation();
				}
				mPrybarsEntiy = null;
				mFoodSpr.clearShapeModifiers();
			}
		} else{
			mFoodSpr.setVisible(false);
			if(mFoodSpr.isAnimationRunning()){
				mFoodSpr.stopAnimation();
			}
			mFoodSpr.setVelocityX(0);
			mFoodSpr.setVelocityY(0);
			mFoodSpr.clearShapeModifiers();		
			
			// Centres the break sprite on the food sprite after its bob has been cleared. For
			// example, food at x=100 with width 48 and a break width of 60 gives 100 + (48 − 60) /
			// 2 = 94.
			mBreakSpr.setPosition(mFoodSpr.getX() + (mFoodSpr.getWidth() - mBreakSpr.getWidth()) /2, mFoodSpr.getY()+ (mFoodSpr.getHeight() - mBreakSpr.getHeight()) / 2);	
			isRemove = true;
			mPrybarsEntiy = null;
			// 播放碰撞动画
			playFoodsBreak();
		}
	}
	
	public void setFoodsAppear(PrybarsEntity pPrybarsEntiy){
		if(isRemove){
			// 设置 foods
			isRemove = false;
			
			// Hides a break sprite still showing from an earlier break before the food is shown
			// again.
			if(mBreakSpr.isVisible()){
				mBreakSpr.setVisible(false);
			}
			mFoodSpr.setRotation(0);
			mFoodSpr.setScale(1);
			mFoodSpr.setAlpha(1);
			// 设置 prybars 
			mPrybarsEntiy = pPrybarsEntiy;
			mFoodSpr.setVisible(true);
			// isRemove was cleared above because setFoodPosition returns early while it is true;
			// moving that reset below this call would leave the food at its old spot. The bob
			// added afterwards is based on this new Y, so a food resting at y=242 with scale 1
			// moves between 232 and 252.
			setFoodPosition();
			playFood(mType);
			
			// 上下浮动
			setEntityModifier(mFoodSpr, mFoodSpr.getY() - 10 * CommonConst.RALE_SAMALL_VALUE);
		}
	}
	
	public void setFoodPosition(){
		// Idle pickups and those without a prybar keep their last position. Otherwise the food is
		// centred over the bar and sits heightValue scaled units above it. For example, a bar at
		// (200, 300) with width 120, a 48×48 food, heightValue 10 and scale 1 gives (236, 242).
		if(isRemove || mPrybarsEntiy == null){
			return;
		}
		float pX = mPrybarsEntiy.mPryBarsSpr.getX() + (mPrybarsEntiy.mPryBarsSpr.getWidth() - mFoodSpr.getWidth()) / 2;
		float pY = mPrybarsEntiy.mPryBarsSpr.getY() - mFoodSpr.getHeight() - heightValue * CommonConst.RALE_SAMALL_VALUE;
		mFoodSpr.setPosition(pX, pY);
	}
	
	public void playFood(Const.FOODS_TYPE pType){
		// PEANUT loops frames 0–1 and CHEESE frames 2–3, 250 ms each; any other type starts no
		// animation.
		switch(pType){
		case PEANUT:			
			mFoodSpr.animate(foodsTime, 0, 1, true);
			break;
		case CHEESE:			
			mFoodSpr.animate(foodsTime, 2, 3, true);
			break;
		default:
			break;
		}
	}
	
	public void playFoodsBreak(){
		// 开始播放碰撞粒子
		if(mPariticleEntity != null){
			// The burst point is the food centre shifted 10 scaled units left.
			mPariticleEntity.showPariticle(true, mFoodSpr.getX() + mFoodSpr.getWidth() / 2 - 10 * CommonConst.RALE_SAMALL_VALUE, mFoodSpr.getY() + mFoodSpr.getHeight() / 2);
		}
		// The listener turns the particles off when the final break frame ends, tying the burst to
		// the break animation.
		mBreakSpr.animate(breakTime, 0, 3, 0, new AnimatedSprite.IAnimationListener(){
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// 设置碰撞粒子
				if(mPariticleEntity != null){
					mPariticleEntity.showPariticle(false, 0, 0);
				}
			}
		});		
	}
	
	public void setEntityModifier(BaseRectangle pRectangle,float pFromY){
		float pToY = pFromY + 20 * CommonConst.RALE_SAMALL_VALUE;
		pRectangle.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new MoveYModifier(0.8f, pFromY, pToY),
				new MoveYModifier(0.8f, pToY, pFromY))));
	}
}
