/*
 * Builds and runs the animated main menu: a still backdrop, a moon, twinkling stars, swinging
 * lights and pooled birds and airlines on layer 0, a title with a play button on layer 1, and the
 * menu buttons on layer 2. The constructor calls loadScene, which creates every piece and then
 * registers a per-frame handler. Each frame, that handler shifts an invisible parallax layer to
 * derive a distance in mMeter and updates every pooled background entity. Once enough distance has
 * passed since the last spawn, it reuses free bird or airline entities from mBirdEntity. Pressing
 * play runs the button animation and then switches the activity status.
 */
package com.nordelio.games.scene;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.MainMenuButtons;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.BackEntity;
import com.nordelio.games.entity.LevelInfoEntity;
import com.nordelio.games.entity.ParallaxLayer;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class MainMenuScene extends F2FScene{

	/**
	 * Built in initMenuSprites on layer 2 and handed out through getMainMenuButtons.
	 */
	private MainMenuButtons mMainMenuButtons;
	
	/**
	 * Pool holding both the bird entities (type value 1) and the airline entities (type value 2);
	 * setBackDetailAppear reuses free entries instead of creating new ones.
	 */
	public ArrayList<BackEntity> mBirdEntity = new ArrayList<BackEntity>();	
	public LevelInfoEntity levleInfo = null;
	/**
	 * Distance of the last spawn attempt. Starting at -30 puts a zero distance 30 units past it,
	 * so a spawn can happen on the first frame when minbackDetailDistance is at most 30.
	 */
	public float backDetailLastApearMeter = -30;
	/**
	 * Per-frame scroll step set by updateStoneLayer and handed to each entity that appears.
	 */
	public float extendValue = 0;
	public long lastMeter = 0;
	
	public BaseAnimatedSprite moonSpr;
	public BaseAnimatedSprite[] starSpr;
	public ParallaxLayer waveLayer;
	
	/**
	 * Kept in a field so the anonymous touch handler can start its animation.
	 */
	BaseAnimatedSprite startGameBtn;
	
	public MainMenuScene(F2FGameActivity pContext) {
		super(3,pContext);
		loadScene();
	}

	@Override
	public void loadScene() {
		// Touch areas are tested starting from the frontmost one.
		this.setOnAreaTouchTraversalFrontToBack();
		
		levleInfo = new LevelInfoEntity();
		levleInfo.levelNum = 0;
		
		initBackgroudScene(this);
		iniBackDetail(this,0);
		// Type 0 fills the pool with birds and type 1 with airlines; the counts come from
		// Const.backDetailCount.
		iniBackDetailList(this,0,Const.backDetailCount[0],0);
		iniBackDetailList(this,0,Const.backDetailCount[1],1);
		iniLight(this,0);
		initPlayButton(this,1);
		initMenuSprites(this,2);
		
		// Order per frame matters: the distance is updated first, so the spawn check in
		// setBackDetailAI sees the current mMeter and the new extendValue.
		this.registerUpdateHandler(new IUpdateHandler()
		{
			@Override
			public void onUpdate(final float pSecondsElapsed) 
			{
				updateStoneLayer();
				updateGameInfoStatus();
				setBackDetailAI(0);
			}

			@Override
			public void reset() 
			{
				
			}	
		});
	}
	
	private void initBackgroudScene(Scene pScene)
	{
		TextureRegion textureRegion = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAIN_MENU.mKey);
		// Black color and a parallax change rate of 5; the single entity's factor of 0 keeps the
		// menu image still whatever the rate.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		autoParallaxBackground.addParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, textureRegion)));
		pScene.setBackground(autoParallaxBackground);
		
		// Invisible strip whose parallax value serves only as the scroll counter read by
		// updateStoneLayer.
		Rectangle roadRect = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH * CommonConst.RALE_SAMALL_VALUE, 5);
		roadRect.setVisible(false);
		waveLayer = new ParallaxLayer(1,roadRect.getWidth(),roadRect.getHeight());
		waveLayer.addEntity(roadRect);
		this.getLayer(0).addEntity(waveLayer);	
	}
	
	private void initMenuSprites(Scene pScene,int pLayerIndex)
	{
		mMainMenuButtons = new MainMenuButtons(mContext,this,pLayerIndex);
		mMainMenuButtons.createButtons();
	}
	
	private void initPlayButton(Scene pScene,int pLayerIndex)
    {
		BaseFont fontTitle = mContext.mResource.getBaseFontByKey(Resource.FONT.GAME_TITLE.mKey);
    	String titleWord = mContext.getResources().getString(R.string.game_title_0);
    	String titleWord2 = mContext.getResources().getString(R.string.game_title_1);

    	ChangeableText gameName1 = new ChangeableText(0,0,fontTitle, titleWord);
    	gameName1.setPosition((CommonConst.CAMERA_WIDTH-gameName1.getWidth())/2, 85*CommonConst.RALE_SAMALL_VALUE);
		pScene.getLayer(pLayerIndex).addEntity(gameName1);
		// The second title line is added only when its string is non-empty, placed 18 scaled
		// pixels below the first.
		if(titleWord2 != null && !titleWord2.equals(""))
		{
			ChangeableText gameName2 = new ChangeableText(0,0,fontTitle, titleWord2);
			gameName2.setPosition((CommonConst.CAMERA_WIDTH-gameName2.getWidth())/2, gameName1.getY() + gameName1.getHeight() + 18*CommonConst.RALE_SAMALL_VALUE);
			pScene.getLayer(pLayerIndex).addEntity(gameName2);
		}

    	//开始游戏按钮
    	float bntPlayPY = 200*CommonConst.RALE_SAMALL_VALUE;
    	float buttonScale = CommonConst.RALE_SAMALL_VALUE;
   		TiledTextureRegion buttonRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_BUTTON.mKey);
   		// Eight durations for frames 0 to 7 of the press animation; the last three frames play
   		// faster.
   		final long[] playStartsTime = {120,120,120,120,120,85,85,85};
   		startGameBtn = new BaseAnimatedSprite(0, 0,buttonScale,buttonRegion,false)
		{				
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				boolean bHandled = false;
				// Only ACTION_DOWN is consumed; other actions return false.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
				{
					// Plays the press animation once. The screen changes only when it ends: to level
					// select if enabled, else to sublevel select if enabled, else to the game.
					startGameBtn.animate(playStartsTime,0, 7, 0, new IAnimationListener() {
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) 
						{		
							if(PortConst.enableLevelOption)
							{
								MainMenuScene.this.mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
							}
							else if(PortConst.enableSubLevelOption)
							{
								MainMenuScene.this.mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
							}
							else
							{
								MainMenuScene.this.mContext.setStatus(F2FGameActivity.Status.GAME);
							}
						}
					} );
					bHandled = true;
				}
				return bHandled;
			}
		};
		startGameBtn.setPosition((CommonConst.CAMERA_WIDTH-startGameBtn.getWidth())/2, bntPlayPY);
		pScene.getLayer(pLayerIndex).addEntity(startGameBtn);
		pScene.getLayer(pLayerIndex).registerTouchArea(startGameBtn);
		
		// Label centered on the button, then drawn at 70 percent.
		ChangeableText startGameTxt = new ChangeableText(0,0,fontTitle, mContext.getResources().getString(R.string.str_play));
		startGameTxt.setPosition(startGameBtn.getX() + (startGameBtn.getWidth() - startGameTxt.getWidth())/2,
										startGameBtn.getY() + (startGameBtn.getHeight() - startGameTxt.getHeight())/2);
		startGameTxt.setScale(0.7f);
		pScene.getLayer(pLayerIndex).addEntity(startGameTxt);

    }
	
	public MainMenuButtons getMainMenuButtons()
	{
		return mMainMenuButtons;
	}
	
	public void iniBackDetail(F2FScene pScene,int pLayerIndex)
	{	
		//月亮
		TiledTextureRegion moonRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_MOON.mKey);
		moonSpr = new BaseAnimatedSprite(0,0,CommonConst.RALE_SAMALL_VALUE,moonRegion,false);
		// Moon placed at random within a 20 by 20 scaled box; backgourdIndex 1 loops frames 0 to
		// 2, and any other value loops frames 3 to 5, at 200 ms each.
		moonSpr.setPosition(MathUtils.random(660.0f, 680.0f)*CommonConst.RALE_SAMALL_VALUE, MathUtils.random(90.0f,110.0f)*CommonConst.RALE_SAMALL_VALUE);
		pScene.getLayer(pLayerIndex).addEntity(moonSpr);
		if(Const.backgourdIndex == 1)moonSpr.animate(new long[]{200,200,200},0, 2, true);
		else moonSpr.animate(new long[]{200,200,200},3, 5, true);
		//闪星
		starSpr = new BaseAnimatedSprite[12];
		for(int i = 0;i < starSpr.length;i++)
		{
			// Each star gets its own random scale and a cloned region, so the tile index set by
			// one star's animation does not move the others.
			starSpr[i] = new BaseAnimatedSprite(0,0,CommonConst.RALE_SAMALL_VALUE * MathUtils.random(0.5f, 1.15f),
					mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_STAR.mKey).clone(),false);
			int starTime = MathUtils.random(100, 130);
			// Stars 0 to 6 use the first frame pair of the chosen set (0-1 or 4-5), and stars 7 to
			// 11 the second (2-3 or 6-7).
			if(i<7)
			{
				if(Const.backgourdIndex == 1)starSpr[i].animate(new long[]{starTime,starTime},0, 1, true);
				else starSpr[i].animate(new long[]{starTime,starTime},4, 5, true);
			}	
			else
			{  if(Const.backgourdIndex == 1)starSpr[i].animate(new long[]{starTime,starTime},2, 3, true);
			   else starSpr[i].animate(new long[]{starTime,starTime},6, 7, true);
			}
			
			starSpr[i].setRotation(MathUtils.random(15, 180));
			starSpr[i].setPosition(MathUtils.random(20.0f, 760.0f)*CommonConst.RALE_SAMALL_VALUE, MathUtils.random(35.0f,250.0f)*CommonConst.RALE_SAMALL_VALUE);
			pScene.getLayer(pLayerIndex).addEntity(starSpr[i]);
		}
	}
	   
	public void iniBackDetailList(F2FScene pScene,int pLayerIndex,int pCount,int pType)
	{
		int typeValue;
		TiledTextureRegion detailRegion;
		if(pType == 0) 
		{
			detailRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_BIRDS.mKey);
			typeValue = 1;
		}else
		{	
			detailRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_AIRLINE.mKey);
			typeValue = 2;
		}
		
		for(int i = 0;i < pCount;i++)
		{
			mBirdEntity.add(new BackEntity(detailRegion,pScene,pLayerIndex,CommonConst.RALE_SAMALL_VALUE,typeValue));
		}
	}
	
	public void updateGameInfoStatus()
	{
		// Runs every frame on all pooled entities, whether shown or free.
		for(int i = 0;i < mBirdEntity.size();i++)
		{
			mBirdEntity.get(i).setDisappear();
			mBirdEntity.get(i).setVelocity(10);
		}
	}
	
	public void setBackDetailAI(int pLevelNum)
	{
		// Reloads the detail info only when the requested level differs from the stored one and
		// has an entry in BACKDETAIL_Design. Since this is called with 0 every frame, the check
		// stays false after the first load while backLevelNum stays 0.
		if(pLevelNum != levleInfo.backLevelNum && Const.BACKDETAIL_Design.length>pLevelNum)
		{
			levleInfo.backLevelNum = pLevelNum;
			levleInfo.setBackDetailInfo(Const.BACKDETAIL_Design[levleInfo.backLevelNum]);
		}
		
		setBackDetailAppear();
	}
	
	public void setBackDetailAppear()
	{
		
		// Spawns are spaced by distance, not time: with minbackDetailDistance 20 and a last spawn
		// at 45, the next attempt comes when mMeter reaches 65. The distance is stored even if no
		// free entity is found, so a fully used pool skips that slot.
		if(mMeter - backDetailLastApearMeter >= levleInfo.minbackDetailDistance)
		{	
			backDetailLastApearMeter = mMeter;
			int detailType = 0;  //随机出现背景细节
			// Draws below 750 out of 1 to 1000 choose birds, the rest an airline.
			if(MathUtils.random(1,1000)<750)detailType =  1;	 //鸟的概率是75%
			else detailType = 2;
			
			if(detailType == 1 || detailType == 2)
			{
				int nMaxCount = 1;
				int nCount = 0;
				// Birds appear in groups of one or two and airlines singly; the loop stops once
				// that many free entities of the matching type are placed.
				if(detailType == 1)nMaxCount = MathUtils.random(1, 2);
				for(int i = 0;i < mBirdEntity.size();i++)
				{
					if(nCount == nMaxCount)break;
					if(mBirdEntity.get(i).isRemove && (mBirdEntity.get(i).mbackType == detailType))
					{
						// Each entity appears at x 800 to 830 and y 12 to 280, both scaled, and
						// receives the current scroll step.
						mBirdEntity.get(i).setAppear((MathUtils.random(800.0f, 830.0f))*CommonConst.RALE_SAMALL_VALUE, MathUtils.random(12, 280)*CommonConst.RALE_SAMALL_VALUE,this.extendValue);
						nCount++;
					}
				}
			}			
		}
	}
	
	private void updateStoneLayer()
	{
		// Uses the speed at index 1 of STONE_SPEED_Design; the step is applied per frame, not
		// scaled by elapsed time.
		extendValue = Const.STONE_SPEED_Design[1]*CommonConst.RALE_SAMALL_VALUE;

		waveLayer.setParallaxValue(waveLayer.getParallaxValue() - extendValue);
		// The parallax value only decreases, so the absolute value makes the distance positive.
		// Each camera width scrolled adds 10 * 1.5 * 3 = 45, so a value of minus two widths yields
		// 90, with the cast truncating fractions.
		mMeter = Math.abs((int)((waveLayer.getParallaxValue()*10)/CommonConst.CAMERA_WIDTH*1.5f*3));
	}
	
	public void iniLight(F2FScene pScene,int pLayerIndex)
	{
		BaseAnimatedSprite[] lightSpr = new BaseAnimatedSprite[4];
		for(int i = 0;i < lightSpr.length;i++)
		{
			lightSpr[i] = new BaseAnimatedSprite(0,0,CommonConst.RALE_SAMALL_VALUE * MathUtils.random(0.75f, 1.1f),
					mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LIGHT.mKey).clone(),false);
			float duration = MathUtils.random(3.0f,4.5f);
			float fromRoation  = -MathUtils.random(10, 30);
			float toRoation = MathUtils.random(30, 45);
			// Pivot at the bottom middle, so each light sweeps around its base.
			lightSpr[i].setRotationCenter(lightSpr[i].getWidth()/2, lightSpr[i].getHeight());
			lightSpr[i].animate(MathUtils.random(150, 250),true);
			// Each light loops from a random angle of -10 to -30 degrees up to 30 to 45 degrees
			// and back, each leg taking the same random 3 to 4.5 seconds.
			lightSpr[i].addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new RotationModifier(duration,fromRoation,toRoation),
					                                                                   new RotationModifier(duration,toRoation,fromRoation))));
			pScene.getLayer(pLayerIndex).addEntity(lightSpr[i]);
		}
		// Positions are fixed per index after the loop; only scale, frame timing and swing are
		// random.
		lightSpr[0].setPosition(80*CommonConst.RALE_SAMALL_VALUE, 103*CommonConst.RALE_SAMALL_VALUE);
		lightSpr[1].setPosition(180*CommonConst.RALE_SAMALL_VALUE, 100*CommonConst.RALE_SAMALL_VALUE);
		lightSpr[2].setPosition(425*CommonConst.RALE_SAMALL_VALUE, 130*CommonConst.RALE_SAMALL_VALUE);
		lightSpr[3].setPosition(630*CommonConst.RALE_SAMALL_VALUE, 110*CommonConst.RALE_SAMALL_VALUE);
	}
}
