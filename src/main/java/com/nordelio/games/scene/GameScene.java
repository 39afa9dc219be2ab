/*
 * Runs one session of a side-scrolling jumping game. The scene builds its HUD, background, role, a
 * start bar and pooled bars, collectibles and background flyers, then registers one frame handler
 * that drives everything. Each running frame advances the scroll distance, performs jumps queued
 * by the touch handlers, spawns bars with the current level's collectible attached, advances the
 * difficulty stage and checks for a fall off screen. updateGameInfoStatus then moves every pooled
 * entity and resolves its collision with the role. After game over or a menu choice, the handler
 * waits for the camera to return to the origin and hands control back to the activity according to
 * outGameFlg.
 */
package com.nordelio.games.scene;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.HudMenu;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.ContextMenuScene;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.entity.BackEntity;
import com.nordelio.games.entity.BalloonEntity;
import com.nordelio.games.entity.BarriersEntity;
import com.nordelio.games.entity.EnengysEntity;
import com.nordelio.games.entity.FoodsEntity;
import com.nordelio.games.entity.LevelInfoEntity;
import com.nordelio.games.entity.MonkGameOverDialog;
import com.nordelio.games.entity.MonkHelpDialog;
import com.nordelio.games.entity.MonkTextDialog;
import com.nordelio.games.entity.ParallaxLayer;
import com.nordelio.games.entity.PrybarsEntity;
import com.nordelio.games.entity.RoleEntity;
import com.nordelio.games.entity.ToolsEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 游戏单元
 *
 */
public class GameScene extends F2FScene {
    //子场景状态选择
    public static enum ChildSceneStatus {
        /**
         * This class only ever assigns GAME_HELP_DIALOG and GAME_START_DIALOG to mStatus, and
         * onTextDialogOKBtn reacts only to GAME_START_DIALOG.
         */
        UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL,
        GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE
    }

    /**
     * Holds a single invisible rectangle, so nothing visible is drawn from it. Its parallax value
     * is shifted by extendValue every running frame and is the only source of mMeter.
     */
    public ParallaxLayer waveLayer;   //跑道图层
    public BalloonEntity mBalloonEntity;//气球对象
    public PrybarsEntity mStartParbarsEntity;//开始横杆对象
    public RoleEntity mGameRole;//游戏主角
    /**
     * Recomputed each frame in updateStoneLayer from the parallax offset rather than accumulated.
     * An offset of -CAMERA_WIDTH gives |(-W)*10/W*1.5*3| = 45. Bar spacing, background detail
     * spacing and stage progression all compare against it.
     */
    public int mMeter = 0;//游戏跑了的距离
    /**
     * Raised by food, barrier, peanut and energy collisions. Only collideBarriers floors it at
     * zero, because barrier scores can be negative. It is compared with maxScore for the record
     * effect and for the save at game over.
     */
    public int mScore = 0;//游戏分数
    public HudMenu mHudMenu;//游戏菜单对象
    /**
     * REMAIN_TIME and GAME_LIFE are only passed to the HudMenu constructor. initializeHudScene
     * hides the timer text and bar afterwards, and lives are turned off with disShowLife(false).
     */
    private int REMAIN_TIME = 120;//游戏的剩余时间
    private int GAME_LIFE = 3;//游戏生命值
    /**
     * Copied from the process-wide static CommonConst.GAME_HELP_SHOW by loadHelpPreferences, which
     * then clears that static. Only the first scene built in a process therefore reads true here.
     */
    public boolean isFirstPlayGame = true;//是游戏的第一次运行游戏


    /**
     * Master switch for the frame handler. startGame sets it, and checkGameOver clears it when the
     * role falls off the bottom; while it is false, entities stop moving and colliding.
     */
    private boolean enableOp = false;//游戏能否操作
    /**
     * Every menu and dialog handler below sets this to true, and isChildSceneClick() reads it
     * back.
     */
    public boolean isChildSceneClick = false;
    //当前游戏选择的游戏类型
    public int level = 0;
    /**
     * level decides which collectible pools startGame builds and which spawn AI setPryBarsAppear
     * runs: 0 food, 1 energy bottles, 2 barriers, 3 food plus tools and peanuts. Together with
     * subLevel and insideIndex it also keys the saved best score, the stars and the daily score.
     */
    public int subLevel = 0;
    public int insideIndex = 0;
    //当前最好的记录
    public int maxScore = 0;

    //游戏子场景状态
    private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;

    //游戏各对象的SPRITE集合
    public ArrayList<BarriersEntity> mBarriersEntity = new ArrayList<BarriersEntity>();//障碍物
    /**
     * Each pool is filled once in startGame and never resized. Entities are recycled through their
     * isRemove flag: the spawn methods take the first entity whose isRemove is true.
     */
    public ArrayList<ToolsEntity> mToolsEntity = new ArrayList<ToolsEntity>();//道具
    public ArrayList<EnengysEntity> mEnengysEntity = new ArrayList<EnengysEntity>();//能量瓶
    public ArrayList<FoodsEntity> mFoodsEntity = new ArrayList<FoodsEntity>();//食物
    public ArrayList<PrybarsEntity> mPrybarsEntity = new ArrayList<PrybarsEntity>();//横杆
    public ArrayList<BackEntity> mBirdEntity = new ArrayList<BackEntity>();//小鸟和小飞机
    /**
     * Pool sizes captured after all pools are built: index 0 bars, 1 food, 2 energy, 3 barriers, 4
     * tools, 5 birds and planes. updateGameInfoStatus checks them to keep its shared index inside
     * each pool.
     */
    public int[] tileCount = new int[6];//游戏各对象的长度数组
    /**
     * Largest entry of tileCount and the number of passes of the shared loop in
     * updateGameInfoStatus; for example, sizes {6,4,0,0,2,3} give 6.
     */
    public int countMax = 0;//游戏各对象的最长长度
    public int mPointNum = 0;

    //游戏移动图层的相关信息
    public float backWidth = CommonConst.CAMERA_WIDTH;
    /**
     * loadExtras resets both sizes to the camera size. They set the size of the background sprite
     * and the camera bounds in initializeBoundCamera.
     */
    public float backHeight = CommonConst.CAMERA_HEIGHT;
    /**
     * Created in startGame with levelNum 0. Holds the current difficulty stage plus spawn
     * parameters copied from the design tables. Its per-kind *LevelNum fields record which stage's
     * row was last loaded, so each set*AI method reloads a row only when the stage changes.
     */
    public LevelInfoEntity levleInfo = null;

    //游戏各对象的图层
    public int stoneLayerIndex = 2;
    public int rockLayerIndex = 4;
    /**
     * Layer 2 receives the start bar, pooled bars, all collectible pools and the balloon; layer 3
     * receives the role and the floating score hints.
     */
    public int toolsLayerIndex = 2;
    public int roleLayerIndex = 3;

    //物理重力参数
    public float gravity = 10.0F;
    public float stoneWidth = 0.0F;//跑道宽度
    public float GuardWidth = 0.0F;//防护栏宽度

    //角色分组标志
    public int roleGroupIndex = -1;
    //横杆标志位
    public int prybarIndex = -2;

    //游戏是否能够用户操作
    public boolean enableTouch = false;
    //游戏道具花生列表
    public ArrayList<BaseAnimatedSprite> peanutList = new ArrayList<BaseAnimatedSprite>();
    //花生个数
    public int peanutCount = 20;

    //当前更新背景建筑的系统时间
    public long updateBuildTime = 0L;
    //当前的游戏移动速度值
    public float extendValue = 0.0F;
    //游戏上次显示速度的计时系统时间
    public long lastMeter = 0L;
    //关卡剩余显示时间
    int passMaxScoreCount = 5;
    //上一次显示关卡时间
    long showPassMaxTime = 0L;
    //是否显示过关卡了
    boolean isShowPassLevel = false;
    //上一次背景动态元素出现的距离
    public float backDetailLastApearMeter = -50.0F;
    //上一次横杆元素出现的距离
    public float pryBarsLastApearMeter = -50.0F;
    //角色上一次所在高度
    public float lastPY = 0.0F;
    /**
     * While positive, each new bar is forced into one of two fixed height bands and the count
     * drops by one. setPryBarsAppear re-stamps mRandomTime on every bar placed while the count is
     * zero. updateTime refills the count to 3 once 15.5 s have passed since the latest such stamp.
     */
    public int nCountRandom = 0;
    private long mRandomTime = 0L;
    /**
     * Counts bars placed since the last flag barrier in setBarrierssAI; it resets to 0 when it
     * reaches levleInfo.flgCount.
     */
    public int barriersAppearCount = 0;
    //星级
    public int[] mStarLevel = new int[Const.STAR_NUM];
    //是否返回到主场景
    private boolean mMenuBackToUp = false;
    //是否是第一次回到主场景中
    private boolean isFirstUpdateBack = true;
    //是否更新游戏状态
    private boolean isUpdate = false;
    //游戏怎么退出
    public String outGameFlg = "";

    //是否捕获到触屏消息
    boolean mGrabbed = true;

    //当前人物的跳跃距离（相对于开始）
    public float jumpDistance = 0.0F;

    //是否按下按钮
    private boolean isKeyDown = false;

    //上一次按键按下的时间
    public long keydownStartTime = 0L;

    //人物的跳跃次数（一次是一段跳跃）
    public int mJumpCount = 0;
    //可以跳跃的标志位
    public boolean enableJump = false;
    //碰触的时间
    public long collideTime = 0L;

    //碰撞后收集的分数显示的文本
    public ArrayList<ChangeableText> scoreHints = new ArrayList<ChangeableText>();

    //在获取工具后，清除显示条
    private boolean isFirstClear = false;

    //道具剩余时间的计时
    private long mToolTickTime = 0L;
    /**
     * Tool countdown in half-second ticks. It is set to 20 when a tool is picked up in level 3, so
     * a tool lasts about 10 seconds, and the timer bar shows updateTime/20 of its frame.
     */
    private int updateTime = 0;

    /**
     * The active tool, or UNDINE for none. It gates new tool spawns in setToolsAppear, peanut
     * collisions in checkRolePeaut, and the timer bar and warning sound. It is also handed to
     * every newly placed bar.
     */
    public Const.TOOLS_TYPE lastToolsType = Const.TOOLS_TYPE.UNDINE;

    /**
     * Font for the pooled score hints. It must be assigned before iniScore runs;
     * initializeHudScene loads it first for that reason.
     */
    BaseFont mFontScoreHint;

    /**
     * @param context     游戏Activity
     */
    public GameScene(final F2FGameActivity context) {
        // Order matters here. loadExtras sets level and maxScore before startGame uses them to
        // choose pools and fill the best-score text, and loadHelpPreferences consumes the global
        // help flag before play starts.
        super(5, context);
        //得到上一场景传递过来参数
        loadExtras();
        loadScene();
        loadHelpPreferences();
        startGame();
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

    /**
     * 进行触摸的操作
     */
    @Override
    public void handleTouchEvent(final ArrayList<TouchEvent> touchEvents) {
        // Handles a batch of queued touches in order and stops as soon as isGameOver is set, so
        // touches after a fall in the same batch are dropped.
        for (int i = 0; i < touchEvents.size() && !isGameOver; i++) {
            touchOperation(touchEvents.get(i));
        }
    }

    //游戏背景的操作
    public void touchOperation(final TouchEvent pTouchEvent) {
        //有效的触摸位置
        boolean enableTouchValue = enableTouch && mGameRole != null && mGameRole.roleSpr != null && !mGameRole.roleSpr.isDead;
        // Touches are ignored until setStartGame enables them, and also while the role is missing
        // or dead.
        if (enableTouchValue) {
            if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                // mGrabbed pairs each press with a release. Because it starts true, the first
                // press counts only after an UP has been seen, and a held finger cannot trigger
                // more jumps until it is lifted.
                if (!mGrabbed) {
                    mGrabbed = true;
                    // The first press jumps at once with roleJump(1) and arms isKeyDown for the
                    // long-press boost in updateKeyDown. Later presses only queue a jump through
                    // touchRoleJump; the frame loop performs it in updateRoleJump.
                    if (mJumpCount == 0) {
                        isKeyDown = true;
                        mJumpCount++;
                        //单跳操作
                        mGameRole.roleJump(mJumpCount);
                        //跳跃的声音
                        if (mGameRole.roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL) {
                            playSounds(Resource.SOUNDTURE.JUMP_SOUND);
                        } else {
                            //当前角色为摩托车
                            playSounds(Resource.SOUNDTURE.ROCKET_SOUND);
                        }
                        //记录第一次单跳的时间
                        keydownStartTime = System.currentTimeMillis();
                    } else if (mJumpCount > 0) {
                        //进行点击跳跃操作
                        touchRoleJump();
                    }
                }
            } else if (pTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                // Releasing ends the long-press boost. The jump count is not reset here; in this
                // class it returns to 0 only when the role lands on or hangs from a bar, or when
                // the rocket tool is used.
                if (mGrabbed) {
                    //解开触屏的标志位
                    isKeyDown = false;
                    mGrabbed = false;
                }
            }
        }
    }

    //更新按钮是否长按状态（长按状态可以跳跃增加高度）
    public void updateKeyDown() {
        // Only the first jump of a sequence sets isKeyDown, so only that jump can be extended.
        // While the key is held, addJump fires each time more than 250 ms pass, and the clock then
        // restarts. A hold of about 800 ms gives boosts near 250, 500 and 750 ms, depending on
        // frame timing.
        if (isKeyDown) {
            if (System.currentTimeMillis() - keydownStartTime > 250) {
                keydownStartTime = System.currentTimeMillis();
                //角色长按跳跃增加高度，角色当前的状态为正常
                mGameRole.addJump();
            }
        }
    }

    //点击跳跃操作
    public void touchRoleJump() {
        // Only records the request; the actual roleJump call happens in updateRoleJump on the next
        // running frame.
        if (enableTouch) {
            if (mGameRole != null) {
                if (!mGameRole.roleSpr.isDead) {
                    // Normal running allows a double jump: the count goes from 1 to 2, and further
                    // presses are ignored until it is reset. In rocket status every press pins the
                    // count at 2 and queues another roleJump(2), with no limit.
                    if (mGameRole.roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL && mJumpCount < 2) {
                        mJumpCount += 1;
                        //可以跳跃
                        enableJump = true;
                        //点击跳跃的声音
                        if (mGameRole.roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL) {
                            //正常状态
                            playSounds(Resource.SOUNDTURE.JUMP_SOUND);
                        } else {
                            //火箭状态的状态
                            playSounds(Resource.SOUNDTURE.ROCKET_SOUND);
                        }
                    } else if (mGameRole.roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_ROCKET && mJumpCount > 0) {
                        //火箭状态的状态下，双跳时，跳第二下
                        mJumpCount = 2;
                        //可以跳跃
                        enableJump = true;
                        //点击跳跃的声音
                        if (mGameRole.roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL) {
                            //正常状态
                            playSounds(Resource.SOUNDTURE.JUMP_SOUND);
                        } else {
                            //火箭状态的状态
                            playSounds(Resource.SOUNDTURE.ROCKET_SOUND);
                        }
                    }
                }
            }
        }
    }

