/*
 * Builds the level-selection screen, with one stacked row per playable level showing a panel, an
 * icon, a title, help text and the best and daily scores. loadResource must run before
 * iniModeSprite, because it fills mLevelCount, the row arrays, the score strings and mFont. Rows
 * map to level indexes through mEffectLevelIndex. An update handler keeps isMove true for about
 * 200 ms after the first frame so that early taps are ignored. A release that stays inside one row
 * goes to onAreaTouch, which either shows a dialog, ignores a locked level, or switches the
 * activity status.
 */
package com.nordelio.games.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.Toast;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * 功能描述: 游戏难度模式选择
 */
public class LevelScene extends F2FScene 
{
	//游戏所有图片资源
	private TiledTextureRegion[] 	mTextureRegionMode;
	//模式选择精灵
	private BaseAnimatedSprite[]         mSpriteMode;		
	/**
	 * Icon per row; its tile frame is the row's original level index, not the row number.
	 */
	private BaseAnimatedSprite[]	     mIconSpr;
	//游戏返回按钮
	private CommonAnimatedSprite		 mSpriteBack;
	//模式描述文字
	private Text[]					 mModeTitle;          
	/**
	 * Help and score texts, parallel to mSpriteMode by row index.
	 */
	private Text[] 					 mModeHelpContext;
	private Text[] 					 mModeScoreContext;
	
	/**
	 * Best-score text plus daily-score text per row, built in LoadExtras before any Text object
	 * exists.
	 */
	private String[]                     mStrModeScore; 
	private Font						 mFont;
	
	
	/**
	 * Layer index used for the background and passed to the back button's touch animation.
	 */
	private final int Layer_Zero = 0;
	
	//游戏图标尺寸
	private static final float modePicWid = 600;
	/**
	 * Panel size in design units; iniModeSprite multiplies it by RALE_SAMALL_VALUE and also uses
	 * the scaled height to step rows down.
	 */
	private static final float modePicHei = 105;
	//模式数量
	private int mLevelCount = 0;
	//游戏模式图标移动时间
	private long       gameupdateTime;
	/**
	 * On the first frame remainTime is reset to 1, so the 2 * 60 start value is never counted
	 * down.
	 */
	private boolean    isRemainTimeFirst = true;
	private int        remainTime        = 2 * 60;
	//是否正在移动，移动时不响应用户点击
	private boolean    isMove            = true;
	private boolean    mEnableOprate     = false;
	//记录触屏初始点
	private float 	downPX 			= 0;
	private float 	downPY 			= 0;
	private float 	upPX 			= 0;
	private float 	upPY 			= 0;
	
