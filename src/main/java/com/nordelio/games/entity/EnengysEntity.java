/*
 * Manages one reusable energy pickup made of three parts: a looping energy sprite, a one-shot
 * break sprite and a particle burst. Both sprites are added to the same scene layer when the
 * pickup is built. The isRemove flag marks the pickup as idle. setEnengysAppear claims an idle
 * pickup for a prybar, places it above that bar and starts an up-and-down bob. setEnergyDisappear
 * makes it idle again: silently once it has scrolled past the left edge, or otherwise with the
 * break animation and particles at its centre.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class EnengysEntity {	
	public GameScene mScene;
	/**
	 * True while the pickup is idle and free for reuse. setEnengysAppear acts only while it is
	 * true, so a shown pickup cannot be placed again until one of the disappear paths sets it
	 * back.
	 */
	public boolean isRemove = false;
		
	public float mRate = 1.0f;	
	public float heightValue = 10;
		
	public BaseAnimatedSprite mEnergySpr;
	public BaseAnimatedSprite mBreakSpr;
	public BarriersParticleEntity mPariticleEntity;
	
	public PrybarsEntity mPrybarsEntiy;
	
	/**
	 * Frame durations in milliseconds: three entries for break frames 0–2, two for the looping
	 * energy frames 10–11.
	 */
	long[] breakTime = new long[]{100,100,100};
	long[] energysTime = new long[]{80,80};
	
	public EnengysEntity(TiledTextureRegion pEneryRegion,TiledTextureRegion pBreakRegion,TextureRegion pParticlesRegion,
			float pX, float pY, GameScene pScene,int layerIndex,float pRate){
		mScene = pScene;		
		// rate
		mRate = pRate;
		
		float rateBlink = 1.0f;
		mEnergySpr = new BaseAnimatedSprite(pX,pY,rateBlink * pRate,pEneryRegion.clone(),false);
		mEnergySpr.setVisible(false);
		// Starts idle so the first setEnengysAppear call is accepted, even though the energy
		// animation below already runs while hidden.
		isRemove = true;
		pScene.getLayer(layerIndex).addEntity(mEnergySpr);
		
		playEnergy();		
		
		float rateBreak = 1.4f;
		mBreakSpr = new BaseAnimatedSprite(pX,pY,rateBreak * pRate,pBreakRegion.clone(),false);
		mBreakSpr.setVisible(false);
		pScene.getLayer(layerIndex).addEntity(mBreakSpr);
		
		// 设置 particle
		setParticle(pScene,pParticlesRegion,layerIndex);			
	}
	
	public void setParticle(GameScene pScene,TextureRegion pParticleRegion,int layerIndex){
		mPariticleEntity = new BarriersParticleEntity(pScene,pParticleRegion,layerIndex);
	}
	
	public void setEnergyDisappear(boolean pIsOutScreen) {		
		// 超屏
		if(pIsOutScreen){
			// Acts only once the right edge is more than 15 scaled units left of x = 0, so a
			// partly visible pickup is left alone and the call does nothing.
			if(mEnergySpr.getX() + mEnergySpr.getWidth() < - 15 * CommonConst.RALE_SAMALL_VALUE){
				mEnergySpr.setVisible(false);
				if(mBreakSpr.isVisible()){
					mBreakSpr.setVisible(false);
				}
				mEnergySpr.setVelocityX(0);
				mEnergySpr.setVelocityY(0);
				isRemove = true;
				mEnergySpr.clearShapeModifiers();
				if(mEnergySpr.isAnimationRunning()){
					mEnergySpr.stopAnimation();
				}
				mPrybarsEntiy = null;
			}
		}
		// 消除
		else{
			mEnergySpr.setVisible(false);
			if(mEnergySpr.isAnimationRunning()){
				mEnergySpr.stopAnimation();
			}
			// The bob is stopped before the break sprite is centred on the energy sprite, so the
			// burst sits where the pickup was last drawn. For example, energy at x=100 with width
			// 40 and a break width of 56 gives 100 + (40 − 56) / 2 = 92.
			mEnergySpr.clearShapeModifiers();
			// 设置 break 的位置
			mBreakSpr.setPosition(mEnergySpr.getX() + (mEnergySpr.getWidth() - mBreakSpr.getWidth()) /2, mEnergySpr.getY()+ (mEnergySpr.getHeight() - mBreakSpr.getHeight()) / 2);
			// 开始播放碰撞粒子
			playEnergyBreak();
			isRemove = true;
			mPrybarsEntiy = null;
		}
	}
	
	/**
	 * The burst point passed on is 10 scaled units left of the energy centre. Break frames 0–2
	 * play once at 100 ms each, 300 ms in all.
	 */
	public void playEnergyBreak(){
		if(mPariticleEntity != null){
			mPariticleEntity.showPariticle(true, mEnergySpr.getX() + mEnergySpr.getWidth() / 2 - 10 * CommonConst.RALE_SAMALL_VALUE, mEnergySpr.getY() + mEnergySpr.getHeight() / 2);
		}
		// The listener turns the particles off when the break animation ends, so the burst lasts
		// as long as the break frames.
		mBreakSpr.animate(breakTime, 0, 2, 0, new AnimatedSprite.IAnimationListener(){
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				// 设置碰撞粒子
				if(mPariticleEntity != null){
					mPariticleEntity.showPariticle(false, 0, 0);
				}
			}
		});		
	}
	
	public void setEnengysAppear(PrybarsEntity pPrybarsEntiy){
		if(isRemove){
			// 设置 energy
			isRemove = false;
			mEnergySpr.setRotation(0);
			mEnergySpr.setScale(1);
			mEnergySpr.setAlpha(1);
			// 设置对应的 prybars 
			mPrybarsEntiy = pPrybarsEntiy;	
			// The prybar must be stored before positioning. Positioning must come before the bob,
			// because the bob's range is read from the sprite's Y after this call.
			setEnergysPosition();
			mEnergySpr.setVisible(true);
			playEnergy();
			
			
			// The sprite bobs from 10 scaled units above its resting Y to 10 below and back, 0.8 s
			// each way. For example, resting at y=250 with a scale value of 1, it moves 240 → 260
			// → 240.
			setEntityModifier(mEnergySpr, mEnergySpr.getY() - 10 * CommonConst.RALE_SAMALL_VALUE);
		}
	}
	
	public void setEnergysPosition(){
		// Centres the sprite over the bar with heightValue scaled units between them. For example,
		// a bar at (200, 300) with width 120, a 40×40 energy sprite, heightValue 10 and scale 1
		// gives (240, 250). With no prybar the sprite keeps its old position.
		if(mPrybarsEntiy != null){
			float pX = mPrybarsEntiy.mPryBarsSpr.getX() + (mPrybarsEntiy.mPryBarsSpr.getWidth() - mEnergySpr.getWidth()) / 2;
			float pY = mPrybarsEntiy.mPryBarsSpr.getY() - mEnergySpr.getHeight() - heightValue * CommonConst.RALE_SAMALL_VALUE;
			mEnergySpr.setPosition(pX, pY);
		}
	}
	
	public void playEnergy(){
		mEnergySpr.animate(energysTime, 10, 11,true);
	}
	
	public void setEntityModifier(BaseRectangle pRectangle,float pFromY){
		// Each call adds a new modifier rather than replacing one, so only the isRemove guard and
		// the clearing on disappear stop bobs from stacking.
		float pToY = pFromY + 20 * CommonConst.RALE_SAMALL_VALUE;
		pRectangle.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new MoveYModifier(0.8f, pFromY, pToY),
				new MoveYModifier(0.8f, pToY, pFromY))));
	}
	

}