    //更新角色跳跃操作
    public void updateRoleJump() {
        // Consumes the flag queued by touchRoleJump. Every branch clears enableJump, so a jump
        // requested while touch is off or the role is dead is discarded rather than performed
        // later.
        if (enableTouch && enableJump && mGameRole != null) {
            if (!mGameRole.roleSpr.isDead) {
                if (mJumpCount <= 2) {
                    //重置标志位
                    enableJump = false;
                    //单跳操作
                    mGameRole.roleJump(mJumpCount);
                } else {
                    //重置标志位
                    enableJump = false;
                }
            } else {
                //重置标志位
                enableJump = false;
            }
        } else {
            //重置标志位
            enableJump = false;
        }
    }

    //更新游戏信息状态：道具移动，收集情况，
    public void updateGameInfoStatus() {
        //检测碰撞色块
        for (int i = 0; i < countMax; i++) {
            // One index walks all pools together up to countMax. Each pool is guarded by its own
            // tileCount entry, so shorter pools stop early.
            //进行移动的UPDATE处理，当前场景上各元素数量进行相应的MOVE处理
            if (tileCount[0] > i) {
                //横杆UPDATE
                mPrybarsEntity.get(i).setPryBarDisappear(true);
                // Bars and the start bar receive the current scroll speed every frame, so their
                // motion follows stage changes in extendValue.
                mPrybarsEntity.get(i).setVelocity(extendValue);
            }
            // Energy bottles keep moving and are still tested against the role after it dies,
            // unlike food, barriers and tools below.
            if (tileCount[2] > i) {
                //能量瓶update
                mEnengysEntity.get(i).setEnergyDisappear(true);
                mEnengysEntity.get(i).setEnergysPosition();
                //  如果和角色相撞
                collideEnergy(mEnengysEntity.get(i));
            }
            // Once the role is dead, food, barriers and tools stop moving and their collisions are
            // skipped.
            if (!mGameRole.roleSpr.isDead) {
                if (tileCount[1] > i) {
                    //食物update
                    mFoodsEntity.get(i).setFoodDisappear(true);
                    mFoodsEntity.get(i).setFoodPosition();
                    collideFoods(mFoodsEntity.get(i));
                }
                if (tileCount[3] > i) {
                    //障碍物update
                    mBarriersEntity.get(i).setBarriersDisAppear(true, false);
                    mBarriersEntity.get(i).setAppearPosition();
                    collideBarriers(mBarriersEntity.get(i));
                }
                if (tileCount[4] > i) {
                    //道具update
                    mToolsEntity.get(i).setToolsDisappear(true);
                    mToolsEntity.get(i).setToolsPosition();
                    collideTools(mToolsEntity.get(i));
                }
            }
            // Birds and planes scroll with extendValue whatever the role's state.
            if (tileCount[5] > i) {
                //小鸟和飞机 update
                mBirdEntity.get(i).setDisappear();
                mBirdEntity.get(i).setVelocity(extendValue);
            }
        }

        //游戏角色进行碰撞检测
        if (!mGameRole.roleSpr.isDead) {
            //开始横杆UPDATE
            mStartParbarsEntity.setVelocity(extendValue);
            // Everything from here runs only for a live role: the start bar, the role's own
            // position and energy, bar landing, the balloon and the peanuts.
            mStartParbarsEntity.setPryBarDisappear(true);

            //角色UPDATE
            mGameRole.updatePosition();
            //非静止状态，进行碰撞判断
            collideParBars();

            //能量Update
            mGameRole.updateEnergy();

            // startGame creates the balloon in every level. It is positioned from the role's X and
            // width before its collision test.
            if (mBalloonEntity != null) {
                mBalloonEntity.updateBalloonPostion(mGameRole.roleSpr.getX(), mGameRole.roleSpr.getWidth());
                collideBalloonEntity();

            }

            //花生道具update
            if (peanutList.size() > 0) {
                //花生道具的碰撞检测
                checkRolePeaut();
                // Peanuts are hit-tested before they move this frame. Outside level 3 the list is
                // empty, so this block runs only there.
                updatePeanutPosition(extendValue);
            }
        }
    }

    //角色和气球的碰撞
    public void collideBalloonEntity() {
        // The balloon is tested only once its top edge is above the bottom of the camera, that is,
        // once it is at least partly on screen.
        if (mBalloonEntity.mBalloonSpr.getY() < CommonConst.CAMERA_HEIGHT) {
            mGameRole.roleCollideBalloon(mBalloonEntity);
        }
    }

    //角色和横杆的碰撞：1为站在横杆上，2、3为单个车轮挂在横杆上
    public void collideParBars() {
        // Records whether any wheel touches any bar this frame. If none does, the role is released
        // from bars at the end.
        boolean isColledParBars = false;
        // Y grows downward, so landing is checked only while the role is falling or level. A
        // rising role always ends up in setRoleOutOffParBars.
        if (mGameRole.roleSpr.getVelocityY() >= 0) {
            int collidesValue;
            if (!isColledParBars) {
                //开始横杆
                PrybarsEntity tmpEntity = mStartParbarsEntity;
                collidesValue = getCollidesValue(tmpEntity, mGameRole);
                // The start bar is checked first and the code does not break out, so a pool bar
                // matched in the loop below can replace it as the support in the same frame.
                if (!tmpEntity.isRemove && collidesValue != -1) {
                    isColledParBars = true;
                    // 1 means both wheels touch and the role stands on the bar. 2 (rear wheel
                    // only) and 3 (front wheel only) hang the role when checkWheelHang agrees. Any
                    // attachment resets mJumpCount so a new double jump is allowed. A role on a
                    // wall is never attached.
                    if (collidesValue == 1) {
                        if (!mGameRole.isOnWall) {
                            mGameRole.setRoleOnParBars(mStartParbarsEntity);
                            mStartParbarsEntity.setParBarCollideApha();
                            mJumpCount = 0;
                        }
                    } else if (collidesValue == 2 && checkWheelHang(mStartParbarsEntity, mGameRole, false)) {
                        if (!mGameRole.isOnWall) {
                            mGameRole.setRoleHang(mStartParbarsEntity, true);
                            mJumpCount = 0;
                        }
                    } else if (collidesValue == 3 && checkWheelHang(mStartParbarsEntity, mGameRole, true)
                            && !mGameRole.isOnWall) {
                        mGameRole.setRoleHang(mStartParbarsEntity, false);
                        mJumpCount = 0;
                    }
                }
            }
            //其他横杆
            for (int i = 0; i < mPrybarsEntity.size(); i++) {
                PrybarsEntity tmpEntity = mPrybarsEntity.get(i);
                collidesValue = getCollidesValue(tmpEntity, mGameRole);
                // A touching wheel counts as contact even when the hang check fails or the role is
                // on a wall, which keeps the role from being released this frame.
                if (!tmpEntity.isRemove && collidesValue != -1) {
                    isColledParBars = true;
                    if (collidesValue == 1) {
                        if (!mGameRole.isOnWall) {
                            mGameRole.setRoleOnParBars(mPrybarsEntity.get(i));
                            mPrybarsEntity.get(i).setParBarCollideApha();
                            mJumpCount = 0;
                            // Stop at the first pool bar that supports the role, so the role is
                            // attached to only one of them.
                            break;
                        }
                    } else if (collidesValue == 2 && checkWheelHang(mPrybarsEntity.get(i), mGameRole, false)) {
                        if (!mGameRole.isOnWall) {
                            mGameRole.setRoleHang(mPrybarsEntity.get(i), true);
                            mJumpCount = 0;
                            break;
                        }
                    } else if (collidesValue == 3 && checkWheelHang(mPrybarsEntity.get(i), mGameRole, true)
                            && !mGameRole.isOnWall) {
                        mGameRole.setRoleHang(mPrybarsEntity.get(i), false);
                        mJumpCount = 0;
                        break;
                    }
                }
            }
        }
        if (!isColledParBars) {
            mGameRole.setRoleOutOffParBars();
        }
    }

    //判断车轮是否挂在横杆上
    public boolean checkWheelHang(final PrybarsEntity pPrybarsEntity, final RoleEntity pGameRole, final boolean pIsFrontWheel) {
        // Works with centre points: the bar's centre, and each wheel's centre shifted by the
        // role's tilt. getParBarRotaionHeight gives the bar surface height at each wheel's X.
        float parBarsCenterPX = pPrybarsEntity.mPryBarsSpr.getX() + pPrybarsEntity.mPryBarsSpr.getWidth() / 2;
        float parBarsCenterPY = pPrybarsEntity.mPryBarsSpr.getY() + pPrybarsEntity.mPryBarsSpr.getHeight() / 2;
        float frontWheelPX = pGameRole.wheelFrontSpr.getX() + pGameRole.wheelFrontSpr.getWidth() / 2;
        float frontWheelPY = pGameRole.wheelFrontSpr.getY() + pGameRole.wheelFrontSpr.getHeight() / 2
                + getWheelRotaionHeight(pGameRole, true);
        float behindWheelPX = pGameRole.wheelBehindSpr.getX() + pGameRole.wheelBehindSpr.getWidth() / 2;
        float behindWheelPY = pGameRole.wheelBehindSpr.getY() + pGameRole.wheelBehindSpr.getHeight() / 2
                + getWheelRotaionHeight(pGameRole, false);
        float centerPX;
        if (!pIsFrontWheel) {
            // Rear-wheel case: the role hangs if the front wheel is at or below the bar line while
            // the rear wheel is at or above it (larger Y is lower). It also hangs if the rear
            // wheel centre has passed the point 30 scaled pixels short of the bar's right end.
            float frontCollidePY = parBarsCenterPY + getParBarRotaionHeight(pPrybarsEntity, frontWheelPX, parBarsCenterPX);
            float behindCollidePY = parBarsCenterPY + getParBarRotaionHeight(pPrybarsEntity, behindWheelPX, parBarsCenterPX);
            if (frontWheelPY >= frontCollidePY && behindWheelPY <= behindCollidePY) {
                return true;
            }
            centerPX = pGameRole.wheelBehindSpr.getX() + pGameRole.wheelBehindSpr.getWidth() / 2;
            if (centerPX > pPrybarsEntity.mPryBarsSpr.getWidthScaled() / 2 + parBarsCenterPX - 30 * CommonConst.RALE_SAMALL_VALUE) {
                return true;
            }
        } else {
            // The front-wheel case mirrors it. Either the front wheel is at or above the line
            // while the rear wheel is at or below it, or the front wheel centre is within 23
            // scaled pixels of the bar's left end.
            float frontCollidePY = parBarsCenterPY + getParBarRotaionHeight(pPrybarsEntity, frontWheelPX, parBarsCenterPX);
            float behindCollidePY = parBarsCenterPY + getParBarRotaionHeight(pPrybarsEntity, behindWheelPX, parBarsCenterPX);
            if (frontWheelPY <= frontCollidePY && behindWheelPY >= behindCollidePY) {
                return true;
            }
            centerPX = pGameRole.wheelFrontSpr.getX() + pGameRole.wheelFrontSpr.getWidth() / 2;
            if (centerPX < parBarsCenterPX - pPrybarsEntity.mPryBarsSpr.getWidthScaled() / 2 + 23 * CommonConst.RALE_SAMALL_VALUE) {
                return true;
            }
        }
        return false;
    }

    //横杆旋转后在指定X坐标处相对于中心的高度差
    public float getParBarRotaionHeight(final PrybarsEntity pPrybarsEntity, final float collidePX, final float parBarsCenterPX) {
        // Returns how far the bar's line at collidePX lies from the bar's centre height, computed
        // as |offsetX·tan|rotation||. The value is negative left of centre for a positive rotation
        // and right of centre for a negative one. Example: rotation 10 and offsetX 50 give about
        // 8.8; offsetX -50 gives about -8.8.
        float retValue = 0;
        float rotation = pPrybarsEntity.mPryBarsSpr.getRotation();
        if (rotation != 0) {
            float offsetX = collidePX - parBarsCenterPX;
            retValue = (float) Math.abs(offsetX * Math.tan(Math.toRadians(Math.abs(rotation))));
            if (offsetX < 0) {
                if (rotation > 0) {
                    retValue = -retValue;
                }
            } else if (rotation < 0) {
                retValue = -retValue;
            }
        }
        return retValue;
    }

    //角色旋转后车轮相对于中心的高度差
    public float getWheelRotaionHeight(final RoleEntity pGameRole, final boolean pIsFrontWheel) {
        // The offset is half the horizontal distance between the wheels times tan of the role
        // sprite's rotation. Example: wheels 60 apart at rotation -15 give 30·tan15 ≈ 8.0,
        // returned as -8.0 for the front wheel and +8.0 for the rear. A zero rocket-sprite
        // rotation returns 0.
        float height = 0;
        if (pGameRole.rocketSpr.getRotation() != 0) {
            float betweenWheelWidth = (pGameRole.wheelFrontSpr.getX() - pGameRole.wheelBehindSpr.getX()) / 2;
            height = (float) Math.abs(betweenWheelWidth * Math.tan(Math.toRadians(Math.abs(pGameRole.roleSpr.getRotation()))));
            if (pGameRole.roleSpr.getRotation() < 0) {
                if (pIsFrontWheel) {
                    height = -height;
                }
            } else if (!pIsFrontWheel) {
                height = -height;
            }
        }
        return height;
    }

    //1：两个车轮都碰到；2：只有后轮碰到；3：只有前轮碰到；-1：没有碰到
    public int getCollidesValue(final PrybarsEntity pPayBarEntity, final RoleEntity pGameRole) {
        // Tests each wheel sprite against the bar sprite with the engine's collidesWith. The four
        // combinations map to 1, 2, 3 or -1.
        boolean frontWheelCollides = pPayBarEntity.mPryBarsSpr.collidesWith(pGameRole.wheelFrontSpr);
        boolean behindWheelCollides = pPayBarEntity.mPryBarsSpr.collidesWith(pGameRole.wheelBehindSpr);
        if (frontWheelCollides && behindWheelCollides) {
            return 1;
        } else if (!frontWheelCollides && behindWheelCollides) {
            return 2;
        } else if (frontWheelCollides && !behindWheelCollides) {
            return 3;
        }
        return -1;
    }

    //依据中心距离判断两个对象是否碰撞
    public boolean checkCollides(final Shape pFristShape, final Shape pSencondShape, final float pDistance) {
        // Axis-aligned test on scaled centres: on each axis the allowed centre gap is the sum of
        // the half sizes minus the scaled pDistance. Example: two shapes 40 wide, pDistance 10 and
        // scale 1 give 20+20-10 = 30, so centres 31 apart horizontally do not collide.
        float centerx = pFristShape.getX() + pFristShape.getWidthScaled() / 2;
        float centery = pFristShape.getY() + pFristShape.getHeightScaled() / 2;
        float sprite_centerx = pSencondShape.getX() + pSencondShape.getWidthScaled() / 2;
        float sprite_centery = pSencondShape.getY() + pSencondShape.getHeightScaled() / 2;
        float distanceX = pFristShape.getWidthScaled() / 2 + pSencondShape.getWidthScaled() / 2 - CommonConst.RALE_SAMALL_VALUE * pDistance;
        float distanceY = pFristShape.getHeightScaled() / 2 + pSencondShape.getHeightScaled() / 2 - CommonConst.RALE_SAMALL_VALUE * pDistance;
        return Math.abs(sprite_centerx - centerx) <= distanceX && Math.abs(sprite_centery - centery) <= distanceY;
    }