	/**
	 * Original level index shown in each row: row i plays level mEffectLevelIndex.get(i).
	 */
	private ArrayList<Integer> mEffectLevelIndex = new ArrayList<Integer>();

	
	public LevelScene(F2FGameActivity pContext) 
	{
		super(2,pContext);
		
		// Must come before iniModeSprite, which reads the arrays, counts and font this fills.
		loadResource();
		iniBackGroud();
		iniBackButton();
		//商城
		new ShopButton().showShop(pContext, this,1,"LevelScene");
		//初始化游戏模式精灵和描述
		iniModeSprite();
		
		enableSceneTouch();
		//加载游戏时间定时器
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Worked timing: the first frame sets remainTime to 1 and stamps the time; once
				// 200 ms or more have passed it drops to 0, which enables taps and clears isMove.
				if(!mEnableOprate){
					if(isRemainTimeFirst)
					{
						remainTime = 1;
						gameupdateTime = System.currentTimeMillis();
						
						isRemainTimeFirst = false;
					}
					if(System.currentTimeMillis() - gameupdateTime >= 200)
					{
						gameupdateTime = System.currentTimeMillis();
						remainTime --;					
					}
					if(remainTime <=0){
						mEnableOprate = true;
						isMove = false;
					}
				}
			} 
			});
			}
	
	
	@Override
	public void loadScene() {
			
	}
	
	/**
	 * Keeps a level if its LevelInfo first entry is positive, or if its index lies past the end of
	 * LevelInfo. Example: four regions with LevelInfo {{3},{0},{1}} give rows for levels 0, 2 and
	 * 3, so mLevelCount becomes 3.
	 */
	private void LoadExtras()
	{
		//初始化游戏模式精灵
		mLevelCount = mTextureRegionMode.length;
		for(int i=0;i<mLevelCount;i++){
			if(i<PortConst.LevelInfo.length){
				if(PortConst.LevelInfo[i][0] > 0){
					mEffectLevelIndex.add(i);
				}
			}else{
				mEffectLevelIndex.add(i);
			}
		}
		// From here on mLevelCount counts visible rows, not texture regions.
		mLevelCount = mEffectLevelIndex.size();
		//初始化游戏模式精灵
		mSpriteMode     = new BaseAnimatedSprite[mLevelCount];
		//初始化模式描述精灵
		mIconSpr   = new BaseAnimatedSprite[mLevelCount];
		//初始化模式描述文字
		mModeTitle    = new Text[mLevelCount];
		mModeScoreContext = new Text[mLevelCount];
		mModeHelpContext = new Text[mLevelCount];
		mStrModeScore  = new String[mLevelCount];
		
		Resources res = mContext.getResources();
		// The "%d" placeholders are filled by plain text replacement with the score values.
		String format_score = res.getString(R.string.game_level_best_score);
		String daily_score  = res.getString(R.string.game_level_daily_score);
		
		for(int i = 0;i < mLevelCount;i++){
			// The best score is read for sub-level 0 and inside index 0 only, matching the daily
			// lookup.
			int maxScore   = mContext.getMGameInfo().getMaxLevelScoreByIndex(mEffectLevelIndex.get(i),0,0);
			mStrModeScore[i]  = format_score.replace("%d", String.valueOf(maxScore))
					+ daily_score.replace("%d", readGameDaiyScore(mEffectLevelIndex.get(i),0,0));
		}
	}
	
	/**
	 * Textures must load first, since LoadExtras takes the starting level count from
	 * mTextureRegionMode.length.
	 */
	private void loadResource() {
		loadTextrue();
		LoadExtras();
		loadFont();
	}
	
	private void loadFont()
	{
		mFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.SUBLEVEL_SCORE.mKey);
	}
	
	private void loadTextrue()
	{
		// Four regions fetched under the same key, so at most four rows can appear.
		mTextureRegionMode    = new TiledTextureRegion[4];
		mTextureRegionMode[0] = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LEVEL.mKey).clone();
		mTextureRegionMode[1] = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LEVEL.mKey).clone();
		mTextureRegionMode[2] = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LEVEL.mKey).clone();
		mTextureRegionMode[3] = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LEVEL.mKey).clone();
	}
	
	private void iniBackGroud() {
		TextureRegion mTRBackGround = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_LEVELBACK.mKey);
		// The background fills the whole camera on the bottom layer.
		Sprite bg = new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, mTRBackGround);
		this.getLayer(Layer_Zero).addEntity(bg);
	}
	
	private void iniBackButton()
	{
		TiledTextureRegion  mTRBack = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.BUTTON_LEFT.mKey);
		// The button tile is scaled by the same factor as the rest of the layout.
		float width  = mTRBack.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = mTRBack.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

		float back_original_x = width * 0.2f;
		//Button
		float back_original_y = CommonConst.CAMERA_HEIGHT - height * 1.20f;
		
		// Back button in the lower-left corner; its action returns to the main menu.
		mSpriteBack = new CommonAnimatedSprite(back_original_x,back_original_y,width, height, mTRBack.clone()) {
			@Override
			public void doAction() 
			{
				LevelScene.this.backToMenu();
			}
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				// Touches are refused while the opening delay runs or after leaving for the menu.
				if(!LevelScene.this.isMove){
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				return false;
			}
			};
			
		// Looping idle animation, then the frame range played when clicked.
		int start_index = mContext.commonResource.mNormal_Left_Start_Index;
		int end_index   = mContext.commonResource.mNormal_Left_End_Index;	
		//初始化动画
		mSpriteBack.animate(CommonConst.ANIMATION_DURATION_NORMAL,start_index,end_index,true);
		start_index = mContext.commonResource.mClick_Left_Start_Index;
		end_index   = mContext.commonResource.mClick_Left_End_Index;
		mSpriteBack.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK,start_index,end_index,Layer_Zero);
		//注册触屏检测
		this.registerTouchArea(mSpriteBack);
		//设置精灵所属图层
		this.getTopLayer().addEntity(mSpriteBack);
	}
		
	private void iniModeSprite()
	{
		// The rows are centred horizontally, and the first row starts 15 scaled units from the
		// top.
		float start_X = (CommonConst.CAMERA_WIDTH - modePicWid * CommonConst.RALE_SAMALL_VALUE) / 2.0f;
		float start_Y = 15 * CommonConst.RALE_SAMALL_VALUE;

		Resources res        = mContext.getResources();
		
		for(int i = 0;i < mLevelCount;i++){
			//选择模式区域界面
			mSpriteMode[i] = new BaseAnimatedSprite(start_X, start_Y,CommonConst.RALE_SAMALL_VALUE,
					mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_OVER_BTN.mKey).clone(), false);
			mSpriteMode[i].setWidth(modePicWid * CommonConst.RALE_SAMALL_VALUE);
			mSpriteMode[i].setHeight(modePicHei* CommonConst.RALE_SAMALL_VALUE);
			
			//模式描述区域界面
			mIconSpr[i]    = new BaseAnimatedSprite(start_X, start_Y,CommonConst.RALE_SAMALL_VALUE,mTextureRegionMode[i], false);
			// The icon frame is chosen by the original level index so that filtered-out levels
			// keep their artwork.
			mIconSpr[i].setCurrentTileIndex(mEffectLevelIndex.get(i));
			
			// The icon is right-aligned 10 scaled units inside the panel and centred vertically on
			// it.
			mIconSpr[i].setPosition(mSpriteMode[i].getX() + mSpriteMode[i].getWidth() - mIconSpr[i].getWidth() 
					- 10 * CommonConst.RALE_SAMALL_VALUE,
					mSpriteMode[i].getY() + (mSpriteMode[i].getHeight() - mIconSpr[i].getHeight())/2.0f);
			
			//Levle title
			String levelText = res.getString(Const.LevelTitle[mEffectLevelIndex.get(i)][0]);
			mModeTitle[i] = new Text(0, 0, mFont, levelText);
			mModeTitle[i].setPosition(mSpriteMode[i].getX() + 20 * CommonConst.RALE_SAMALL_VALUE,
					mSpriteMode[i].getY() + 15 * CommonConst.RALE_SAMALL_VALUE);
			//Level help
			levelText = res.getString(Const.LevelTitle[mEffectLevelIndex.get(i)][1]);
			mModeHelpContext[i] = new Text(0, 0, mFont, levelText);
			// The help line sits under the title, indented by 5 scaled units, and is drawn at 85%
			// size.
			mModeHelpContext[i].setPosition(mModeTitle[i].getX() + 5 * CommonConst.RALE_SAMALL_VALUE,mModeTitle[i].getY()+mModeTitle[i].getHeight());
			mModeHelpContext[i].setScale(0.85f);
			//模式描述文字
			mModeScoreContext[i] = new Text(0, 0, mFont, mStrModeScore[i]);
			// Uses the scaled height of the help text so the score line sits directly under the
			// shrunken help line.
			mModeScoreContext[i].setPosition(mModeTitle[i].getX() + 5 * CommonConst.RALE_SAMALL_VALUE,
					mModeHelpContext[i].getY()+mModeHelpContext[i].getHeightScaled() + 0*CommonConst.RALE_SAMALL_VALUE);
			mModeScoreContext[i].setScale(0.85f);
			
			// The next row starts below this panel with a 5-unit gap.
			start_Y += mSpriteMode[i].getHeight() + 5 * CommonConst.RALE_SAMALL_VALUE;
			
			getTopLayer().addEntity(mSpriteMode[i]);
			getTopLayer().addEntity(mIconSpr[i]);
			getTopLayer().addEntity(mModeTitle[i]);
			getTopLayer().addEntity(mModeHelpContext[i]);
			getTopLayer().addEntity(mModeScoreContext[i]);
			
		}
		
	}
	
	/**
	 * Inclusive bounds test against unscaled x, y, width and height; null gives false.
	 */
	private boolean checkInTouch(BaseRectangle pBaseSprite,float pTouchX,float pTouchY){
		if(pBaseSprite == null ){
			return false;
		}
		if(pTouchX >= pBaseSprite.getX() && pTouchX <= pBaseSprite.getX() + pBaseSprite.getWidth()
				&& pTouchY >= pBaseSprite.getY() && pTouchY <= pBaseSprite.getY() + pBaseSprite.getHeight()){
			return true;
		}
		return false;
	}
	
	@Override
	public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) 
	{
		for(int i = 0; i < touchEvents.size(); i++)
		{
			TouchEvent pSceneTouchEvent = touchEvents.get(i);
			if(pSceneTouchEvent == null){
				continue;
			}
			// Only the press position is recorded here; the decision waits for the release.
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)
			{
				downPX = pSceneTouchEvent.getX();
				downPY = pSceneTouchEvent.getY();
			}
			else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
			{
				//商城按钮处理
				if(isChildSceneClick)
				{
					// The flag is cleared and the rest of this event batch is dropped, so a
					// release meant for the shop does not select a level.
					isChildSceneClick = false;
					break;
				}
				//正在移动，不响应用户点击
				if(isMove){
					break;
				}
				upPX = pSceneTouchEvent.getX();
				upPY = pSceneTouchEvent.getY();					
				// Vertical travel under the scaled minimum counts as a tap; larger travel selects
				// nothing.
				if(Math.abs(downPY - upPY) < CommonConst.MIN_TOUCH_DEFAUT_Y * CommonConst.RALE_SAMALL_VALUE)//点击无移动时，判断点击的模式
				{
					for(int j = 0;j < mLevelCount ;j++)
					{
						// Both press and release must fall in the same row, so sliding from one
						// row to another selects nothing.
						if(mSpriteMode[j] != null && checkInTouch(mSpriteMode[j],downPX, downPY)  && checkInTouch(mSpriteMode[j],upPX, upPY)){
							onAreaTouch(mEffectLevelIndex.get(j));
							return;
						}
					}
				}
				else if(Math.abs(downPY - upPY) >= CommonConst.MIN_TOUCH_DEFAUT_Y * CommonConst.RALE_SAMALL_VALUE)//模式是否移动
				{
				}
			}
		}
	}
	
	/**
	 * True only for levels listed in SMS_LEVEL that have no stored SMS flag yet.
	 */
	private boolean checkIsNeedSMS(int index){
		for(int i=0;i<Const.SMS_LEVEL.length;i++){
			if(index == Const.SMS_LEVEL[i]){
				boolean hasSMS = mContext.loadSMSPreferences(String.valueOf(index));
				return !hasSMS;
			}
		}
		return false;
	}
	
	private void onAreaTouch(int levelIndex){
		// The checks run in order, SMS requirement, then lock, then storage mode, then multi-mode,
		// so an SMS-gated level shows the dialog even if it is also locked.
		if(Const.enableSMS && checkIsNeedSMS(levelIndex)){
			isSMSSendCanle = false;
			mContext.showMsgDialog(17);
		}else if(checkIsLock(levelIndex)){
			// 锁定的关卡不响应
		}
		//如果当前游戏为单重连发模式等
		else if(CommonConst.GAME_STORAGE_MODE_ON && levelIndex == CommonConst.GAME_STORAGE_MODE_LEVEL){
			// Storage mode switches status directly and does not go through the LevelInfo check in
			// moveToNext.
			Const.isMultiMode = false;
			mContext.setStatus(F2FGameActivity.Status.GAME_STORAGE);
			CommonConst.LEVEL_ACTIVE_MODE_INDEX = levelIndex;	
		}else if(Const.GMAE_MULTIMODE == levelIndex){
			//多重模式
			if(PortConst.enableMultiMode){
				Const.isMultiMode = true;
			}else{
				Const.isMultiMode  = false;
			}
			// Multi-mode is turned on only when the port enables it; the level itself is always
			// launched.
			moveToNext(levelIndex);
		}else{
			Const.isMultiMode  = false;
			moveToNext(levelIndex);
		}
	}
	
	private void moveToNext(int levelIndex){
		// Indexes outside LevelInfo are ignored, even though LoadExtras can show rows for them.
		if(PortConst.LevelInfo == null || levelIndex >= PortConst.LevelInfo.length){
			return;
		}
		if(PortConst.LevelInfo[levelIndex][0] > 0){
			if(!Const.ONCE_LOAD_ALL_RESOURES){
				// Level resources are released before the next screen unless everything stays
				// loaded.
				mContext.commonResource.unloadLevelResource();
			}
			Const.GAME_MODEID  = levelIndex;
			CommonConst.LEVEL_ACTIVE_MODE_INDEX = levelIndex;
			mContext.getMGameInfo().setMLevelIndex(levelIndex);
			// Goes to the sub-level screen only when it is enabled and the level has more than one
			// sub-level.
			if(PortConst.enableSubLevelOption && PortConst.LevelInfo[levelIndex][0] >1){
				mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);		
			}else{
				mContext.setStatus(F2FGameActivity.Status.GAME);
			}
		}else{
			// A level with a zero count shows a toast message and stays on this screen.
			Toast.makeText(mContext, mContext.getResources().getString(R.string.Barrier_shielding), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * With isLeft false, true when the first row's centre plus a third of the camera height
	 * reaches the bottom edge; with isLeft true, true when the last row's top minus a third is at
	 * or above the top edge.
	 */
	private boolean checkOutSide(boolean isLeft)
	{
		if((!isLeft) && mSpriteMode != null && mSpriteMode[0] != null && mSpriteMode[0].getY() + mSpriteMode[0].getHeight()/2.0f 
				+ CommonConst.CAMERA_HEIGHT/3 >= CommonConst.CAMERA_HEIGHT){
			return true;
		}
		else if(isLeft && mSpriteMode != null && mSpriteMode[mLevelCount - 1] != null 
				&& mSpriteMode[mLevelCount - 1].getY() - CommonConst.CAMERA_HEIGHT/3 <= 0){
			return true;
		}
		return false;
	}
	
	@Override
	public void back()
	{
		// Plays the back button's click animation, which leads through doAction to backToMenu.
		mSpriteBack.setAreaTouchecdAnimation();
	}
	
	public void backToMenu()
	{
		// Setting isMove blocks further taps while the status change is carried out.
		isMove = true;
		mContext.setStatus(F2FGameActivity.Status.MAINMENU);
	}
	
	private boolean checkIsLock(int index){
		for(int i=0;i<Const.LOCK_LEVEL.length;i++){
			if(index == Const.LOCK_LEVEL[i]){
				return true;
			}
		}
		return false;
	}
	
	private String readGameDaiyScore(int pLevel, int pSubLevel, int pInsideIndex)
	{
		// Values are stored as "yyyyMMdd:score"; a missing key defaults to today with score 0.
		SharedPreferences	gamePreferences =  mContext.getSharedPreferences(Const.GAME_NAME+"GameInfo",Context.MODE_WORLD_READABLE );
		String nowDay = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		String[] splitData = gamePreferences.getString(String.format("PERFERANCE_DAILY_MODEL%d_%d_%d", pLevel,pSubLevel,pInsideIndex), nowDay+":0").split(":");
		String historyDay = splitData[0];
		int score = Integer.parseInt(splitData[1]);
		// A score saved on an earlier day reads as "0". Example: "20240101:55" read on a later day
		// returns "0", and read on the same day returns "55".
		if(!nowDay.equals(historyDay)){
			return "0";
		}
		return score+"";
	}
	
}
