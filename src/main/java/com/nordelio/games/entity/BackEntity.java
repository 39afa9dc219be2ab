/*
 * A background decoration sprite, reused from a pool, that drifts against the velocity it is given
 * and is parked off-screen once it leaves the view. isRemove marks the sprite as free:
 * setDisappear sets it, and setAppear clears it and restarts motion through setVelocity.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Const;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class BackEntity{
	
	public boolean isRemove = false;
	public int mbackType = 0;
	public BaseAnimatedSprite mBackSpr;
	
	public BackEntity(TiledTextureRegion pRegion, F2FScene pScene, 
			int backLayer, float pRate, int pBackType){
		// Each instance gets its own scale, between 0.85 and 1.20 times pRate, and its own looping
		// frame time of 150–200 ms, so copies drawn from the same region do not look alike.
		mBackSpr = new BaseAnimatedSprite(0, 0, 
				MathUtils.random(0.85f, 1.20f) * pRate, pRegion.clone(), false);
		mBackSpr.animate(MathUtils.random(150, 200), true);
		mbackType = pBackType;
		isRemove = false;
		pScene.getLayer(backLayer).addEntity(mBackSpr);
	}
	
	public void setDisappear(){
		if(!isRemove){
			// The sprite counts as gone when its right edge is more than 15 scaled units past the
			// left edge, or it has drifted 15 units below the bottom, or it has drifted fully
			// above the top plus 10 units.
			if(mBackSpr.getX() + mBackSpr.getWidth() < -15*CommonConst.RALE_SAMALL_VALUE
			|| mBackSpr.getY() > CommonConst.CAMERA_HEIGHT + 15
			|| mBackSpr.getY() < -mBackSpr.getHeight() - 10){
				isRemove = true;
				mBackSpr.setVelocityX(0);
				mBackSpr.setVelocityY(0);
				// Both velocities are zeroed before parking, so the vertical check in setVelocity
				// picks a fresh drift direction after the next setAppear.
				mBackSpr.setPosition(CommonConst.CAMERA_WIDTH + 10,
						CommonConst.CAMERA_HEIGHT + 10);
			}
		}
	}
	
	public void setAppear(float pX, float pY, float pVeloctiyX){
		if(isRemove){
			mBackSpr.setPosition(pX, pY);
			isRemove = false;
			// isRemove must be cleared before this call, because setVelocity does nothing while
			// the entity is marked removed.
			setVelocity(pVeloctiyX);
		}
	}

	public void setVelocity(float pVeloctiyX){
		if(!isRemove){
			//背景随主角移动
			float backSpeed = -Const.getRelativeVelocity(pVeloctiyX, 0);
			// Type 1 moves at 0.2 of the negated relative speed and every other type at 0.35,
			// which gives a parallax depth. For example, a relative speed of 100 gives -20 or -35,
			// times RALE_SAMALL_VALUE.
			mBackSpr.setVelocityX(backSpeed*CommonConst.RALE_SAMALL_VALUE
					* (mbackType == 1? 0.2f : 0.35f));
			// The vertical drift is only picked while it is zero. random(1, 2) chooses the sign,
			// and the size is 10–20 scaled units, so an existing drift survives later speed
			// changes.
			if (mBackSpr.getVelocityY() == 0)
			{
				float putY = (MathUtils.random(1, 2) == 1? -1:1) * MathUtils.random(10, 20)
						* CommonConst.RALE_SAMALL_VALUE;
				mBackSpr.setVelocityY(putY);
			}
		}
	}
}