    //角色和障碍物的碰撞
    public void collideBarriers(final BarriersEntity pBarriersEntity) {
        // The barrier must be on screen and still have isCollide set. roleCollideBarriers does the
        // hit test and, because of short-circuiting, runs only after both flags pass.
        if (!pBarriersEntity.isRemove && pBarriersEntity.isCollide && mGameRole.roleCollideBarriers(pBarriersEntity)) {
            mScore += pBarriersEntity.mType.mScore;
            if (pBarriersEntity.mType == Const.BARRIER_TYPE.BARRIER) {
                playSounds(Resource.SOUNDTURE.BARRIERS_SOUND);
            } else {
                playSounds(Resource.SOUNDTURE.SCORE_SOUND);
            }
            // Barrier types can carry negative scores, so the total is floored at zero before it
            // is shown.
            if (mScore <= 0) {
                mScore = 0;
            }
            float pX;
            float pY;
            // The hint is centred on the barrier sprite for a BARRIER and on the flag sprite
            // otherwise, because iniBarriersList gives each type only one of the two textures.
            if (pBarriersEntity.mType == Const.BARRIER_TYPE.BARRIER) {
                pX = pBarriersEntity.mBarrierSpr.getX() + pBarriersEntity.mBarrierSpr.getWidth() / 2;
                pY = pBarriersEntity.mBarrierSpr.getY() + pBarriersEntity.mBarrierSpr.getHeight() / 2;
            } else {
                pX = pBarriersEntity.mFlgSpr.getX() + pBarriersEntity.mFlgSpr.getWidth() / 2;
                pY = pBarriersEntity.mFlgSpr.getY() + pBarriersEntity.mFlgSpr.getHeight() / 2;
            }
            // Passes the clamped total for the HUD and the raw type score for the hint text.
            createTextAddScore(pX, pY, mScore, pBarriersEntity.mType.mScore);
        }
    }

    //角色和食物的碰撞
    public void collideFoods(final FoodsEntity pFoodsEntity) {
        // Food scores the same way as barriers but the total is not clamped, and the hint is
        // centred on the food sprite.
        if (!pFoodsEntity.isRemove && mGameRole.roleCollideFoods(pFoodsEntity)) {
            mScore += pFoodsEntity.mType.mScore;
            playSounds(Resource.SOUNDTURE.SCORE_SOUND);
            createTextAddScore(pFoodsEntity.mFoodSpr.getX() + pFoodsEntity.mFoodSpr.getWidth() / 2,
                    pFoodsEntity.mFoodSpr.getY() + pFoodsEntity.mFoodSpr.getHeight() / 2, mScore,
                    pFoodsEntity.mType.mScore);
        }
    }

    //初始化得分提示文本
    public void iniScore() {
        // Preallocates ten hidden hint texts on the role layer, each with the capacity of "+ 9".
        // createTextAddScore reuses whichever one is hidden, so at most ten hints animate at once.
        for (int i = 0; i < 10; i++) {
            ChangeableText scoreHint = new ChangeableText(0, 0, mFontScoreHint,
                    String.format("+ %d", 9), String.format("+ %d", 9).length());
            scoreHint.setVisible(false);
            scoreHints.add(scoreHint);
            getLayer(roleLayerIndex).addEntity(scoreHint);
        }
    }

    //更新分数并在碰撞位置显示得分提示
    private void createTextAddScore(final float pX, final float pY, final int pScore, final int pGetScore) {
        float moveTime = 0.5f;
        // The HUD total is refreshed on every call, even when no hint text is free.
        scoreTxtValue.setText(Utils.addZero(String.valueOf(pScore), Const.score_Length, true));
        for (int i = 0; i < scoreHints.size(); i++) {
            ChangeableText scoreHint = scoreHints.get(i);
            // Takes the first hidden hint. If all ten are still animating, no hint is shown for
            // this score.
            if (!scoreHint.isVisible()) {
                // Zero and negative amounts both use the minus form: -3 prints "- 3", and 0 prints
                // "- 0".
                if (pGetScore > 0) {
                    scoreHint.setText(String.format("+ %d", pGetScore), true);
                } else {
                    scoreHint.setText(String.format("- %d", Math.abs(pGetScore)), true);
                }
                scoreHint.setPosition(pX - scoreHint.getWidth() / 2, pY - scoreHint.getHeight() / 2);
                scoreHint.setVisible(true);
                // The hint grows from 0.2 to 1.2 scale while it fades to transparent over 0.5 s.
                // The finish listener hides it, which returns it to the pool.
                scoreHint.addShapeModifier(new ParallelShapeModifier(new IShapeModifier.IShapeModifierListener() {
                    @Override
                    public void onModifierFinished(IModifier<IShape> pModifier, IShape pShape) {
                        pShape.setVisible(false);
                    }
                }, new ScaleModifier(moveTime, 0.2f, 1.2f), new AlphaModifier(moveTime, 1.0f, 0.0f)));
                break;
            }
        }
    }

    //角色和道具的碰撞
    public void collideTools(final ToolsEntity pToolsEntity) {
        // Only tools still on screen are tested; the role entity decides what a hit does.
        if (!pToolsEntity.isRemove) {
            mGameRole.roleCollideTools(pToolsEntity);
        }
    }

    //使用道具
    public void userTools(final Const.TOOLS_TYPE pType) {
        // A real tool sets isFirstClear so updateTime restarts the countdown, and it cancels the
        // three other tool kinds. Picking up the same kind again does not cancel it, but the
        // countdown still restarts.
        if (pType != Const.TOOLS_TYPE.UNDINE) {
            isFirstClear = true;
            disappearToolsByCurrentType(pType);
        }
        // Peanut, balloon and rocket share one pickup sound; the two stretch tools use another.
        switch (pType) {
            case PEANUT_TOOLS:
                playSounds(Resource.SOUNDTURE.PRO_SOUND);
                usePeanutTools();
                break;
            case LENGHT_TOOLS:
                playSounds(Resource.SOUNDTURE.TOOLS_SOUND);
                useStretchTools(true);
                break;
            case SHORT_TOOLS:
                playSounds(Resource.SOUNDTURE.TOOLS_SOUND);
                useStretchTools(false);
                break;
            case BALLOON_TOOLS:
                playSounds(Resource.SOUNDTURE.PRO_SOUND);
                useBalloonTools();
                break;
            case ROCKET_TOOLS:
                playSounds(Resource.SOUNDTURE.PRO_SOUND);
                useRocketTools();
                break;
            default:
                break;
        }
    }

    //花生道具
    public void usePeanutTools() {
        // Peanuts are marked active before they are spawned, because checkRolePeaut ignores
        // peanuts unless lastToolsType is PEANUT_TOOLS.
        lastToolsType = Const.TOOLS_TYPE.PEANUT_TOOLS;
        showPeanutList();
    }

