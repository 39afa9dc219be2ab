/*
 * Wraps one pickup sprite that is reused: the constructor builds it hidden and free on a scene
 * layer, setToolsAppear claims it only while free and binds it to a PrybarsEntity, placing it
 * above that bar, and setToolsDisappear frees it again, either once it has left the screen on the
 * left or at once. setVelocity moves it horizontally only while it is in play, and playTools picks
 * a two-frame animation by item type.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Pooled item sprite. isRemove marks it as free, and setToolsAppear brings it back into play.
 */
public class ToolsEntity  {

	public BaseAnimatedSprite mToolsSpr;
	public boolean isRemove = false;
	public float mRate = 1.0f;
	
	/**
	 * 当道具与引池绑定时，道具的纵向位移
	 */
	public float heightValue = 80.0f;
	
	/**
	 * Bar the item sits above; it is cleared whenever the item is freed, which makes
	 * setToolsPosition do nothing until the next setToolsAppear.
	 */
	public PrybarsEntity mPrybarsEntiy;
	public Const.TOOLS_TYPE mType;
	public GameScene mScene;
	
	long[] toolsTime = {80,80};
	
	public ToolsEntity(TiledTextureRegion pToolsRegion, float pX, float pY, GameScene pScene, int pLayerIndex, float pRate, Const.TOOLS_TYPE pType)
	{
		this.mScene = pScene;
		this.mRate = pRate;
		this.mType = pType;
		// Uses a clone of the region so this sprite's current tile is not shared with other
		// sprites built from the same region.
		this.mToolsSpr = new BaseAnimatedSprite(pX, pY, pRate * 1.0f,pToolsRegion.clone(), false);
	
		mToolsSpr.setVisible(false);
		// Starts hidden and free, so the first setToolsAppear call shows it.
		isRemove = true;
		pScene.getLayer(pLayerIndex).addEntity(this.mToolsSpr);
		
		playTools();
	}
	
	public void setToolsDisappear(boolean pIsOutScreen)
	{
		if(pIsOutScreen)
		{
			// The item counts as off-screen once its right edge is left of -15 scaled units; with
			// a factor of 1, x = -100 and width 80 give -20, so it is freed.
			if((mToolsSpr.getX() + mToolsSpr.getWidth()) < -15.0f * CommonConst.RALE_SAMALL_VALUE)
			{
				mToolsSpr.setVisible(false);
				mToolsSpr.setVelocityX(0);
				mToolsSpr.setVelocityY(0);
				isRemove = true;
				mToolsSpr.clearShapeModifiers();
				if(mToolsSpr.isAnimationRunning())
					mToolsSpr.stopAnimation();
				mPrybarsEntiy = null;
			}
		}
		else
		{
			mToolsSpr.setVisible(false);
			if(mToolsSpr.isAnimationRunning())
				mToolsSpr.stopAnimation();
			mToolsSpr.setVelocityX(0);
			mToolsSpr.setVelocityY(0);
			mToolsSpr.clearShapeModifiers();
			isRemove = true;
			
			mPrybarsEntiy = null;
		}
	}
	
	public void setToolsAppear(PrybarsEntity pPrybarsEntiy)
	{
		// Calls on an item already in play are ignored, so it is never moved to a second bar.
		if(isRemove)
		{
			this.isRemove = false;
			mToolsSpr.setRotation(0.0f);
			mToolsSpr.setScale(1.0f);
			mToolsSpr.setAlpha(1.0f);
			this.mPrybarsEntiy = pPrybarsEntiy;
			mToolsSpr.setVisible(true);
			setToolsPosition();
			
			playTools();
		}
		
	}
	
	public void setToolsPosition()
	{
		if(mPrybarsEntiy != null)
		{
			// Centres the item over the bar and lifts it by its own height plus heightValue
			// scaled: a bar at x 100 with width 60 and a tool width of 20 gives x 120.
			float pX = mPrybarsEntiy.mPryBarsSpr.getX() + (mPrybarsEntiy.mPryBarsSpr.getWidth() - mToolsSpr.getWidth())/ 2;
			float pY = mPrybarsEntiy.mPryBarsSpr.getY() - mToolsSpr.getHeight() - heightValue * CommonConst.RALE_SAMALL_VALUE;

			mToolsSpr.setPosition(pX, pY);
		}
	}
	
	public void playTools()
	{
		int startIndex = 0;
		int endIndex = 1;
		
		// Each type maps to its own pair of tiles; an unlisted type plays tiles 0 and 1.
		switch (mType) {
		case PEANUT_TOOLS:
			startIndex = 8;
			endIndex = 9;
			break;
		case LENGHT_TOOLS:
			startIndex = 6;
			endIndex = 7;
			break;
		case SHORT_TOOLS:
			startIndex = 4;
			endIndex = 5;
			break;
		case BALLOON_TOOLS:
			startIndex = 14;
			endIndex = 15;
			break;
		case ROCKET_TOOLS:
			startIndex = 12;
			endIndex = 13;
			break;
		default:
			break;
		}
		mToolsSpr.animate(toolsTime, startIndex, endIndex, true);
	}
	
	public void setVelocity(float pExtendValue)
	{
		// Free items are skipped, so a freed item keeps the zero speed that setToolsDisappear gave
		// it.
		if(!isRemove)
		mToolsSpr.setVelocityX(Const.getRelativeVelocity(pExtendValue, 0));
	}
}