    //初始化花生道具的集合
    public void iniPeanutList(final GameScene pScene, final TiledTextureRegion pToolsRegion) {
        // Creates peanutCount (20) hidden sprites on the top layer. Each gets its own cloned
        // texture region, so the sprites do not share tile state.
        for (int i = 0; i < peanutCount; i++) {
            BaseAnimatedSprite peanutSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pToolsRegion.clone(), false);
            peanutList.add(peanutSpr);
            peanutSpr.setVisible(false);
            peanutSpr.setCurrentTileIndex(0);
            pScene.getTopLayer().addEntity(peanutSpr);
        }
    }

    //花生从屏幕上方落下
    public void showPeanutList() {
        // Relaunches every hidden peanut at a random X between 180 and 680 scaled and a random Y
        // from -70 to 20 scaled. Each falls at 40–85 with a one-time spin. Peanuts already falling
        // are left alone.
        for (int i = 0; i < peanutList.size(); i++) {
            BaseAnimatedSprite tempSpr = peanutList.get(i);
            if (!tempSpr.isVisible()) {
                tempSpr.setPosition(MathUtils.random(180 * CommonConst.RALE_SAMALL_VALUE, 680 * CommonConst.RALE_SAMALL_VALUE),
                        MathUtils.random(-70 * CommonConst.RALE_SAMALL_VALUE, 20 * CommonConst.RALE_SAMALL_VALUE));
                tempSpr.setVelocityY(MathUtils.random(40, 85));
                tempSpr.addShapeModifier(new RotationModifier(MathUtils.random(1.2f, 2.8f),
                        MathUtils.random(10.0f, 20.0f), MathUtils.random(80.0f, 210.0f)));
                tempSpr.setVisible(true);
            }
        }
    }

    //角色和花生的碰撞
    public void checkRolePeaut() {
        // Each hit hides that peanut, adds the PEANUT food score and refreshes the HUD. Several
        // peanuts can be collected in one frame.
        if (lastToolsType == Const.TOOLS_TYPE.PEANUT_TOOLS) {
            for (int i = 0; i < peanutList.size(); i++) {
                BaseAnimatedSprite tempSpr = peanutList.get(i);
                if (tempSpr.isVisible() && mGameRole.roleSpr.collidesWith(tempSpr)) {
                    disappearPeanutList(i);
                    mScore += Const.FOODS_TYPE.PEANUT.mScore;
                    playSounds(Resource.SOUNDTURE.SCORE_SOUND);
                    scoreTxtValue.setText(Utils.addZero(String.valueOf(mScore), Const.score_Length, true));
                }
            }
        }
    }

    //更新花生的位置，移出屏幕后隐藏
    public void updatePeanutPosition(final float pVeloctiy) {
        // Peanuts drift left at the relative scroll speed divided by 2.5. A peanut is recycled
        // once its right edge is more than 5 pixels left of the screen or its top is 10 scaled
        // pixels below the bottom.
        for (int i = 0; i < peanutList.size(); i++) {
            if (peanutList.get(i).isVisible()) {
                peanutList.get(i).setVelocityX(-Const.getRelativeVelocity(pVeloctiy, 0) / 2.5f);
                float x = peanutList.get(i).getX();
                if (peanutList.get(i).getWidth() + x < -5
                        || peanutList.get(i).getY() > CommonConst.CAMERA_HEIGHT + 10 * CommonConst.RALE_SAMALL_VALUE) {
                    peanutList.get(i).setVisible(false);
                    peanutList.get(i).setVelocityX(0);
                    peanutList.get(i).setVelocityY(0);
                }
            }
        }
    }

    //隐藏花生，pIndex为-1时隐藏全部
    public void disappearPeanutList(final int pIndex) {
        // pIndex -1 hides every visible peanut; any other value hides only that one. The size
        // guard also makes this do nothing outside level 3, where the list is empty.
        if (peanutList.size() > 1) {
            if (pIndex == -1) {
                for (int i = 0; i < peanutList.size(); i++) {
                    if (peanutList.get(i).isVisible()) {
                        peanutList.get(i).setVisible(false);
                        peanutList.get(i).setVelocityX(0);
                        peanutList.get(i).clearShapeModifiers();
                    }
                }
            } else {
                peanutList.get(pIndex).clearShapeModifiers();
                peanutList.get(pIndex).setVelocityX(0);
                peanutList.get(pIndex).setVisible(false);
            }
        }
    }

    //横杆变长或变短的道具
    public void useStretchTools(final boolean pIsLenght) {
        // Records which stretch kind is active, then reshapes every bar currently on screen. Bars
        // placed later receive lastToolsType through setPrybarsAppear.
        lastToolsType = Const.TOOLS_TYPE.LENGHT_TOOLS;
        if (!pIsLenght) {
            lastToolsType = Const.TOOLS_TYPE.SHORT_TOOLS;
        }
        for (int i = 0; i < mPrybarsEntity.size(); i++) {
            if (!mPrybarsEntity.get(i).isRemove) {
                mPrybarsEntity.get(i).setFlexibleParBar(lastToolsType);
            }
        }
    }

    //气球道具
    public void useBalloonTools() {
        lastToolsType = Const.TOOLS_TYPE.BALLOON_TOOLS;
        // The balloon entity exists in every level; this call only switches it on.
        mBalloonEntity.setUseBalloon(true);
    }

    //火箭道具
    public void useRocketTools() {
        lastToolsType = Const.TOOLS_TYPE.ROCKET_TOOLS;
        // Resetting the jump count lets the next press start a fresh sequence. In rocket status
        // that sequence can repeat jump 2 without limit.
        mJumpCount = 0;
        mGameRole.setRocket(Const.ROLE_STATUS.RUN_ROCKET);
    }

    //更新道具的剩余时间
    private void updateTime() {
        // Runs every frame in every level: the timer tip follows the role, and the forced height
        // band for bars is refilled to 3 once 15.5 s pass after mRandomTime while the band count
        // is used up.
        updateTipPosition();
        if (nCountRandom == 0 && mRandomTime != 0 && System.currentTimeMillis() - mRandomTime > 15500) {
            nCountRandom = 3;
        }
        // The tool countdown applies only in level 3, the only level that builds tools.
        if (level == 3) {
            // A new pickup restarts the countdown at 20 half-second ticks (10 s) and shows a full
            // bar.
            if (isFirstClear) {
                updateTime = 20;
                mToolTickTime = System.currentTimeMillis();
                isFirstClear = false;
                updateTipWidth(updateTime, 20, toolTimeFrameSpr, toolTimeBarSpr);
            }
            // One tick per 500 ms. At 6 ticks (3 s left) a warning plays for every tool except
            // peanuts, which have no bar.
            if (mToolTickTime != 0 && updateTime > 0 && System.currentTimeMillis() - mToolTickTime > 500) {
                mToolTickTime = System.currentTimeMillis();
                updateTime--;
                updateTipWidth(updateTime, 20, toolTimeFrameSpr, toolTimeBarSpr);
                if (updateTime == 6 && lastToolsType != Const.TOOLS_TYPE.PEANUT_TOOLS) {
                    //道具即将失效的警告
                    playSounds(Resource.SOUNDTURE.WARN_SOUND);
                }
            }
            // At zero the active tool is undone, the rocket and warning sounds are paused, and
            // lastToolsType returns to UNDINE so tools can spawn again. This branch also runs on
            // later frames while updateTime stays 0; there disappearTools(UNDINE) does nothing.
            if (updateTime <= 0) {
                updateTipWidth(updateTime, 20, toolTimeFrameSpr, toolTimeBarSpr);
                isFirstClear = false;
                disappearTools(lastToolsType);
                mContext.mResource.pauseSound(Resource.SOUNDTURE.ROCKET_SOUND);
                mContext.mResource.pauseSound(Resource.SOUNDTURE.WARN_SOUND);
                lastToolsType = Const.TOOLS_TYPE.UNDINE;
            }
        }
    }

    //按剩余时间设置提示条的宽度
    public void updateTipWidth(final int pCurrnetCount, final int pMaxCount, final BaseSprite pBackRect, final BaseSprite pVarRect) {
        // Bar width is pCurrnetCount/pMaxCount of the frame width: 5 of 20 on a frame 120 wide
        // gives 30. Both sprites hide at zero and while peanuts are active.
        if (pCurrnetCount > 0 && lastToolsType != Const.TOOLS_TYPE.PEANUT_TOOLS) {
            if (!pBackRect.isVisible()) {
                pBackRect.setVisible(true);
            }
            if (!pVarRect.isVisible()) {
                pVarRect.setVisible(true);
            }
            pVarRect.setWidth((float) pCurrnetCount / pMaxCount * pBackRect.getWidth());
        } else {
            pBackRect.setVisible(false);
            pVarRect.setVisible(false);
        }
    }

    //提示条跟随角色
    public void updateTipPosition() {
        if (toolTimeFrameSpr != null) {
            // Centres the frame horizontally over the role sprite, 35 scaled pixels above it, and
            // aligns the bar with the frame. This replaces the bottom-left placement set in
            // iniToolsRectangle.
            toolTimeFrameSpr.setPosition(mGameRole.roleSpr.getX() + (mGameRole.roleSpr.getWidth() - toolTimeFrameSpr.getWidth()) / 2,
                    mGameRole.roleSpr.getY() - 35 * CommonConst.RALE_SAMALL_VALUE);
            toolTimeBarSpr.setPosition(toolTimeFrameSpr);
        }
    }

    //道具失效
    public void disappearTools(final Const.TOOLS_TYPE pLastType) {
        // Undoes one tool kind; LENGHT_TOOLS and SHORT_TOOLS share the same restore.
        switch (pLastType) {
            case PEANUT_TOOLS:
                disappearPeanutTools();
                break;
            case LENGHT_TOOLS:
            case SHORT_TOOLS:
                disappearStretchTools();
                break;
            case BALLOON_TOOLS:
                disappearBalloonTools();
                break;
            case ROCKET_TOOLS:
                disappearRocketTools();
                break;
            default:
                break;
        }
    }

    //获得新道具时，其他道具失效
    public void disappearToolsByCurrentType(final Const.TOOLS_TYPE pCurrentType) {
        // Cancels the three kinds other than pCurrentType, so at most one kind of tool effect
        // stays active.
        switch (pCurrentType) {
            case PEANUT_TOOLS:
                disappearStretchTools();
                disappearBalloonTools();
                disappearRocketTools();
                break;
            case LENGHT_TOOLS:
            case SHORT_TOOLS:
                disappearPeanutTools();
                disappearBalloonTools();
                disappearRocketTools();
                break;
            case BALLOON_TOOLS:
                disappearPeanutTools();
                disappearStretchTools();
                disappearRocketTools();
                break;
            case ROCKET_TOOLS:
                disappearPeanutTools();
                disappearStretchTools();
                disappearBalloonTools();
                break;
            default:
                break;
        }
    }

    public void disappearPeanutTools() {
        disappearPeanutList(-1);
    }

    /**
     * Restores only bars still on screen. Recycled bars get the current lastToolsType when they
     * are placed again.
     */
    public void disappearStretchTools() {
        for (int i = 0; i < mPrybarsEntity.size(); i++) {
            if (!mPrybarsEntity.get(i).isRemove) {
                mPrybarsEntity.get(i).setFlexiblePayBarBack();
            }
        }
    }

    public void disappearBalloonTools() {
        mBalloonEntity.setUseBalloon(false);
    }

    public void disappearRocketTools() {
        // Switching back to RUN_GENERAL also brings back the two-jump limit in touchRoleJump.
        mGameRole.setRocket(Const.ROLE_STATUS.RUN_GENERAL);
    }

    //角色和能量瓶的碰撞
    public void collideEnergy(final EnengysEntity pEnengysEntity) {
        // Energy adds exactly one point and refreshes the HUD, with no floating hint.
        if (!pEnengysEntity.isRemove && mGameRole.roleCollideEnergy(pEnengysEntity)) {
            mScore++;
            scoreTxtValue.setText(Utils.addZero(String.valueOf(mScore), Const.score_Length, true));
            playSounds(Resource.SOUNDTURE.SCORE_SOUND);
        }
    }

    //在屏幕上方或下方均匀分布的出发坐标
    public ArrayList<float[]> getDeparture(final int pDepartCount, final boolean pIsTop) {
        // Spreads pDepartCount start points evenly across the camera width, either above the top
        // (-100 scaled) or at the bottom edge. Example: 4 points on a camera 800 wide start at X
        // 0, 200, 400 and 600.
        ArrayList<float[]> retValue = new ArrayList<float[]>();
        float pY = -100 * CommonConst.RALE_SAMALL_VALUE;
        if (!pIsTop) {
            pY = CommonConst.CAMERA_HEIGHT;
        }
        for (int i = 0; i < pDepartCount; i++) {
            float[] postion = {(float) i / pDepartCount * CommonConst.CAMERA_WIDTH, pY};
            retValue.add(postion);
        }
        return retValue;
    }

    //随机错开的出发坐标
    public ArrayList<float[]> getBubbleDeparture(final int pDepartCount, final boolean pIsTop) {
        // Works like getDeparture, but X is jittered by 5–10 scaled pixels either way. Y is drawn
        // without repeats from three heights (-100, 0 and 50 scaled), and the set is refilled
        // after every three draws. With 4 points, the first three use each height once in random
        // order and the fourth takes any of them.
        ArrayList<float[]> retValue = new ArrayList<float[]>();
        ArrayList<Float> positionY = new ArrayList<Float>();
        positionY.add(CommonConst.RALE_SAMALL_VALUE * -100);
        positionY.add(CommonConst.RALE_SAMALL_VALUE * 0);
        positionY.add(CommonConst.RALE_SAMALL_VALUE * 50);
        for (int i = 0; i < pDepartCount; i++) {
            if (positionY.size() == 0) {
                positionY.add(CommonConst.RALE_SAMALL_VALUE * -100);
                positionY.add(CommonConst.RALE_SAMALL_VALUE * 0);
                positionY.add(CommonConst.RALE_SAMALL_VALUE * 50);
            }
            float[] postion = new float[2];
            postion[0] = (float) i / pDepartCount * CommonConst.CAMERA_WIDTH
                    + (MathUtils.random(1, 2) == 1 ? -1 : 1) * MathUtils.random(5, 10) * CommonConst.RALE_SAMALL_VALUE;
            postion[1] = positionY.get(MathUtils.random(0, positionY.size() - 1));
            retValue.add(postion);
            // Removing by value drops the height just chosen, so it is not reused until the
            // refill.
            positionY.remove(Float.valueOf(postion[1]));
        }
        return retValue;
    }

    private void loadExtras() {
        // Reads the chosen level triple and its saved best score from the activity's game info. If
        // any call throws, the exception is swallowed and the fields not yet set keep their
        // defaults: zeros and the camera size.
        try {
            level = mContext.getMGameInfo().getMLevelIndex();
            subLevel = mContext.getMGameInfo().getMSubLevelIndex();
            insideIndex = mContext.getMGameInfo().getMInsideIndex();
            backWidth = CommonConst.CAMERA_WIDTH;
            backHeight = CommonConst.CAMERA_HEIGHT;
            maxScore = mContext.getMGameInfo().getMaxLevelScoreByIndex(level, subLevel, insideIndex);
        } catch (Exception ex) {

        }
    }

    @Override
    public void loadScene() {
        enableSceneTouch();
        setTouchAreaBindingEnabled(true);
    }

    public void loadHelpPreferences() {
        isFirstPlayGame = CommonConst.GAME_HELP_SHOW;
        //如果是第一次运行，则进行标志位的修改
        if (isFirstPlayGame == true) {
            CommonConst.GAME_HELP_SHOW = false;
        }
        mContext.setGameInfo();
    }

    //背景动态显示
    public void setBackGround(final GameScene pScene) {
        //游戏背景图片
        TextureRegion textureRegion = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BACKGROUND.mKey);
        // The static background covers backWidth by backHeight on layer 0.
        final Sprite backGroudSpr = new Sprite(0, 0, backWidth, backHeight, textureRegion);
        pScene.getLayer(0).addEntity(backGroudSpr);

        //添加SPRITE跑道对象
        Rectangle roadRect = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH * CommonConst.RALE_SAMALL_VALUE, 5);
        roadRect.setVisible(false);
        // The parallax layer holds only an invisible rectangle; updateStoneLayer turns its
        // shifting parallax value into distance.
        waveLayer = new ParallaxLayer(1, roadRect.getWidth(), roadRect.getHeight());
        waveLayer.addEntity(roadRect);
        //向场景中添加这一系列跑道对象
        getLayer(0).addEntity(waveLayer);

        // Builds the bird and plane pool (ObjectType 5) on layer 0 from Const.backDetailCount,
        // before the moon, stars and buildings are added to the same layer.
        iniGameInfo(this, 0, Const.backDetailCount, 5);

        //背景的超亮超大动画
        iniBackDetail(pScene, 0);
        //旋转的大楼
        setRoationBuild(pScene, 0);

        //道具框的显示
        iniToolsRectangle(pScene, mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_FRAME_OUTSIDE.mKey), mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_FRAME_INSIDE.mKey));
    }

    //背景的超亮超大动画（月亮和星星）
    public void iniBackDetail(final GameScene pScene, final int pLayerIndex) {
        //动画月亮
        TiledTextureRegion moonRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_MOON.mKey);
        //创建月亮对象
        moonSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, moonRegion, false);
        //设定月亮的坐标位置
        moonSpr.setPosition(MathUtils.random(660.0f, 680.0f) * CommonConst.RALE_SAMALL_VALUE, MathUtils.random(90.0f, 110.0f) * CommonConst.RALE_SAMALL_VALUE);
        pScene.getLayer(pLayerIndex).addEntity(moonSpr);
        // Background 1 uses moon frames 0-2; backgrounds 2 and 3 share frames 3-5.
        if (Const.backgourdIndex == 1) {
            moonSpr.animate(new long[]{200, 200, 200}, 0, 2, true);
        } else {
            moonSpr.animate(new long[]{200, 200, 200}, 3, 5, true);
        }

        //小星星
        starSpr = new BaseAnimatedSprite[12];

        // Creates twelve stars with a random size of 0.5–1.15 scaled, a random blink of 100–130 ms
        // per frame, a random rotation and a random position. Cloned regions keep their animations
        // independent. The first seven blink on one frame pair and the rest on the next pair:
        // frames 0–3 for background 1, frames 4–7 otherwise.
        for (int i = 0; i < starSpr.length; i++) {
            float starSize = CommonConst.RALE_SAMALL_VALUE * MathUtils.random(0.5f, 1.15f);
            TiledTextureRegion region = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_STAR.mKey);
            starSpr[i] = new BaseAnimatedSprite(0, 0, starSize, region.clone(), false);
            //建立小星星的闪烁过程
            int starTime = MathUtils.random(100, 130);
            if (i < 7) {
                if (Const.backgourdIndex == 1) {
                    starSpr[i].animate(new long[]{starTime, starTime}, 0, 1, true);
                } else {
                    starSpr[i].animate(new long[]{starTime, starTime}, 4, 5, true);
                }
            } else {
                if (Const.backgourdIndex == 1) {
                    starSpr[i].animate(new long[]{starTime, starTime}, 2, 3, true);
                } else {
                    starSpr[i].animate(new long[]{starTime, starTime}, 6, 7, true);
                }
            }
            starSpr[i].setRotation(MathUtils.random(15, 180));
            //设定小星星的坐标位置
            starSpr[i].setPosition(MathUtils.random(20.0f, 760.0f) * CommonConst.RALE_SAMALL_VALUE, MathUtils.random(35.0f, 250.0f) * CommonConst.RALE_SAMALL_VALUE);
            pScene.getLayer(pLayerIndex).addEntity(starSpr[i]);
        }
    }

    //旋转的大楼
    public void setRoationBuild(final GameScene pScene, final int pLayerIndex) {
        //大楼外壳
        float roTime = 150;
        // Three building sprites share one looping full turn every 150 s. The shell is centred
        // horizontally, with its top half its height above the bottom edge and then pushed a
        // further 190 scaled pixels down.
        outSideSpr = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BUILDING.mKey), false);
        outSideSpr.setPosition((CommonConst.CAMERA_WIDTH - outSideSpr.getWidth()) / 2, CommonConst.CAMERA_HEIGHT - outSideSpr.getHeight() / 2 + 190.0F * CommonConst.RALE_SAMALL_VALUE);
        //设置外壳建筑种旋转事件
        outSideSpr.addShapeModifier(new LoopShapeModifier(new RotationModifier(roTime, 0, -360)));

        //内部大楼0
        inSideSpr = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BUILDING0.mKey), false);
        inSideSpr.setPosition(outSideSpr);
        inSideSpr.addShapeModifier(new LoopShapeModifier(new RotationModifier(roTime, 0, -360)));

        //内部大楼1
        inSideSpr2 = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BUILDING1.mKey), false);
        inSideSpr2.setPosition(outSideSpr);
        inSideSpr2.addShapeModifier(new LoopShapeModifier(new RotationModifier(roTime, 0, -360)));

        // One inner building is parked off screen at X = -width - 15 and Y = camera height, and
        // the other sits over the shell. updateBuildStatus re-rolls this choice every two seconds.
        if (MathUtils.random(1, 2) == 1) {
            inSideSpr.setPosition(-inSideSpr.getWidth() - 15, CommonConst.CAMERA_HEIGHT);
            inSideSpr2.setPosition(outSideSpr);
        } else {
            inSideSpr.setPosition(outSideSpr);
            inSideSpr2.setPosition(-inSideSpr.getWidth() - 15, CommonConst.CAMERA_HEIGHT);
        }

        //照射的光
        iniLight(pScene, pLayerIndex);

        //向场景中添加该系列的大楼显示
        pScene.getLayer(pLayerIndex).addEntity(inSideSpr);
        // The lights are added first, then the inner buildings, then the shell, so within the
        // layer the shell is drawn last.
        pScene.getLayer(pLayerIndex).addEntity(inSideSpr2);
        pScene.getLayer(pLayerIndex).addEntity(outSideSpr);
        //初始化更新大楼建筑的系统时间
        updateBuildTime = System.currentTimeMillis();
    }

    //照射的光
    public void iniLight(final GameScene pScene, final int pLayerIndex) {
        // Creates four light beams with a random scale of 0.75–1.2 and their own cloned regions.
        // Each pivots on its bottom centre and swings from -20..-35 to 35..55 degrees and back,
        // each leg taking 5–8 s, in a loop.
        BaseAnimatedSprite[] lightSpr = new BaseAnimatedSprite[4];
        for (int i = 0; i < lightSpr.length; i++) {
            lightSpr[i] = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE * MathUtils.random(0.75f, 1.2f),
                    mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LIGHT.mKey).clone(), false);
            float duration = MathUtils.random(5.0f, 8.0f);
            float fromRoation = -MathUtils.random(20, 35);
            float toRoation = MathUtils.random(35, 55);
            lightSpr[i].setRotationCenter(lightSpr[i].getWidth() / 2, lightSpr[i].getHeight());
            //执行动画显示
            lightSpr[i].animate(MathUtils.random(150, 250), true);
            //进行旋转效果
            lightSpr[i].addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
                    new RotationModifier(duration, fromRoation, toRoation),
                    new RotationModifier(duration, toRoation, fromRoation))));
            pScene.getLayer(pLayerIndex).addEntity(lightSpr[i]);
        }
        //设定该隔灯光的显示位置
        lightSpr[0].setPosition(95 * CommonConst.RALE_SAMALL_VALUE, 50 * CommonConst.RALE_SAMALL_VALUE);
        lightSpr[1].setPosition(180 * CommonConst.RALE_SAMALL_VALUE, 80 * CommonConst.RALE_SAMALL_VALUE);
        lightSpr[2].setPosition(425 * CommonConst.RALE_SAMALL_VALUE, 60 * CommonConst.RALE_SAMALL_VALUE);
        lightSpr[3].setPosition(630 * CommonConst.RALE_SAMALL_VALUE, 75 * CommonConst.RALE_SAMALL_VALUE);

    }

    //更新系统上的建筑大楼的显示状态
    public void updateBuildStatus() {
        //进行大楼显示状态的改变
        if (updateBuildTime != 0 && System.currentTimeMillis() - updateBuildTime > 2000) {
            // updateBuildTime stays 0 until setRoationBuild stamps it. The swap therefore starts
            // two seconds after the buildings exist and repeats every two seconds.
            updateBuildTime = System.currentTimeMillis();
            if (MathUtils.random(1, 2) == 1) {
                inSideSpr.setPosition(-inSideSpr.getWidth() - 15, CommonConst.CAMERA_HEIGHT);
                inSideSpr2.setPosition(outSideSpr);
            } else {
                inSideSpr.setPosition(outSideSpr);
                inSideSpr2.setPosition(-inSideSpr.getWidth() - 15, CommonConst.CAMERA_HEIGHT);
            }
        }
    }

    //游戏开始的时候进行跑道的移动，即用户的位置跑动位置的变化
    private void updateStoneLayer() {
        // The speed comes from the design table for the current stage, so it jumps whenever
        // checkPassLevel advances levelNum. The layer moves left by that amount every running
        // frame, and mMeter follows from its total offset.
        extendValue = Const.STONE_SPEED_Design[levleInfo.levelNum] * CommonConst.RALE_SAMALL_VALUE;
        //更改位置
        waveLayer.setParallaxValue(waveLayer.getParallaxValue() - extendValue);
        mMeter = Math.abs((int) (waveLayer.getParallaxValue() * 10 / CommonConst.CAMERA_WIDTH * 1.5f * 3));
    }

    //游戏场景中角色的创建显示过程
    public void iniRole(final Scene pScene, final int pLayerIndex) {
        //游戏角色
        //角色身体
        TiledTextureRegion bodyTexture = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_RACCOON.mKey);
        //角色的尾巴
        TiledTextureRegion tailTexture = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_TAIL.mKey);
        //喷气口
        TiledTextureRegion exhaustTexture = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_EXHAUST.mKey);
        //踩刹车的喷气
        TiledTextureRegion puffTexture = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PUFF.mKey);
        //跳跃的喷气
        TiledTextureRegion rocketFrogTexture = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ROCKETFROG.mKey);
        //车轮的frame
        TiledTextureRegion wheelRubTexture = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_WHEELRUB.mKey);
        //车轮
        TiledTextureRegion wheelTexture = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_WHEELS.mKey);
        //火箭
        TextureRegion rocketTexture = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_ROCKET.mKey);
        //外壳
        TextureRegion frameOutsideTexture = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_FRAME_OUTSIDE.mKey);
        TextureRegion frameInsideTexture0 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_FRAME_INSIDE0.mKey);
        TextureRegion frameInsideTexture1 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_FRAME_INSIDE1.mKey);

        //移动时的粒子
        TextureRegion[] moveParticleRegions = new TextureRegion[4];
        moveParticleRegions[0] = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE3.mKey);
        moveParticleRegions[1] = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE0.mKey);
        moveParticleRegions[2] = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE6.mKey);
        moveParticleRegions[3] = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE4.mKey);

        //创建角色对象
        mGameRole = new RoleEntity(bodyTexture, tailTexture, exhaustTexture, puffTexture, rocketFrogTexture, wheelRubTexture, wheelTexture, rocketTexture,
                //位置，大小
                200 * CommonConst.RALE_SAMALL_VALUE, 120 * CommonConst.RALE_SAMALL_VALUE, this,//父层
                pLayerIndex, CommonConst.RALE_SAMALL_VALUE,//大小
                Const.ROLE_STATUS.RUN_GENERAL, frameOutsideTexture, frameInsideTexture0, frameInsideTexture1,
                mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE6.mKey),moveParticleRegions);

        // The start bar uses the same four textures as the pooled bars but is kept out of
        // mPrybarsEntity and handled separately. It is placed at X 120 scaled, 200 scaled above
        // the bottom, with width rate 1.2 and no tilt. Its speed is still 0 here because no frame
        // has run yet.
        TiledTextureRegion pryBarRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PRYBAR.mKey);
        TiledTextureRegion pillarRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PILLAR1.mKey);
        TiledTextureRegion pillarRegion2 = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PILLAR2.mKey);
        TiledTextureRegion pryBarRubRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PRYBARRUB.mKey);
        //开始横杆
        mStartParbarsEntity = new PrybarsEntity(pryBarRegion, pillarRegion, pillarRegion2, pryBarRubRegion, 0, CommonConst.CAMERA_HEIGHT - 50 * CommonConst.RALE_SAMALL_VALUE,
                this, toolsLayerIndex, CommonConst.RALE_SAMALL_VALUE, Const.PRYBAR_TYPE.LENGHT);
        //设置开始横杆初始位置方位
        mStartParbarsEntity.setPrybarsAppear(120 * CommonConst.RALE_SAMALL_VALUE, CommonConst.CAMERA_HEIGHT - 200 * CommonConst.RALE_SAMALL_VALUE,
                1.2f, 0, extendValue, Const.TOOLS_TYPE.UNDINE);
    }

    //依据各元素的数量初始化游戏元素，类型不同初始化方式不同
    public void iniGameInfo(final GameScene pScene, final int pLayerIndex, final int[] pCount, final int ObjectType) {
        // pCount[i] is the number of entities of subtype i. ObjectType picks the pool builder: 0
        // bars, 1 food, 2 energy, 3 barriers, 4 tools, 5 birds and planes. Zero counts are
        // skipped.
        for (int i = 0; i < pCount.length; i++) {
            if (ObjectType == 0) {
                //横杆
                if (pCount[i] > 0) {
                    iniPrbarsList(pScene, pLayerIndex, pCount[i], i);
                }
            } else if (ObjectType == 1) {
                //食物
                if (pCount[i] > 0) {
                    iniFoodsList(pScene, pLayerIndex, pCount[i], i);
                }
            } else if (ObjectType == 2) {
                //能量瓶
                if (pCount[i] > 0) {
                    iniEnengyList(pScene, pLayerIndex, pCount[i], i);
                }
            } else if (ObjectType == 3) {
                //障碍物
                if (pCount[i] > 0) {
                    iniBarriersList(pScene, pLayerIndex, pCount[i], i);
                }
            } else if (ObjectType == 4) {
                //道具
                if (pCount[i] > 0) {
                    iniToosList(pScene, pLayerIndex, pCount[i], i);
                }
            } else if (ObjectType == 5) {
                //背景细动画,月亮，彩条除外
                if (pCount[i] > 0) {
                    iniBackDetailList(pScene, pLayerIndex, pCount[i], i);
                }
            }
        }
    }

    //气球对象的初始化
    public void iniBalloonInfo(final GameScene pScene, final int pLayerIndex) {
        // Built in every level on the layer passed in; only the balloon tool switches it on.
        mBalloonEntity = new BalloonEntity(mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_BALLOON.mKey),
                pScene, pLayerIndex, CommonConst.RALE_SAMALL_VALUE);
    }

    //游戏场景中横杆的初始化显示
    public void iniPrbarsList(final Scene pScene, final int pLayerIndex, final int pCount, final int pType) {
        PrybarsEntity tempEntity;
        TiledTextureRegion pryBarRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PRYBAR.mKey);
        TiledTextureRegion pillarRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PILLAR1.mKey);
        TiledTextureRegion pillarRegion2 = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PILLAR2.mKey);
        TiledTextureRegion pryBarRubRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PRYBARRUB.mKey);

        // Every pooled bar starts at the origin with type UNDINE; setPryBarsAppear later gives it
        // a position, size and angle.
        float startPX = 0;
        float startPY = 0;
        for (int i = 0; i < pCount; i++) {
            tempEntity = new PrybarsEntity(pryBarRegion, pillarRegion, pillarRegion2, pryBarRubRegion, startPX, startPY,
                    this, pLayerIndex, CommonConst.RALE_SAMALL_VALUE, Const.PRYBAR_TYPE.UNDINE);
            //向对象列表中添加该类型的所有对象
            mPrybarsEntity.add(tempEntity);
        }
    }

    //游戏场景中食物的初始化显示
    public void iniFoodsList(final Scene pScene, final int pLayerIndex, final int pCount, final int pType) {
        FoodsEntity tempEntity;
        TiledTextureRegion foodsRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_TOOLS.mKey);
        TiledTextureRegion foodBreakedRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FOOD.mKey);
        float startPX = 0;
        float startPY = 0;

        //根据类型序号设定不同的食物类型
        Const.FOODS_TYPE foodType = Const.FOODS_TYPE.PEANUT;
        // Subtype 1 makes cheese and every other subtype makes peanuts, so entries of
        // Const.FoodsCount past index 1 also add peanuts.
        if (pType == 1) {
            foodType = Const.FOODS_TYPE.CHEESE;
        }

        for (int i = 0; i < pCount; i++) {
            tempEntity = new FoodsEntity(foodsRegion, mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE5.mKey), foodBreakedRegion, startPX, startPY,
                    this, pLayerIndex, CommonConst.RALE_SAMALL_VALUE, foodType);
            //向对象列表中添加该类型的所有对象
            mFoodsEntity.add(tempEntity);
        }
    }

    //游戏场景中能量瓶的初始化显示
    public void iniEnengyList(final GameScene pScene, final int pLayerIndex, final int pCount, final int pType) {
        EnengysEntity tempEntity;
        TiledTextureRegion energyRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_TOOLS.mKey);
        TiledTextureRegion breakRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FLAG_BREAK.mKey);
        float startPX = 0;
        float startPY = 0;
        for (int i = 0; i < pCount; i++) {
            tempEntity = new EnengysEntity(energyRegion, breakRegion,
                    mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE3.mKey), startPX, startPY,
                    pScene, pLayerIndex, CommonConst.RALE_SAMALL_VALUE);
            mEnengysEntity.add(tempEntity);
        }
    }

    //游戏场景中障碍物的初始化显示
    public void iniBarriersList(final GameScene pScene, final int pLayerIndex, final int pCount, final int pType) {
        BarriersEntity tempEntity;
        TextureRegion barriersRegion = null;
        TiledTextureRegion flgRegion = null;
        TiledTextureRegion breakRegion = null;
        // Subtype 0 builds plain barriers from a single texture. Every other subtype builds flags,
        // which use the flag and break textures. The textures a type does not use are passed as
        // null.
        Const.BARRIER_TYPE barrierType = null;
        //依据类型序号确定障碍物类型
        if (pType == 0) {
            barriersRegion = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BARRIERS.mKey);
            barrierType = Const.BARRIER_TYPE.BARRIER;
        } else {
            flgRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FLAG.mKey);
            breakRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FLAG_BREAK.mKey);
            barrierType = Const.BARRIER_TYPE.FLG;
        }
        for (int i = 0; i < pCount; i++) {
            tempEntity = new BarriersEntity(barriersRegion, mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE2.mKey),
                    flgRegion, breakRegion, pLayerIndex, CommonConst.RALE_SAMALL_VALUE, barrierType, pScene);
            //向集合中添加不同类型的所有对象
            mBarriersEntity.add(tempEntity);
        }
    }

    //游戏场景中道具的初始化显示
    public void iniToosList(final GameScene pScene, final int pLayerIndex, final int pCount, final int pType) {
        ToolsEntity tempEntity;
        TiledTextureRegion toolsRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_TOOLS.mKey);
        // Subtypes that map to no tool type are skipped, so their counts in Const.ToolsCount add
        // nothing.
        Const.TOOLS_TYPE toolsType = Const.getToolsType(pType);
        if (toolsType != null) {
            for (int i = 0; i < pCount; i++) {
                tempEntity = new ToolsEntity(toolsRegion, 0, 0, pScene, pLayerIndex, CommonConst.RALE_SAMALL_VALUE, toolsType);
                //向对象集合中添加所有对象
                mToolsEntity.add(tempEntity);
            }
        }
    }

    //游戏场景中细提示的初始化显示
    public void iniBackDetailList(final GameScene pScene, final int pLayerIndex, final int pCount, final int pType) {
        // Subtype 0 builds birds (mbackType 1) and every other subtype builds planes (2);
        // setBackDetailAppear matches on these values.
        BackEntity tempEntity;
        TiledTextureRegion detailRegion;
        int typeValue;
        //在小鸟和飞机类型中剔除
        if (pType == 0) {
            //小鸟
            detailRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_BIRDS.mKey);
            typeValue = 1;
        } else {
            //飞机
            detailRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_AIRLINE.mKey);
            typeValue = 2;
        }
        for (int i = 0; i < pCount; i++) {
            tempEntity = new BackEntity(detailRegion, pScene, pLayerIndex, CommonConst.RALE_SAMALL_VALUE, typeValue);
            mBirdEntity.add(tempEntity);
        }
    }

    /**
     * 开始游戏
     */
    public void startGame() {
        // Every game starts at stage 0. The HUD is built next because it creates scoreTxtValue and
        // the hint pool that the collision handlers update.
        levleInfo = new LevelInfoEntity();
        levleInfo.levelNum = 0;

        //设置各对象的信息
        initializeHudScene();
        enableOp = true;
        //设定游戏图层背景和信息
        setBackGround(this);
        //设定游戏边界值，并且设定游戏相机的运动速度范围
        initializeBoundCamera(backWidth, backHeight);
        //设定角色信息（及横杆）
        iniRole(this, roleLayerIndex);

        //横杆信息
        iniGameInfo(this, toolsLayerIndex, Const.ParbarsCount, 0);

        //指定数量的收集信息
        if (level == 0 || level == 3) {
            // Levels 0 and 3 get food, and level 3 also gets tools and the peanut pool. Level 1
            // gets energy bottles and level 2 gets barriers. Any other level value builds no
            // collectibles.
            iniGameInfo(this, toolsLayerIndex, Const.FoodsCount, 1);
            if (level == 3) {
                //指定道具信息
                iniGameInfo(this, toolsLayerIndex, Const.ToolsCount, 4);
                //花生道具的集合
                TiledTextureRegion toolsRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_TOOLS.mKey);
                iniPeanutList(this, toolsRegion);
            }
        } else if (level == 1) {
            iniGameInfo(this, toolsLayerIndex, Const.EnergysCount, 2);
        } else if (level == 2) {
            iniGameInfo(this, toolsLayerIndex, Const.BatterCount, 3);
        }

        // The balloon is built whatever the level.
        iniBalloonInfo(this, toolsLayerIndex);

        //给各个数组赋值
        tileCount[0] = mPrybarsEntity.size();
        tileCount[1] = mFoodsEntity.size();
        tileCount[2] = mEnengysEntity.size();
        tileCount[3] = mBarriersEntity.size();
        tileCount[4] = mToolsEntity.size();
        tileCount[5] = mBirdEntity.size();
        // tileCount must be filled after every pool is built, since updateGameInfoStatus indexes
        // each pool only below its recorded size.
        countMax = Const.max(tileCount);//选择最大的数值

        //添加镜头跟踪用的矩形
        iniTopRectangle();

        // The scene's single per-frame driver. It starts the game once, advances play while it
        // runs, and after an exit request steers the camera home.
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(final float pSecondsElapsed) {
                //开始游戏
                if (enableStartGame) {
                    // enableStartGame is an inherited flag. It is cleared before setStartGame
                    // runs, so the start sequence runs only once.
                    enableStartGame = false;
                    setStartGame();
                }

                // Stage logic runs only while touch is enabled and the role is alive.
                // checkGameOver runs whenever touch is enabled. Entity movement and collisions run
                // every frame until game over, including the frames before the start dialog is
                // confirmed.
                if (enableOp && !isGameOver) {
                    if (enableTouch) {
                        if (!mGameRole.roleSpr.isDead) {
                            //游戏可以运行
                            //更新道具提示剩余时间
                            updateTime();
                            //背景建筑的更新
                            updateBuildStatus();
                            //进行跑道的移动设置
                            updateStoneLayer();
                            //角色跳跃操作
                            updateRoleJump();

                            //按键按下的跳跃操作（长跳）
                            updateKeyDown();

                            //设置横杆信息
                            setPryBarsAI(levleInfo.levelNum);
                            //设置背景动态信息
                            setBackDetailAI(levleInfo.levelNum);

                            //判断是否进入到下一个等级
                            checkPassLevel();
                            //判断是否显示过关效果
                            showPassLevel();

                        }
                        //游戏状态的进行判断游戏是否结束
                        checkGameOver();
                    }
                    updateGameInfoStatus();
                } else if (isUpdate) {
                    // After game over or a menu choice, isUpdate keeps this branch polling until
                    // checkBackToUpScene finishes the exit.
                    checkBackToUpScene();
                }
            }

            @Override
            public void reset() {
            }
        });
    }

    public void showPassLevel() {
        // No record effect is shown when the saved best score is 0.
        if (maxScore != 0) {
            // Fires once per game, when the score first exceeds the saved best: fireworks at the
            // screen centre plus the record sound.
            if (!isShowPassLevel && mScore > maxScore) {
                showPassMaxTime = System.currentTimeMillis();
                isShowPassLevel = true;

                mGameRole.setPassLevel(CommonConst.CAMERA_WIDTH / 2, CommonConst.CAMERA_HEIGHT / 2 - 5 * CommonConst.RALE_SAMALL_VALUE);
                //播放过关声音
                playSounds(Resource.SOUNDTURE.PASS_MAX_SOUND);
            } else {
                // While the fireworks spawn, passMaxScoreCount counts down from 5, once per
                // second. At 0 the effect stops, about five seconds after it began.
                if (isShowPassLevel && mGameRole.mParicle.fireworkParticle.isParticlesSpawnEnabled()) {
                    if (System.currentTimeMillis() - showPassMaxTime > 1000) {
                        showPassMaxTime = System.currentTimeMillis();
                        passMaxScoreCount -= 1;
                        if (passMaxScoreCount == 0) {
                            mGameRole.mParicle.showPassLevel(false);
                        }
                    }
                }
            }
        }
    }

    //跑到指定距离后进入下一个等级
    public void checkPassLevel() {
        if (levleInfo != null) {
            // Only the entry that matches the current stage can pass, so at most one stage step
            // happens per frame, and the last stage in LEVEL_DISTANCE is never left. Example: at
            // stage 0, once mMeter reaches LEVEL_DISTANCE[0] the stage becomes 1, and the next
            // step waits for LEVEL_DISTANCE[1].
            for (int i = 0; i < Const.LEVEL_DISTANCE.length; i++) {
                if (levleInfo.levelNum < Const.LEVEL_DISTANCE.length - 1 && levleInfo.levelNum == i
                        && mMeter >= Const.LEVEL_DISTANCE[i]) {
                    passLevelOpration();
                    return;
                }
            }
        }
    }

    public void passLevelOpration() {
        // Raising levelNum changes the scroll speed on the next frame and makes each set*AI method
        // load the new design row.
        levleInfo.levelNum++;
    }

    public void setPryBarsAI(final int pLevelNum) {

        // Design rows reload only when the stage changes. Stages past the end of PRYBARS_Design
        // keep the last row loaded. setBackDetailAI, setFoodsAI, setEnergysAI, setBarrierssAI and
        // setToolsAI follow the same pattern with their own tables.
        if (pLevelNum != levleInfo.pryBarsLevelNum) {
            if (Const.PRYBARS_Design.length > pLevelNum) {
                levleInfo.pryBarsLevelNum = pLevelNum;
                levleInfo.setPryBarInfo(Const.PRYBARS_Design[levleInfo.pryBarsLevelNum]);
            }
        }

        // A spawn is attempted every frame; setPryBarsAppear enforces the spacing itself.
        setPryBarsAppear();

    }

    public void setBackDetailAI(final int pLevelNum) {
        if (pLevelNum != levleInfo.backLevelNum) {
            if (Const.BACKDETAIL_Design.length > pLevelNum) {
                levleInfo.backLevelNum = pLevelNum;
                levleInfo.setBackDetailInfo(Const.BACKDETAIL_Design[levleInfo.backLevelNum]);
            }
        }
        setBackDetailAppear();
    }

    //设定细动画的出现
    public void setBackDetailAppear() {
        // Spawns once mMeter has advanced minbackDetailDistance since the last spawn. The starting
        // value of -50 lets the first check pass as soon as mMeter reaches minbackDetailDistance -
        // 50. The marker moves even when the draw yields no type.
        if (mMeter - backDetailLastApearMeter >= levleInfo.minbackDetailDistance) {
            //将当前移动距离设定为上一次出现的距离
            backDetailLastApearMeter = mMeter;
            //随机确定出现的细动画的类型
            int typeValue = getBackDetailsType();
            if (typeValue != 0 && (typeValue == 1 || typeValue == 2)) {
                //隐藏该指定类型的细动画出现
                int nMaxCount = 1;
                int nCount = 0;

                // Birds come in groups of one or two and planes come singly. Only recycled
                // entities of the drawn type are used, so a busy pool yields fewer.
                if (typeValue == 1) {
                    nMaxCount = MathUtils.random(1, 2);
                }
                for (int i = 0; i < mBirdEntity.size() && nCount != nMaxCount; i++) {
                    if (mBirdEntity.get(i).isRemove && mBirdEntity.get(i).mbackType == typeValue) {
                        //设置该对象的显示坐标
                        mBirdEntity.get(i).setAppear(MathUtils.random(800.0f, 830.0f) * CommonConst.RALE_SAMALL_VALUE, MathUtils.random(12, 250) * CommonConst.RALE_SAMALL_VALUE, extendValue);
                        nCount++;
                    }
                }
            }
        }
    }

    //随机确定细动画的出现的类型
    public int getBackDetailsType() {
        int retValue = 0;
        // Draws an integer in [0, LEVEL_MAX_RODAM_VALUE) and compares it with cumulative
        // percentages. Example with a range of 100 and percents {30, 20}: 0–29 gives 1 (birds),
        // 30–49 gives 2 (planes) and 50–99 gives 0 (nothing). A zero percentage disables its
        // bucket.
        float randValue = MathUtils.random(0, Const.LEVEL_MAX_RODAM_VALUE - 1);

        if (randValue < levleInfo.backDetailsPercent[0] && levleInfo.backDetailsPercent[0] != 0) {
            retValue = 1;
        } else if (levleInfo.backDetailsPercent[0] <= randValue && randValue < (levleInfo.backDetailsPercent[0] + levleInfo.backDetailsPercent[1]) && levleInfo.backDetailsPercent[1] != 0) {
            retValue = 2;
        }
        return retValue;
    }

    //设置横杆的显示
    public void setPryBarsAppear() {
        // Places at most one bar per call, once mMeter has advanced maxSeparationDistance since
        // the last bar. The marker moves even when no recycled bar is free, so the next attempt
        // waits a full spacing.
        if (mMeter - pryBarsLastApearMeter >= levleInfo.maxSeparationDistance) {
            //将当前移动距离设定为上一次出现横杆的距离
            pryBarsLastApearMeter = mMeter;
            //随机设定横杆的坐标信息
            for (int i = 0; i < mPrybarsEntity.size(); i++) {
                if (mPrybarsEntity.get(i).isRemove) {
                    // New bars enter at the right edge with a random height, width rate and angle;
                    // the angle's sign is a coin flip.
                    float pX = CommonConst.CAMERA_WIDTH;
                    float pY = MathUtils.random(levleInfo.minHeightDiff, levleInfo.maxHeightDiff);
                    float widthRate = MathUtils.random(levleInfo.minPryLength, levleInfo.maxPryLength);
                    float rotation = MathUtils.random(levleInfo.minAngle, levleInfo.maxAngle) * (MathUtils.random(1, 2) == 1 ? 1 : -1);

                    // For the first 100 scaled units of distance, bars are flat. After that, while
                    // nCountRandom is positive, the height is forced into a lower band (Y 430–440
                    // scaled) or an upper band (Y 170–185 scaled) and the count drops. When the
                    // count is zero, mRandomTime is stamped instead.
                    if (mMeter < 100 * CommonConst.RALE_SAMALL_VALUE) {
                        rotation = 0;
                    } else {
                        if (nCountRandom > 0) {
                            if (MathUtils.random(1, 2) == 1) {
                                pY = MathUtils.random(430 * CommonConst.RALE_SAMALL_VALUE, 440 * CommonConst.RALE_SAMALL_VALUE);
                            } else {
                                pY = MathUtils.random(170 * CommonConst.RALE_SAMALL_VALUE, 185 * CommonConst.RALE_SAMALL_VALUE);
                            }
                            nCountRandom--;
                        } else {
                            mRandomTime = System.currentTimeMillis();
                        }
                    }

                    mPrybarsEntity.get(i).setPrybarsAppear(pX, pY, widthRate, rotation, extendValue, lastToolsType);

                    // Each new bar gets the level's collectible attached: food (plus a tool in
                    // level 3), an energy bottle or a barrier.
                    if (level == 0 || level == 3) {
                        //随机设定食物的坐标信息
                        setFoodsAI(mPrybarsEntity.get(i), levleInfo.levelNum);
                        if (level == 3) {
                            //设置道具的坐标信息
                            setToolsAI(mPrybarsEntity.get(i), levleInfo.levelNum);
                        }
                    } else if (level == 1) {
                        //设置能量瓶的坐标信息
                        setEnergysAI(mPrybarsEntity.get(i), levleInfo.levelNum);
                    } else if (level == 2) {
                        //设置障碍物的坐标信息
                        setBarrierssAI(mPrybarsEntity.get(i), levleInfo.levelNum);
                    }
                    return;
                }
            }
        }
    }

    //食物出现的AI
    public void setFoodsAI(final PrybarsEntity pPrybarsEntiy, final int pLevelNum) {
        if (pLevelNum != levleInfo.foodsLevelNum) {
            if (Const.FOODS_Design.length > pLevelNum) {
                levleInfo.foodsLevelNum = pLevelNum;
                levleInfo.setFoodsInfo(Const.FOODS_Design[levleInfo.foodsLevelNum]);
            }
        }
        // A null type places no food. Otherwise the first recycled food of that type is attached
        // to the bar; if none is free, nothing appears.
        Const.FOODS_TYPE foodsType = getFoodsType();
        if (foodsType != null) {
            for (int i = 0; i < mFoodsEntity.size(); i++) {
                if (mFoodsEntity.get(i).isRemove && foodsType == mFoodsEntity.get(i).mType) {
                    //设定食物的出现位置，和附着的横杆.依据横杆的位置进行坐标的确定
                    mFoodsEntity.get(i).setFoodsAppear(pPrybarsEntiy);
                    return;
                }
            }
        }
    }

    //随机获取出现食物的类型
    public Const.FOODS_TYPE getFoodsType() {
        Const.FOODS_TYPE retValue = null;
        // Same bucket scheme as getBackDetailsType: the first bucket gives PEANUT, the second
        // CHEESE, and any higher draw gives null.
        float randValue = MathUtils.random(0, Const.LEVEL_MAX_RODAM_VALUE - 1);

        if (randValue < levleInfo.foodsPercent[0] && levleInfo.foodsPercent[0] != 0) {
            retValue = Const.FOODS_TYPE.PEANUT;
        } else if (levleInfo.foodsPercent[0] <= randValue && randValue < (levleInfo.foodsPercent[0] + levleInfo.foodsPercent[1]) && levleInfo.foodsPercent[1] != 0) {
            retValue = Const.FOODS_TYPE.CHEESE;
        }
        return retValue;
    }

    //能量瓶的AI
    public void setEnergysAI(final PrybarsEntity pPrybarsEntiy, final int pLevelNum) {
        if (pLevelNum != levleInfo.energyLevelNum) {
            if (Const.ENERGYS_Design.length > pLevelNum) {
                levleInfo.energyLevelNum = pLevelNum;
                levleInfo.setEnergyInfo(Const.ENERGYS_Design[levleInfo.energyLevelNum]);
            }
        }
        Const.ENERGY_TYPE type = getEnergy();
        if (type == Const.ENERGY_TYPE.ENERGY) {
            for (int i = 0; i < mEnengysEntity.size(); i++) {
                if (mEnengysEntity.get(i).isRemove) {
                    mEnengysEntity.get(i).setEnengysAppear(pPrybarsEntiy);
                    return;
                }
            }
        }
    }

    public Const.ENERGY_TYPE getEnergy() {
        // NO_ENERGY and a draw outside both buckets (null) both make setEnergysAI place nothing.
        Const.ENERGY_TYPE retValue = null;
        //能量少于4时必定出现能量瓶，否则随机出现
        if (mGameRole.redEnergyCount < 4) {
            retValue = Const.ENERGY_TYPE.ENERGY;
        } else {
            float randValue = MathUtils.random(0, Const.LEVEL_MAX_RODAM_VALUE - 1);
            if (randValue < levleInfo.energyPercent[0] && levleInfo.energyPercent[0] != 0) {
                retValue = Const.ENERGY_TYPE.ENERGY;
            } else if (levleInfo.energyPercent[0] <= randValue && randValue < (levleInfo.energyPercent[0] + levleInfo.energyPercent[1]) && levleInfo.energyPercent[1] != 0) {
                retValue = Const.ENERGY_TYPE.NO_ENERGY;
            }
        }
        return retValue;
    }

    //障碍物的AI
    public void setBarrierssAI(final PrybarsEntity pPrybarsEntiy, final int pLevelNum) {
        // A flag is placed on every (flgCount + 1)th bar. Example with flgCount 3: calls 1–3 raise
        // the counter to 3, call 4 resets it and shows a flag, and call 8 shows the next one. With
        // flgCount 0 every bar gets a flag.
        boolean isShowFlg = false;

        if (pLevelNum != levleInfo.barriersLevelNum) {
            if (Const.BARRIER_Design.length > pLevelNum) {
                levleInfo.barriersLevelNum = pLevelNum;
                levleInfo.setBarriersInfo(Const.BARRIER_Design[levleInfo.barriersLevelNum]);
            }
        }

        //flgCount是钢刺出现的间隔
        if (barriersAppearCount >= levleInfo.flgCount) {
            barriersAppearCount = 0;
            isShowFlg = true;
        } else {
            barriersAppearCount++;

        }

        //设定障碍物的显示
        setBarrierAppear(pPrybarsEntiy, isShowFlg);
    }

    public void setBarrierAppear(final PrybarsEntity pPrybarsEntiy, final boolean pIsShowFlg) {
        Const.BARRIER_APPEAR_TYPE barriersAppearType = null;

        Const.BARRIER_TYPE mBarrierType = Const.BARRIER_TYPE.BARRIER;
        // For flags the appear type stays null. Plain barriers draw an appear type, and DISAPPEAR
        // or null means no barrier on this bar.
        if (pIsShowFlg) {
            mBarrierType = Const.BARRIER_TYPE.FLG;
        } else {
            barriersAppearType = getBarrierAppearType();
        }

        if (mBarrierType == Const.BARRIER_TYPE.FLG) {
            for (int i = 0; i < mBarriersEntity.size(); i++) {
                if (mBarriersEntity.get(i).isRemove && mBarriersEntity.get(i).mType == mBarrierType) {
                    //设定钢刺的显示位置
                    mBarriersEntity.get(i).setBarriersAppear(pPrybarsEntiy, mBarrierType, barriersAppearType);
                    return;
                }
            }
        } else {
            // A plain barrier is reused only if it is recycled and still has isCollide set.
            if (barriersAppearType != null && barriersAppearType != Const.BARRIER_APPEAR_TYPE.DISAPPEAR) {
                for (int i = 0; i < mBarriersEntity.size(); i++) {
                    //如果不是上次距离的障碍物的位置则显示,且当前不是消失类型
                    if (mBarriersEntity.get(i).isRemove && mBarriersEntity.get(i).isCollide && mBarriersEntity.get(i).mType == mBarrierType) {
                        mBarriersEntity.get(i).setBarriersAppear(pPrybarsEntiy, mBarrierType, barriersAppearType);
                        return;
                    }
                }
            }
        }
    }

    public Const.BARRIER_APPEAR_TYPE getBarrierAppearType() {
        Const.BARRIER_APPEAR_TYPE retValue = null;
        // Four buckets in order: LEFT, RIGHT, MIDDLE, DISAPPEAR. A draw past their total returns
        // null.
        float randValue = MathUtils.random(0, Const.LEVEL_MAX_RODAM_VALUE - 1);

        if (randValue < levleInfo.barriersPercent[0] && levleInfo.barriersPercent[0] != 0) {
            retValue = Const.BARRIER_APPEAR_TYPE.LEFT;
        } else if (levleInfo.barriersPercent[0] <= randValue && randValue < (levleInfo.barriersPercent[0] + levleInfo.barriersPercent[1]) && levleInfo.barriersPercent[1] != 0) {
            retValue = Const.BARRIER_APPEAR_TYPE.RIGHT;
        } else if ((levleInfo.barriersPercent[0] + levleInfo.barriersPercent[1]) <= randValue && randValue < (levleInfo.barriersPercent[0] + levleInfo.barriersPercent[1] + levleInfo.barriersPercent[2]) && levleInfo.barriersPercent[2] != 0) {
            retValue = Const.BARRIER_APPEAR_TYPE.MIDDLE;
        } else if ((levleInfo.barriersPercent[0] + levleInfo.barriersPercent[1] + levleInfo.barriersPercent[2]) <= randValue && randValue < (levleInfo.barriersPercent[0] + levleInfo.barriersPercent[1] + levleInfo.barriersPercent[2] + levleInfo.barriersPercent[3]) && levleInfo.barriersPercent[3] != 0) {
            retValue = Const.BARRIER_APPEAR_TYPE.DISAPPEAR;
        }

        return retValue;
    }

    //道具的AI
    public void setToolsAI(final PrybarsEntity pPrybarsEntiy, final int pLevelNum) {
        if (pLevelNum != levleInfo.toolsLevelNum) {
            if (Const.TOOLS_Design.length > pLevelNum) {
                levleInfo.toolsLevelNum = pLevelNum;
                levleInfo.setToolsInfo(Const.TOOLS_Design[levleInfo.toolsLevelNum]);
            }
        }
        setToolsAppear(pPrybarsEntiy);
    }

    //设置道具的显示
    public void setToolsAppear(final PrybarsEntity pPrybarsEntiy) {
        // Tools spawn only while no tool is active and no tool entity is on screen, so at most one
        // tool entity is visible at a time.
        if (lastToolsType == Const.TOOLS_TYPE.UNDINE) {
            Const.TOOLS_TYPE toolsType = getToolsType();
            if (toolsType != null && toolsType != Const.TOOLS_TYPE.UNDINE) {
                if (checkEnableShowTools()) {
                    for (int i = 0; i < mToolsEntity.size(); i++) {
                        if (mToolsEntity.get(i).isRemove && toolsType == mToolsEntity.get(i).mType) {
                            //设定道具的显示，（同能量瓶）
                            //出现的道具类型
                            mToolsEntity.get(i).setToolsAppear(pPrybarsEntiy);
                            return;
                        }
                    }
                }
            }
        }
    }

    public boolean checkEnableShowTools() {
        // True only when every tool entity is recycled; an empty pool also gives true.
        boolean retValue = true;
        for (int i = 0; i < mToolsEntity.size(); i++) {
            if (!mToolsEntity.get(i).isRemove) {
                retValue = false;
                break;
            }
        }
        return retValue;
    }

    //随机出现道具的类型
    public Const.TOOLS_TYPE getToolsType() {
        Const.TOOLS_TYPE retValue = null;
        // Six buckets: peanut, lengthen, shorten, balloon, rocket, then an explicit UNDINE bucket.
        // Like a null result, UNDINE places no tool.
        float randValue = MathUtils.random(0, Const.LEVEL_MAX_RODAM_VALUE - 1);

        if (randValue < levleInfo.toolsPercent[0] && levleInfo.toolsPercent[0] != 0) {
            retValue = Const.TOOLS_TYPE.PEANUT_TOOLS;
        } else if (levleInfo.toolsPercent[0] <= randValue && randValue < (levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1]) && levleInfo.toolsPercent[1] != 0) {
            retValue = Const.TOOLS_TYPE.LENGHT_TOOLS;
        } else if ((levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1]) <= randValue && randValue < (levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1] + levleInfo.toolsPercent[2]) && levleInfo.toolsPercent[2] != 0) {
            retValue = Const.TOOLS_TYPE.SHORT_TOOLS;
        } else if ((levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1] + levleInfo.toolsPercent[2]) <= randValue && randValue < (levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1] + levleInfo.toolsPercent[2] + levleInfo.toolsPercent[3]) && levleInfo.toolsPercent[3] != 0) {
            retValue = Const.TOOLS_TYPE.BALLOON_TOOLS;
        } else if ((levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1] + levleInfo.toolsPercent[2] + levleInfo.toolsPercent[3]) <= randValue && randValue < (levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1] + levleInfo.toolsPercent[2] + levleInfo.toolsPercent[3] + levleInfo.toolsPercent[4]) && levleInfo.toolsPercent[4] != 0) {
            retValue = Const.TOOLS_TYPE.ROCKET_TOOLS;
        } else if ((levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1] + levleInfo.toolsPercent[2] + levleInfo.toolsPercent[3] + levleInfo.toolsPercent[4]) <= randValue && randValue < (levleInfo.toolsPercent[0] + levleInfo.toolsPercent[1] + levleInfo.toolsPercent[2] + levleInfo.toolsPercent[3] + levleInfo.toolsPercent[4] + levleInfo.toolsPercent[5]) && levleInfo.toolsPercent[5] != 0) {
            retValue = Const.TOOLS_TYPE.UNDINE;
        }
        return retValue;
    }

    public Rectangle topRectangle;
    public void iniTopRectangle(){
        // An invisible zero-size shape on the bottom layer, used as the camera's chase target.
        // changeChaseShape moves it to the origin before the camera follows it.
        topRectangle = new Rectangle(0, Const.startPY * CommonConst.RALE_SAMALL_VALUE, 0, 0);
        topRectangle.setVisible(false);
        getBottomLayer().addEntity(topRectangle);
    }
    /**
     * 角色掉出屏幕下方时游戏结束，显示结束对话框
     */
    public void checkGameOver() {
        // enableOp and isGameOver are flipped together below, so a fall is handled only once.
        if (enableOp && !isGameOver) {
            mGameRole.updatePosition();
            // Y grows downward, so the game ends when the role's top edge reaches the bottom of
            // the camera.
            if (mGameRole.roleSpr.getY() >= CommonConst.CAMERA_HEIGHT) {
                //游戏结束，播放死亡声音并暂停其他声音
                playSounds(Resource.SOUNDTURE.DIE_SOUND);
                mContext.mResource.pauseSound(Resource.SOUNDTURE.ROCKET_SOUND);
                mContext.mResource.pauseSound(Resource.SOUNDTURE.WARN_SOUND);
                enableOp = false;
                isGameOver = true;
                showGameOverDialog();
            }
        }
    }

    public void playSounds(Resource.SOUNDTURE pSoundType) {
        // Every sound effect in the scene passes through here, so the global music setting mutes
        // them all.
        if (CommonConst.GAME_MUSIC_ON) {
            mContext.mResource.playSound(pSoundType);
        }
    }

    public boolean isChildSceneClick() {
        return isChildSceneClick;
    }

    //子场景是否显示
    @Override
    public void setChildSceneClick(boolean isChildSceneClick) {
        this.isChildSceneClick = isChildSceneClick;
    }

    /**
     * 显示HUD
     */
    @Override
    public void enableHud() {
        if (isTimeLimitedPlaying && CommonConst.GAME_MUSIC_ON) {
        }
        // Does nothing if the HUD menu or its HUD has not been created.
        if (mHudMenu != null && mHudMenu.mHud != null) {
            mHudMenu.mHud.setVisible(true);
        }
    }

    /**
     * 隐藏HUD
     */
    @Override
    public void disableHud() {
        if (isTimeLimitedPlaying) {
        }
        if (mHudMenu != null && mHudMenu.mHud != null) {
            mHudMenu.mHud.setVisible(false);
        }
    }

    private ContextMenuScene mContextMenuScene;

    @Override
    public ContextMenuScene getmContextMenuScene() {
        return mContextMenuScene;
    }

    /**
     * 清空设置Menu
     */
    @Override
    public void clearContextMenu() {
        mContextMenuScene.clearContextMenu(F2FGameActivity.Status.GAME);
    }

    /**
     * 显示设置Menu
     */
    @Override
    public void showContextMenu() {
        disableHud();
        // The context menu is built on first use and reloaded on later calls; either way it is
        // attached as a child scene.
        if (mContextMenuScene == null) {
            mContextMenuScene = new ContextMenuScene(mContext.getEngine().getCamera(), mContext);
            setChildScene(mContextMenuScene, false, true, true);
        } else {
            mContextMenuScene.loadScene(false);
            setChildScene(mContextMenuScene, false, true, true);
        }
    }

    @Override
    public void onTextDialogCancelBtn() {
    }

    @Override
    public void onMenuBtn() {
        backToUpMenu();
    }

    @Override
    public void onReplayBtn() {
        rePlayGame();
    }

    @Override
    public void onNextLevelBtn() {
        setNextLevel();
    }

    /**
     * Like the other exit handlers, this sets isGameOver, isUpdate and mMenuBackToUp so the frame
     * handler switches to checkBackToUpScene. With "N", replayGameBbyContext restarts through the
     * activity after insideIndex + 1 has been stored in the game info here.
     */
    public void setNextLevel() {
        disableHud();

        isChildSceneClick = true;
        isGameOver = true;
        isUpdate = true;
        mMenuBackToUp = true;
        outGameFlg = "N";//NEXTLEVEL Flg
        //将游戏难度增加到下一个等级
        mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
    }

    @Override
    public void backToUpMenu() {
        // Only this exit destroys the HUD menu. With "B", replayGameBbyContext goes to a menu
        // screen instead of restarting.
        disableHud();
        //清除游戏场景的内存
        if (mHudMenu != null) {
            mHudMenu.destory();
        }
        outGameFlg = "B";
        isChildSceneClick = true;
        isGameOver = true;
        isUpdate = true;
        mMenuBackToUp = true;
    }

    @Override
    public void rePlayGame() {
        // "R" restarts the same level triple through startNextLevel.
        isChildSceneClick = true;
        isGameOver = true;
        disableHud();
        isUpdate = true;
        mMenuBackToUp = true;
        outGameFlg = "R";
    }

    // -------------------------------------------------
    // 游戏对话框的显示，消失，点击操作
    // -------------------------------------------------

    /**
     * 帮助Dialog
     */
    @Override
    public void showHelpDialog() {
        // Showing help records GAME_HELP_DIALOG, which onTextDialogOKBtn ignores;
        // onImageDialogCancelBtn brings the HUD back.
        MonkHelpDialog dialog = new MonkHelpDialog(2, mContext.getEngine().getCamera(), mContext);
        disableHud();
        setChildScene(dialog, false, true, true);
        mStatus = ChildSceneStatus.GAME_HELP_DIALOG;
    }

    @Override
    public void onImageDialogCancelBtn() {
        isChildSceneClick = true;
        enableHud();
    }

    /**
     * 确定后的消失
     */
    @Override
    public void onTextDialogOKBtn() {
        isChildSceneClick = true;
        // Confirming the start dialog starts play: gravity is turned on for the role, and the
        // role's start and particle clocks are stamped. For any other dialog, OK only sets
        // isChildSceneClick.
        switch (mStatus) {
            case GAME_START_DIALOG:
                mGameRole.roleSpr.setGravity(true);
                mGameRole.startSystemTime = System.currentTimeMillis();
                //设定排放粒子的时间
                mGameRole.lastMoveParicleTime = System.currentTimeMillis();
                enableHud();
                break;
            default:
                break;
        }
    }

    @Override
    public void showGameOverDialog() {
        disableHud();
        mGameRole.setEnergyDisappear();

        // The record is saved only when it is beaten. maxScore itself is not updated, so the
        // dialog receives the old best next to the new score.
        if (maxScore < mScore) {
            //保存游戏的历史记录
            saveGameInfo(mScore, true);
        }
        //保存当前日记录
        saveGameDailyScore(mScore);

        MonkGameOverDialog dialog = new MonkGameOverDialog(mContext.getEngine().getCamera(), mContext, maxScore, mScore);
        setChildScene(dialog, false, true, true);
    }

    private void saveGameInfo(int pScoreValue, boolean pIsPass) {
        // Stores the score and star rating for this triple, unlocks insideIndex + 1 and persists
        // the game info. With pIsPass false nothing is written.
        if (pIsPass) {
            mContext.getMGameInfo().updateScoreByIndex(level, subLevel, insideIndex, pScoreValue);
            int star = mContext.getMGameInfo().getStarClassification(mStarLevel, pScoreValue);
            mContext.getMGameInfo().updateStarByIndex(level, subLevel, insideIndex, star);
            mContext.getMGameInfo().updateEnableByIndex(level, subLevel, insideIndex + 1, true);
            mContext.getMGameInfo().saveGameInfo(mContext);
        }
    }

    //保存当前难度的日记录分数
    private void saveGameDailyScore(int pScoreValue) {
        // Daily scores live in one preferences file, with one key per level triple and values of
        // the form "yyyyMMdd:score". A missing key reads as today with 0.
        SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.GAME_NAME + "GameInfo", Activity.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = gamePreferences.edit();
        String nowDay = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        String[] splitData = gamePreferences.getString(String.format("PERFERANCE_DAILY_MODEL%d_%d_%d", level, subLevel, insideIndex), nowDay + ":0").split(":");
        String historyDay = splitData[0];
        // Stored values must be "day:score"; a score that is missing or not a number throws.
        int score = Integer.parseInt(splitData[1]);
        // Overwrites when the stored day is not today or the new score is higher. Example: a
        // stored score of 500 from yesterday and 120 today stores today's 120; a stored 500 from
        // today and a new 120 keeps the 500.
        if (!nowDay.equals(historyDay) || pScoreValue > score) {
            editor.putString(String.format("PERFERANCE_DAILY_MODEL%d_%d_%d", level, subLevel, insideIndex), nowDay + ":" + pScoreValue);
        }

        // commit writes synchronously, and it runs even when no key was changed.
        editor.commit();
    }

    //将当前难度的日记录的分数读取出来
    private String readGameDaiyScore() {
        SharedPreferences gamePreferences = mContext.getSharedPreferences(Const.GAME_NAME + "GameInfo", Activity.MODE_WORLD_READABLE);
        String nowDay = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        String[] splitData = gamePreferences.getString(String.format("PERFERANCE_DAILY_MODEL%d_%d_%d", level, subLevel, insideIndex), nowDay + ":0").split(":");
        String historyDay = splitData[0];
        // Returns today's stored score as text, or "0" when the entry belongs to another day.
        int score = Integer.parseInt(splitData[1]);
        return nowDay.equals(historyDay) ? "" + score : "0";
    }


    /**
     * 跳包括确认，取消的基本Dialog.
     *
     * @param pTitle       Title文字内容
     * @param pText        文字说明
     * @param pTitleFont   Title字体
     * @param pTextFont    文字的字体
     * @param pDialogBtn1  确认的图片按钮
     * @param pDialogBtn2  取消的图片按钮
     */
    public void showTextDialog(String pTitle, String[] pText, Font pTitleFont, Font[] pTextFont, TextureRegion pDialogBtn1, TextureRegion pDialogBtn2) {
        TextDialog dialog = new TextDialog(3, mContext.getEngine().getCamera(), pTitle, pText, pTitleFont, pTextFont, pDialogBtn1, pDialogBtn2, mContext);
        setChildScene(dialog, false, true, true);
    }

    private void initializeHudScene() {
        // Builds the top score row from the scene's own texts. The HudMenu's score and timer
        // widgets are repositioned and then hidden. The three columns are daily, best and current
        // score: the daily title is centred, the other two sit 85 scaled pixels to each side, and
        // each value is centred under its title.
        BaseFont fontScoreHud = mContext.mResource.getBaseFontByKey(Resource.FONT.TIME_FONT.mKey);
        BaseFont fontTitleHud = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
        // Loaded first because iniScore, at the end of this method, needs it.
        mFontScoreHint = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.HUD_CONTEXT.mKey);

        mHudMenu = new HudMenu(mContext, fontTitleHud, this, REMAIN_TIME, GAME_LIFE);
        mHudMenu.createHud();
        mHudMenu.disShowLife(false);

        //调整分数显示位置
        mHudMenu.scoreText.setPosition(mHudMenu.mSpriteScoreBar.getX() + 40 * CommonConst.RALE_SAMALL_VALUE, mHudMenu.mSpriteScoreBar.getY() + 28 * CommonConst.RALE_SAMALL_VALUE);

        //移动位置 ，和分数显示在一排
        mHudMenu.mLevelLabel.setVisible(false);
        mHudMenu.mSpriteTimeLevelBar.setPosition(mHudMenu.mSpriteTimeLevelBar.getX(), mHudMenu.mSpriteScoreBar.getY());
        mHudMenu.remainTimeText.setPosition(
                mHudMenu.mSpriteTimeLevelBar.getX() + mHudMenu.mSpriteTimeLevelBar.getWidth() - mHudMenu.remainTimeText.getWidth() - 25 * CommonConst.RALE_SAMALL_VALUE,
                mHudMenu.scoreText.getY());

        mHudMenu.scoreText.setVisible(false);
        mHudMenu.mSpriteScoreBar.setVisible(false);
        mHudMenu.remainTimeText.setVisible(false);
        mHudMenu.mSpriteTimeLevelBar.setVisible(false);

        float stepValue = 85 * CommonConst.RALE_SAMALL_VALUE;

        dailylTxt = new ChangeableText(0, 0, fontTitleHud, mContext.getResources().getString(R.string.game_title_daily));
        dailylTxt.setPosition((CommonConst.CAMERA_WIDTH - dailylTxt.getWidth()) / 2, 8 * CommonConst.RALE_SAMALL_VALUE);
        this.getTopLayer().addEntity(dailylTxt);

        // The daily value comes from preferences, the best value from maxScore set in loadExtras,
        // and the current score starts at zero. All three are zero-padded to Const.score_Length.
        dailylTxtValue = new ChangeableText(0, 0, fontScoreHud, Utils.addZero(readGameDaiyScore(), Const.score_Length, true));
        dailylTxtValue.setPosition(dailylTxt.getX() + (dailylTxt.getWidth() - dailylTxtValue.getWidth()) / 2, dailylTxt.getY() + dailylTxt.getHeight());
        this.getTopLayer().addEntity(dailylTxtValue);

        bestScoreTxt = new ChangeableText(0, 0, fontTitleHud, mContext.getResources().getString(R.string.game_title_best));
        bestScoreTxt.setPosition(dailylTxt.getX() - bestScoreTxt.getWidth() - stepValue, dailylTxt.getY());
        this.getTopLayer().addEntity(bestScoreTxt);

        bestScoreValue = new ChangeableText(0, 0, fontScoreHud, Utils.addZero(String.valueOf(maxScore), Const.score_Length, true));
        bestScoreValue.setPosition(bestScoreTxt.getX() + (bestScoreTxt.getWidth() - bestScoreValue.getWidth()) / 2, bestScoreTxt.getY() + bestScoreTxt.getHeight());
        this.getTopLayer().addEntity(bestScoreValue);

        scoreTxt = new ChangeableText(0, 0, fontTitleHud, mContext.getResources().getString(R.string.game_title_score));
        scoreTxt.setPosition(dailylTxt.getX() + dailylTxt.getWidth() + stepValue, dailylTxt.getY());
        this.getTopLayer().addEntity(scoreTxt);

        scoreTxtValue = new ChangeableText(0, 0, fontScoreHud, Utils.addZero("0", Const.score_Length, true));
        scoreTxtValue.setPosition(scoreTxt.getX() + (scoreTxt.getWidth() - scoreTxtValue.getWidth()) / 2, scoreTxt.getY() + bestScoreTxt.getHeight());
        this.getTopLayer().addEntity(scoreTxtValue);

        //数字的显示方面的移动的大小开始时进行为空处理
        iniScore();
    }

    public HUD getmHud() {
        return mHudMenu.mHud;
    }

    public HUD getHud() {
        return mHudMenu.mHud;
    }

    public void setmHud(HUD mHud) {
        this.mHudMenu.mHud = mHud;
    }

    /**
     * 开始游戏：允许触摸，镜头跟踪，并显示开始说明
     */
    public void setStartGame() {
        //设定能够触摸
        enableTouch = true;
        // Runs once, from the frame handler. It makes the role fully opaque, points the camera at
        // the origin marker, then opens the start dialog; play begins when that dialog's OK
        // arrives.
        mGameRole.roleSpr.setAlpha(1.0f);
        //设定镜头的跟踪，移动到左上角
        changeChaseShape();
        //开始游戏显示
        showStartHint();
    }

    //显示开始时候的说明对话框
    public void showStartHint() {
        disableHud();
        BaseFont mFontCaption = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
        Resources res = mContext.getResources();
        String captionValue = res.getString(R.string.str_caption_start);

        String strTitleRules = res.getString(R.string.game_title_tips);

        MonkTextDialog dialog = new MonkTextDialog(3, mContext.getEngine().getCamera(), strTitleRules,
                captionValue, mFontCaption, mFontCaption, mContext);
        // In AndEngine, setChildScene with (false, true, true) keeps this scene drawn but suspends
        // its updates and touches. The frame handler therefore waits until the dialog closes.
        setChildScene(dialog, false, true, true);
        // Recorded so onTextDialogOKBtn knows to start play.
        mStatus = ChildSceneStatus.GAME_START_DIALOG;
    }

    /**
     * 设定镜头的边界和移动速度
     */
    private void initializeBoundCamera(final float pCameraWidh,
                                       final float pCameraHeight) {
        ((SmoothCamera) mContext.getEngine().getCamera()).setBounds(0, pCameraWidh, 0, pCameraHeight);
        ((SmoothCamera) mContext.getEngine().getCamera()).setBoundsEnabled(true);
        // 设置镜头的移动速度
        ((SmoothCamera) mContext.getEngine().getCamera()).setMaxVelocityX(pCameraWidh, pCameraHeight);
    }

    //道具剩余时间框的显示（仅道具模式）
    public void iniToolsRectangle(final GameScene pScene, final TextureRegion pFrameRegion, final TextureRegion pBarRegion) {
        // Only level 3 gets the tool timer frame. In other levels toolTimeFrameSpr stays null, which
        // updateTipPosition checks.
        if (pScene.level == 3) {
            // Placed at the bottom-left with a 5 scaled margin. updateTipPosition moves both
            // sprites above the role every frame, and updateTipWidth sets the bar's width.
            toolTimeFrameSpr = new BaseSprite(5 * CommonConst.RALE_SAMALL_VALUE,
                    CommonConst.CAMERA_HEIGHT - pFrameRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE - 5 * CommonConst.RALE_SAMALL_VALUE,
                    CommonConst.RALE_SAMALL_VALUE, pFrameRegion, false);
            toolTimeBarSpr = new BaseSprite(toolTimeFrameSpr.getX(), toolTimeFrameSpr.getY(), CommonConst.RALE_SAMALL_VALUE, pBarRegion, false);
            pScene.getTopLayer().addEntity(toolTimeFrameSpr);
            pScene.getTopLayer().addEntity(toolTimeBarSpr);
        }
    }

    // -------------------------------------------------
    // 游戏结束后的更新任务
    // -------------------------------------------------

    @Override
    public void operSound(boolean isPlay) {
    }

    private void checkBackToUpScene() {
        // Runs each frame after an exit request. The first call points the camera at the origin
        // marker. Once the camera's minimum X and Y are within 5 pixels of 0, the flags are
        // cleared so this runs only once, and the scene is torn down.
        if (mMenuBackToUp) {
            if (isFirstUpdateBack) {
                changeChaseShape();
                isFirstUpdateBack = false;
            }

            float cameraMinX = mContext.getEngine().getCamera().getMinX();
            float cameraMinY = mContext.getEngine().getCamera().getMinY();

            if (cameraMinX <= 5 && cameraMinY <= 5) {
                mMenuBackToUp = false;
                isUpdate = false;

                replayGameBbyContext();
            }
        }
    }

    public void changeChaseShape() {
        // The marker is reset to the origin before the camera chases it, so the camera heads to
        // the top-left.
        topRectangle.setPosition(0,0);
        mContext.getEngine().getCamera().setChaseShape(topRectangle);
    }

    public void replayGameBbyContext() {
        disableHud();
        setTouchAreaBindingEnabled(false);
        // The particle systems of the role and of every barrier, food and energy entity are
        // cleared before control leaves the scene.
        mGameRole.mParicle.clearParticle();

        for (int i = 0; i < mBarriersEntity.size(); i++) {
            if (mBarriersEntity.get(i).mPariticleEntity != null) {
                mBarriersEntity.get(i).mPariticleEntity.clearParticle();
            }
        }

        for (int i = 0; i < mFoodsEntity.size(); i++) {
            if (mFoodsEntity.get(i).mPariticleEntity != null) {
                mFoodsEntity.get(i).mPariticleEntity.clearParticle();
            }
        }

        for (int i = 0; i < mEnengysEntity.size(); i++) {
            if (mEnengysEntity.get(i).mPariticleEntity != null) {
                mEnengysEntity.get(i).mPariticleEntity.clearParticle();
            }
        }

        // "R" and "N" restart through the activity. "B" picks the sub-level menu, the level menu
        // or the main menu according to the port flags, then resets the game scene. Any other flag
        // value leaves control here.
        if (outGameFlg.equals("R") || outGameFlg.equals("N")) {
            mContext.startNextLevel();
        } else if (outGameFlg.equals("B")) {
            //返回主菜单或者选关菜单
            if (PortConst.enableSubLevelOption) {
                mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
            } else if (PortConst.enableLevelOption) {
                mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
            } else {
                mContext.setStatus(F2FGameActivity.Status.MAINMENU);
            }
            mContext.resetGameScene();
        }
    }

    public ParallaxLayer rightStonelayer;
    public BaseAnimatedSprite moonSpr;
    public BaseAnimatedSprite[] starSpr;
    /**
     * Created only in level 3, by iniToolsRectangle; null in every other level.
     */
    public BaseSprite toolTimeFrameSpr;
    public BaseSprite toolTimeBarSpr;
    /**
     * inSideSpr and inSideSpr2 take turns sitting over outSideSpr, as chosen by updateBuildStatus.
     */
    public BaseSprite inSideSpr;
    public BaseSprite inSideSpr2;
    public BaseSprite outSideSpr;

    public ChangeableText dailylTxt;
    public ChangeableText dailylTxtValue;

    public ChangeableText bestScoreTxt;
    public ChangeableText bestScoreValue;

    public ChangeableText scoreTxt;
    /**
     * Current score text, rewritten by every scoring path.
     */
    public ChangeableText scoreTxtValue;
}
