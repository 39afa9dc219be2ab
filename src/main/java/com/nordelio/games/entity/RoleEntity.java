/*
 * Builds the player character as a group of sprites on the scene's layers and keeps them attached
 * to the body every frame. The group holds the body, two wheels, wheel-rub effects, a tail, an
 * exhaust, a rocket with fire and smoke, a jump puff and an optional energy bar. updatePosition is
 * the per-frame entry point: it places the body first, either free or following a bar or a hooked
 * wheel, and then places each attached sprite relative to it. mHangType decides whether the body,
 * the behind wheel or the front wheel supplies each attachment's rotation and pivot. The
 * bar-contact methods (setRoleOnParBars, setRoleHang, setRoleOutOffParBars) and the jump methods
 * switch mHangType, mPryBarsEntity, gravity and the squash modifier, while the collision methods
 * test pickups against the body and report to the scene. Energy is a two-stage counter that
 * updateEnergy drains on a timer and addEnergyCount refills.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class RoleEntity {

    
    /**
     * Particle cap for the moving particle system; the constructor passes it to iniMoveParticle
     * together with RATE_MIN and RATE_MAX.
     */
    private static final int PARTICLES_MAX = 320;

    
    /**
     * Upper emission rate passed to iniMoveParticle with RATE_MIN.
     */
    private static final float RATE_MAX = 50;

    
    /**
     * Lower emission rate passed to iniMoveParticle with RATE_MAX.
     */
    private static final float RATE_MIN = 45;

    /**
     * Energy bar frame and its two fill sprites. iniEnergyRectangle creates them only when the
     * scene is at level 1, so updateEnergyPosition, updateEnergy and setEnergyDisappear use a null
     * backGroundSpr to skip the bar.
     */
    public BaseSprite backGroundSpr,redEnergySpr,blueEnergySpr;

    /**
     * Both sprites are cloned from the same tiled region but play different frame ranges: frames 3
     * to 4 for rocketFire and frames 0 to 2 for rocketFrogSpr.
     */
    public BaseAnimatedSprite rocketFire,rocketFrogSpr;

    /**
     * The wheel-rub sprites start hidden; updateWheelRubPosition shows only the rub under the
     * hooked wheel while hanging.
     */
    public BaseAnimatedSprite tailSpr,exhaustSpr,behindWheelRubSpr,frontWheelRubSpr,wheelBehindSpr,wheelFrontSpr;

    /**
     * The puff is made visible only by a jump on the second touch, and its animation-end listener
     * hides it again.
     */
    public BaseAnimatedSprite puffSpr;

    /**
     * The rocket's center is the emitter position for the moving particles, as set in
     * updateMoveParicle.
     */
    public BaseSprite rocketSpr;

    /**
     * The body sprite; it receives this entity in its constructor, and every other sprite here is
     * positioned from it or from one of its wheels.
     */
    public RoleSprite roleSpr;

    public ParticleEntity mParicle;

    /**
     * The bar the body currently stands on or hangs from; null while free. Its sprite's x and
     * rotation drive the per-frame tilt-following code.
     */
    public PrybarsEntity mPryBarsEntity;

    /**
     * The bar's center x recorded at the moment of contact. Later frames compare it with the bar's
     * current center x to get how far the bar has moved horizontally.
     */
    public float pPayBarCollideCenterX;

    /**
     * Scale factor applied to sprite sizes and pixel offsets; for example, the behind wheel sits
     * 33 * mRate left of the body's center.
     */
    public float mRate;

    public float mTempRoleTate;

    /**
     * True while the body is on or hanging from a bar; jumps, leaving a bar and death reset it to
     * false.
     */
    public boolean isOnWall;

    public GameScene mScene;

    /**
     * Holds the body's x at the time the wheels are built.
     */
    public float tagetPX;

    /**
     * Units in each half of the energy bar; a half is drawn full when its count equals this value.
     */
    public int MAX_COUNT;

    /**
     * Starting value for toolsCount.
     */
    public int MAX_TOOLS_TIMES_COUNT;

    /**
     * Energy units. Red is refilled first and drained last, and the body dies when red reaches
     * zero.
     */
    public int redEnergyCount,blueEnergyCount;

    public int toolsCount;

    /**
     * Selects which sprite supplies rotation and pivot for the attachments: the body when UN_HANG,
     * otherwise the hooked wheel.
     */
    public Const.HANG_TYPE mHangType;

    /**
     * Frame durations in milliseconds, one entry per animated frame, here two frames of 200 ms.
     */
    long[] tailsTime;

    long[] exhaustTime;

    long[] wheelRubTime;

    /**
     * Four very short frames, so the wheels appear to spin fast.
     */
    long[] wheelTime;

    /**
     * Two entries, matching the frame range 3 to 4 that rocketFire plays.
     */
    long[] racketFireTime;

    /**
     * Three entries, matching the frame range 0 to 2 that rocketFrogSpr plays.
     */
    long[] racketFrogTime;

    /**
     * Three entries for the single puff run started in roleJump.
     */
    long[] puffsTime;

    /**
     * A local variable in setWheelPostion has the same name and shadows this field there.
     */
    public float heightValue;

    /**
     * The body's y when it was set onto a tilted bar; updateRolePosition adds the tilt-derived
     * height to this baseline.
     */
    public float tagetRoleY;

    /**
     * The behind wheel's y when it hooked the bar; it is the baseline for tilt-following in
     * BEHIND_HANG.
     */
    public float behindWheelTagetY;

    /**
     * The front wheel's y when it hooked the bar; it is the baseline for tilt-following in
     * FRONT_HANG.
     */
    public float frontWheelTagetY;

    /**
     * Start of the current energy drain interval. A value of zero means draining has not begun,
     * and addEnergyCount is the shown place that sets it to a non-zero time.
     */
    public long startSystemTime;
    public long lastMoveParicleTime;

    /**
     * Builds the particle systems, then the body and wheels, then the rocket and the energy bar.
     * setRocketSpr reads roleSpr's position, so it must run after setRoleSpr.
     */
    public RoleEntity(TiledTextureRegion pRoleRegion,TiledTextureRegion pTailRegion,TiledTextureRegion pExhaustRegion,TiledTextureRegion pPuffRegion,
            TiledTextureRegion pRocketFrogRegion, TiledTextureRegion pWheelRubRegion,TiledTextureRegion pWheelRegion,TextureRegion pRocketRegion,float pX,float pY,GameScene pScene,
            int pLayerIndex,float pRate,Const.ROLE_STATUS pRoleStatus,TextureRegion pFrameRegion,TextureRegion pRedRegion,TextureRegion pYellowRegion,TextureRegion pParticleRegion,TextureRegion[] pMoveRegion)
    {
        mRate = 1;
        mTempRoleTate = 0.65f;
        isOnWall = false;
        mPryBarsEntity = null;
        tagetPX = 0;
        MAX_COUNT = 6;
        MAX_TOOLS_TIMES_COUNT = 10;
        redEnergyCount = MAX_COUNT;
        blueEnergyCount = MAX_COUNT;
        toolsCount = MAX_TOOLS_TIMES_COUNT;
        mHangType = Const.HANG_TYPE.UN_HANG;
        tailsTime = new long[]{200, 200};
        exhaustTime = new long[]{200, 200};
        wheelRubTime = new long[]{200, 200};
        wheelTime = new long[]{5, 5, 5, 5};
        racketFireTime = new long[]{200, 200};
        racketFrogTime = new long[]{150, 200,150};
        puffsTime = new long[]{175, 175,175};

        heightValue = 0;

        tagetRoleY = 0;
        behindWheelTagetY = 0;
        frontWheelTagetY = 0;

        startSystemTime = 0;
        lastMoveParicleTime = 0;
        // mRate must be assigned before setRoleSpr and setRocketSpr, because both scale sprite
        // sizes and offsets by it.
        mRate = pRate;
        mScene = pScene;
        // The particle entity is created before any sprite so that updateMoveParicle has a target
        // once positions begin updating.
        mParicle = new ParticleEntity(pScene,pParticleRegion,pLayerIndex,165);
        mParicle.iniMoveParticle(pScene, pMoveRegion, pLayerIndex, RATE_MIN, RATE_MAX, PARTICLES_MAX);
        mParicle.setMovingParticleSystem(2);
        setRoleSpr(mScene,pRoleRegion,pTailRegion,pExhaustRegion,pWheelRubRegion,pWheelRegion,pLayerIndex,pX,pY,pRoleStatus);
        // The rocket parts go one layer below the body so that the body draws over them.
        setRocketSpr(mScene,pRocketRegion,pRocketFrogRegion,pPuffRegion,pLayerIndex - 1);
        iniEnergyRectangle(mScene,pFrameRegion,pRedRegion,pYellowRegion,pLayerIndex);
    }

    /**
     * Creates the energy bar only when the scene is at level 1; at other levels all three fields
     * stay null.
     */
    public void iniEnergyRectangle(GameScene pScene,TextureRegion pFrameRegion,TextureRegion pRedRegion,TextureRegion pYellowRegion,int pLayerIndex)
    {
        if(pScene.level == 1)
        {
            backGroundSpr = new BaseSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pFrameRegion, false);
            redEnergySpr = new BaseSprite(backGroundSpr.getX(),backGroundSpr.getY(),CommonConst.RALE_SAMALL_VALUE,pRedRegion,false);
            // Blue starts just right of red; updateEnergyPosition later aligns blue to the bar's
            // right half.
            blueEnergySpr = new BaseSprite(redEnergySpr.getX() + redEnergySpr.getWidth(),backGroundSpr.getY(),CommonConst.RALE_SAMALL_VALUE,pYellowRegion,false);
            pScene.getLayer(pLayerIndex).addEntity(backGroundSpr);
            pScene.getLayer(pLayerIndex).addEntity(redEnergySpr);
            pScene.getLayer(pLayerIndex).addEntity(blueEnergySpr);
        }
    }

    public void updateEnergyPosition()
    {
        if(backGroundSpr != null)
        {
            // Centers the bar above the body. For example, with body x 100 and width 80 and a bar
            // width of 60, the bar's x is 100 + (80 - 60) / 2 = 110, and its y is 35 *
            // RALE_SAMALL_VALUE above the body's top.
            backGroundSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - backGroundSpr.getWidth())/2.0f,roleSpr.getY() - 35 * CommonConst.RALE_SAMALL_VALUE);
            redEnergySpr.setPosition(backGroundSpr.getX(), backGroundSpr.getY());
            // Red fills from the bar's left edge and blue from its midpoint, so each half spans
            // half the frame width, as the width formula in updateEnergy expects.
            blueEnergySpr.setPosition(backGroundSpr.getX() + backGroundSpr.getWidth() / 2.0f, backGroundSpr.getY());
        }
    }

    /**
     * Creates the body and lays out the wheels, the rub effects, the tail and the exhaust around
     * it, adding each to the given layer.
     */
    public void setRoleSpr(GameScene pScene,TiledTextureRegion pRoleRegion,TiledTextureRegion pTailRegion,TiledTextureRegion pExhaustRegion,TiledTextureRegion pWheelRubRegion,
            TiledTextureRegion pWheelRegion,int pLayerIndex,float pX,float pY,Const.ROLE_STATUS pRoleStatus)
    {
        roleSpr = new RoleSprite(pX, pY, mRate, pRoleRegion ,pRoleStatus,this);
        pScene.getLayer(pLayerIndex).addEntity(roleSpr);

        roleSpr.mRoleStatus = pRoleStatus;

        // The region is cloned so that each wheel and rub sprite keeps its own current frame
        // instead of sharing one with the others.
        wheelBehindSpr = new BaseAnimatedSprite(pX, pY, mRate, pWheelRegion.clone(), false);
        // The behind wheel sits 33 * mRate left of the body's center and the front wheel 15 *
        // mRate right of it, both 8 * mRate above the body's bottom. With mRate 1, body x 100 and
        // width 80, they sit at x 107 and x 155.
        wheelBehindSpr.setPosition(roleSpr.getX() + roleSpr.getWidth()/2.0f - 33 * mRate, roleSpr.getY() + roleSpr.getHeight() - 8 * mRate);
        wheelBehindSpr.animate(wheelTime,true);

        tagetPX = roleSpr.getX();

        // The rub sprite is drawn 2.55 times larger than the wheel scale and centered on the
        // behind wheel.
        behindWheelRubSpr = new BaseAnimatedSprite(pX, pY, mRate*2.55f, pWheelRubRegion.clone(), false);
        behindWheelRubSpr.setPosition(
                wheelBehindSpr.getX() + (wheelBehindSpr.getWidth() - behindWheelRubSpr.getWidth()) / 2.0f,
                wheelBehindSpr.getY() + (wheelBehindSpr.getHeight() - behindWheelRubSpr.getHeight()) / 2.0f);
        behindWheelRubSpr.animate(wheelRubTime, true);
        behindWheelRubSpr.setVisible(false);
        // Each rub sprite is added before its wheel, so the wheel draws on top of it.
        pScene.getLayer(pLayerIndex).addEntity(behindWheelRubSpr);
        pScene.getLayer(pLayerIndex).addEntity(wheelBehindSpr);

        wheelFrontSpr = new BaseAnimatedSprite(pX, pY, mRate, pWheelRegion.clone(), false);
        wheelFrontSpr.setPosition(roleSpr.getX() + roleSpr.getWidth()/2.0f + 15 * mRate, roleSpr.getY() + roleSpr.getHeight() - 8 * mRate);
        wheelFrontSpr.animate(wheelTime,true);

        frontWheelRubSpr = new BaseAnimatedSprite(pX, pY, mRate*2.55f, pWheelRubRegion.clone(), false);
        frontWheelRubSpr.setPosition(
                wheelFrontSpr.getX() + (wheelFrontSpr.getWidth() - frontWheelRubSpr.getWidth()) / 2.0f,
                wheelFrontSpr.getY() + (wheelFrontSpr.getHeight() - frontWheelRubSpr.getHeight()) / 2.0f);
        frontWheelRubSpr.animate(wheelRubTime, true);
        frontWheelRubSpr.setVisible(false);
        pScene.getLayer(pLayerIndex).addEntity(frontWheelRubSpr);
        pScene.getLayer(pLayerIndex).addEntity(wheelFrontSpr);

        // The tail hangs off the body's left edge, overlapping it by 10 * mRate, with its bottom
        // 23 * mRate above the body's bottom.
        tailSpr = new BaseAnimatedSprite(pX, pY, mRate, pTailRegion, false);
        tailSpr.setPosition(
                roleSpr.getX() - tailSpr.getWidth() + 10 * mRate,
                roleSpr.getY() + roleSpr.getHeight() - tailSpr.getHeight() - 23 * mRate);
        tailSpr.animate(tailsTime, true);
        pScene.getLayer(pLayerIndex).addEntity(tailSpr);

        // The exhaust starts flush against the body's left edge and vertically centered;
        // updateExhaustPosition later uses a different offset.
        exhaustSpr = new BaseAnimatedSprite(pX, pY, mRate, pExhaustRegion, false);
        exhaustSpr.setPosition(
                roleSpr.getX() - exhaustSpr.getWidth(),
                roleSpr.getY() + (roleSpr.getHeight() - exhaustSpr.getHeight()) / 2.0f);
        exhaustSpr.animate(exhaustTime, true);
        pScene.getLayer(pLayerIndex).addEntity(exhaustSpr);
    }

    /**
     * Builds the rocket under the body, then the fire below the rocket, the smoke below the fire
     * and a hidden puff. Each is positioned from the sprite before it, so roleSpr must already
     * exist.
     */
    public void setRocketSpr(GameScene pScene,TextureRegion pRocketRegion,TiledTextureRegion pRocketFrogRegion,TiledTextureRegion pPuffRegion,int pLayerIndex)
    {
        rocketSpr = new BaseSprite(0, 0, mRate, pRocketRegion, false);
        rocketSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - rocketSpr.getWidth()) / 2.0f + 2 * mRate, roleSpr.getY() + roleSpr.getHeight() - 6 * mRate);
        pScene.getLayer(pLayerIndex).addEntity(rocketSpr);

        // Fire and smoke use separate clones of one region so that their different frame ranges
        // animate independently.
        rocketFire = new BaseAnimatedSprite(0, 0, mRate, pRocketFrogRegion.clone(), false);
        rocketFire.setPosition(
                rocketSpr.getX() + (rocketSpr.getWidth() - rocketFire.getWidth()) / 2.0f,
                rocketSpr.getY() + rocketSpr.getHeight());
        // Loops frames 3 to 4 of the shared region with two 200 ms durations.
        rocketFire.animate(racketFireTime, 3, 4, true);
        pScene.getLayer(pLayerIndex).addEntity(rocketFire);

        rocketFrogSpr = new BaseAnimatedSprite(0, 0, mRate, pRocketFrogRegion.clone(), false);
        rocketFrogSpr.setPosition(
                rocketFire.getX() + (rocketFire.getWidth() - rocketFrogSpr.getWidth()) / 2.0f,
                rocketFire.getY()+rocketFire.getHeight() - 15 * CommonConst.RALE_SAMALL_VALUE);
        // Loops frames 0 to 2, with smoke placed so it overlaps the fire's bottom by 15 *
        // RALE_SAMALL_VALUE.
        rocketFrogSpr.animate(racketFrogTime,0,2,true);
        pScene.getLayer(pLayerIndex).addEntity(rocketFrogSpr);

        // The puff is not animated here; roleJump starts it on demand.
        puffSpr = new BaseAnimatedSprite(0, 0, mRate, pPuffRegion, false);
        puffSpr.setPosition(
                rocketSpr.getX() + (rocketSpr.getWidth() - puffSpr.getWidth()) / 2.0f,
                rocketSpr.getY() + rocketSpr.getHeight());
        puffSpr.setVisible(false);
        pScene.getLayer(pLayerIndex).addEntity(puffSpr);
    }

    /**
     * Per-frame refresh. The body goes first because every later step reads its position or
     * rotation, and the particle emitter goes last because it reads the rocket position that
     * updateFrogsPostion has just set.
     */
    public void updatePosition()
    {
        updateRolePosition();
        updateTailPosition();
        updateFrogsPostion();
        updateExhaustPosition();
        updateWheelRubPosition(false);
        updatePuffPosition();
        updateEnergyPosition();
        updateMoveParicle();
    }

    /**
     * The tail's offset from the body is the same in all three modes; only the rotation source
     * changes. The pivot is set to the reference sprite's center, so the tail swings with it as
     * one piece. Any other mHangType value leaves the tail untouched.
     */
    public void updateTailPosition()
    {
        if(mHangType == Const.HANG_TYPE.UN_HANG)
        {
            tailSpr.setPosition(
                    roleSpr.getX() - tailSpr.getWidth() + mRate * 10, roleSpr.getY() + roleSpr.getHeight() - tailSpr.getHeight() - mRate * 23);
            tailSpr.setRotation(roleSpr.getRotation());
            float[] rotation = getRelativePosition(tailSpr, roleSpr);
            tailSpr.setRotationCenter(rotation[0], rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
        {
            tailSpr.setPosition(
                    roleSpr.getX() - tailSpr.getWidth() + mRate * 10, roleSpr.getY() + roleSpr.getHeight() - tailSpr.getHeight() - mRate * 23);
            tailSpr.setRotation(wheelBehindSpr.getRotation());
            float[] rotation = getRelativePosition(tailSpr, wheelBehindSpr);
            tailSpr.setRotationCenter(rotation[0], rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
        {
            tailSpr.setPosition(
                    roleSpr.getX() - tailSpr.getWidth() + mRate * 10, roleSpr.getY() + roleSpr.getHeight() - tailSpr.getHeight() - mRate * 23);
            tailSpr.setRotation(wheelFrontSpr.getRotation());
            float[] rotation = getRelativePosition(tailSpr, wheelFrontSpr);
            tailSpr.setRotationCenter(rotation[0], rotation[1]);
        }
    }

    /**
     * Places the rocket, its fire and its smoke with fixed offsets from the body, and copies
     * rotation and pivot from the body or the hooked wheel according to mHangType. It then shows
     * or hides all three by role status.
     */
    public void updateFrogsPostion()
    {
        if(mHangType == Const.HANG_TYPE.UN_HANG)
        {
            rocketSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - rocketSpr.getWidth()) / 2.0f + 2 * mRate, roleSpr.getY() + roleSpr.getHeight() - 6 * mRate);
            rocketSpr.setRotation(roleSpr.getRotation());
            float[] rotation = getRelativePosition(rocketSpr, roleSpr);
            rocketSpr.setRotationCenter(rotation[0], rotation[1]);

            // The fire is shifted 3 * RALE_SAMALL_VALUE left and tucked 6 * RALE_SAMALL_VALUE up
            // into the rocket's bottom.
            rocketFire.setPosition(
                    rocketSpr.getX() + (rocketSpr.getWidth() - rocketFire.getWidth()) / 2.0f - 3 * CommonConst.RALE_SAMALL_VALUE,
                    rocketSpr.getY() + rocketSpr.getHeight() - 6 * CommonConst.RALE_SAMALL_VALUE);
            rocketFire.setRotation(roleSpr.getRotation());
            rotation = getRelativePosition(rocketFire, roleSpr);
            rocketFire.setRotationCenter(rotation[0], rotation[1]);

            // The smoke hangs at a fixed 45 * RALE_SAMALL_VALUE below the rocket's top instead of
            // following the fire.
            rocketFrogSpr.setPosition(
                    rocketSpr.getX() + (rocketSpr.getWidth() - rocketFrogSpr.getWidth()) / 2.0f,
                    rocketSpr.getY() + 45 * CommonConst.RALE_SAMALL_VALUE);
            rocketFrogSpr.setRotation(roleSpr.getRotation());
            rotation = getRelativePosition(rocketFrogSpr, roleSpr);
            rocketFrogSpr.setRotationCenter(rotation[0], rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
        {
            rocketSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - rocketSpr.getWidth()) / 2.0f + 2 * mRate, roleSpr.getY() + roleSpr.getHeight() - 6 * mRate);
            rocketSpr.setRotation(wheelBehindSpr.getRotation());
            float[] rotation = getRelativePosition(rocketSpr, wheelBehindSpr);
            rocketSpr.setRotationCenter(rotation[0], rotation[1]);

            rocketFire.setPosition(
                    rocketSpr.getX() + (rocketSpr.getWidth() - rocketFire.getWidth()) / 2.0f - 3 * CommonConst.RALE_SAMALL_VALUE,
                    rocketSpr.getY() + rocketSpr.getHeight() - 6 * CommonConst.RALE_SAMALL_VALUE);
            rocketFire.setRotation(wheelBehindSpr.getRotation());
            rotation = getRelativePosition(rocketFire, wheelBehindSpr);
            rocketFire.setRotationCenter(rotation[0], rotation[1]);

            rocketFrogSpr.setPosition(
                    rocketSpr.getX() + (rocketSpr.getWidth() - rocketFrogSpr.getWidth()) / 2.0f,
                    rocketSpr.getY() + 45 * CommonConst.RALE_SAMALL_VALUE);
            rocketFrogSpr.setRotation(wheelBehindSpr.getRotation());
            rotation = getRelativePosition(rocketFrogSpr, wheelBehindSpr);
            rocketFrogSpr.setRotationCenter(rotation[0], rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
        {
            rocketSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - rocketSpr.getWidth()) / 2.0f + 2 * mRate, roleSpr.getY() + roleSpr.getHeight() - 6 * mRate);
            rocketSpr.setRotation(wheelFrontSpr.getRotation());
            float[] rotation = getRelativePosition(rocketSpr, wheelFrontSpr);
            rocketSpr.setRotationCenter(rotation[0], rotation[1]);

            rocketFire.setPosition(
                    rocketSpr.getX() + (rocketSpr.getWidth() - rocketFire.getWidth()) / 2.0f - 3 * CommonConst.RALE_SAMALL_VALUE,
                    rocketSpr.getY() + rocketSpr.getHeight() - 6 * CommonConst.RALE_SAMALL_VALUE);
            rocketFire.setRotation(wheelFrontSpr.getRotation());
            rotation = getRelativePosition(rocketFire,wheelFrontSpr);
            rocketFire.setRotationCenter(rotation[0], rotation[1]);

            rocketFrogSpr.setPosition(
                    rocketSpr.getX() + (rocketSpr.getWidth() - rocketFrogSpr.getWidth()) / 2.0f,
                    rocketSpr.getY() + 45 * CommonConst.RALE_SAMALL_VALUE);
            rocketFrogSpr.setRotation(wheelFrontSpr.getRotation());
            rotation = getRelativePosition(rocketFrogSpr,wheelFrontSpr);
            rocketFrogSpr.setRotationCenter(rotation[0], rotation[1]);
        }

        // The rocket parts are visible only in RUN_ROCKET status; the isVisible checks make
        // setVisible run only when the state actually changes.
        if (roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_ROCKET)
        {
            if (!rocketSpr.isVisible()) {
                rocketSpr.setVisible(true);
            }
            if (!rocketFire.isVisible()) {
                rocketFire.setVisible(true);
            }
            if (!rocketFrogSpr.isVisible()) {
                rocketFrogSpr.setVisible(true);
            }
        }
        else
        {
            if (rocketSpr.isVisible())
            {
                rocketSpr.setVisible(false);
            }
            if (rocketFire.isVisible())
            {
                rocketFire.setVisible(false);
            }
            if (rocketFrogSpr.isVisible())
            {
                rocketFrogSpr.setVisible(false);
            }
        }
    }

    /**
     * The exhaust sits 15 * RALE_SAMALL_VALUE in from the body's left edge and 43 *
     * RALE_SAMALL_VALUE below a bottom-aligned position; only its rotation source depends on
     * mHangType.
     */
    public void updateExhaustPosition()
    {
        if(mHangType == Const.HANG_TYPE.UN_HANG)
        {
            exhaustSpr.setPosition(
                    roleSpr.getX()-exhaustSpr.getWidth() + 15 * CommonConst.RALE_SAMALL_VALUE, roleSpr.getY()+(roleSpr.getHeight()-exhaustSpr.getHeight())+ 43 * CommonConst.RALE_SAMALL_VALUE);
            exhaustSpr.setRotation(roleSpr.getRotation());
            float[] rotation = getRelativePosition(exhaustSpr, roleSpr);
            exhaustSpr.setRotationCenter(rotation[0], rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
        {
            exhaustSpr.setPosition(
                    roleSpr.getX()-exhaustSpr.getWidth() + 15 * CommonConst.RALE_SAMALL_VALUE, roleSpr.getY()+(roleSpr.getHeight()-exhaustSpr.getHeight())+ 43 * CommonConst.RALE_SAMALL_VALUE);
            exhaustSpr.setRotation(wheelBehindSpr.getRotation());
            float[] rotation = getRelativePosition(exhaustSpr, wheelBehindSpr);
            exhaustSpr.setRotationCenter(rotation[0], rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
        {
            exhaustSpr.setPosition(
                    roleSpr.getX()-exhaustSpr.getWidth() + 15 * CommonConst.RALE_SAMALL_VALUE, roleSpr.getY()+(roleSpr.getHeight()-exhaustSpr.getHeight())+ 43 * CommonConst.RALE_SAMALL_VALUE);
            exhaustSpr.setRotation(wheelFrontSpr.getRotation());
            float[] rotation = getRelativePosition(exhaustSpr, wheelFrontSpr);
            exhaustSpr.setRotationCenter(rotation[0], rotation[1]);
        }
    }

    /**
     * Positions the wheels and their rub sprites and sets the rub visibility. pIsTouch is read
     * only in the hang modes, where it lifts the free wheel 25 * mRate instead of 8 * mRate.
     */
    public void updateWheelRubPosition(boolean pIsTouch)
    {
        if(mHangType == Const.HANG_TYPE.UN_HANG)
        {
            // While the body moves down (positive velocityY, since y grows downward), the wheels
            // drop to the body's bottom edge. They also shift 3 * mRate left in RUN_GENERAL, or 3
            // * mRate right in any other status, because wheelShiftX is subtracted from x.
            float wheelLiftY = 8 * mRate;
            float wheelShiftX = 0;
            if(roleSpr.getVelocityY() > 0)
            {
                wheelLiftY = 0;
                if(roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL)
                    wheelShiftX = 3*mRate;
                else
                    wheelShiftX = -3*mRate;
            }

            wheelFrontSpr.setPosition(roleSpr.getX() + roleSpr.getWidth()/2.0f + 15 * mRate - wheelShiftX, roleSpr.getY() + roleSpr.getHeight() - wheelLiftY);
            wheelFrontSpr.setRotation(roleSpr.getRotation());
            float[] rotation = getRelativePosition(wheelFrontSpr, roleSpr);
            wheelFrontSpr.setRotationCenter(rotation[0], rotation[1]);

            wheelBehindSpr.setPosition(roleSpr.getX() + roleSpr.getWidth()/2.0f - 33 * mRate - wheelShiftX, roleSpr.getY() + roleSpr.getHeight() - wheelLiftY);
            wheelBehindSpr.setRotation(roleSpr.getRotation());
            rotation = getRelativePosition(wheelBehindSpr, roleSpr);
            wheelBehindSpr.setRotationCenter(rotation[0], rotation[1]);

            // Unlike the other three placements, the behind rub is set 6 * RALE_SAMALL_VALUE above
            // the wheel's bottom instead of centered on the wheel.
            behindWheelRubSpr.setPosition(
                    wheelBehindSpr.getX() + (wheelBehindSpr.getWidth() - behindWheelRubSpr.getWidth()) / 2.0f,
                    wheelBehindSpr.getY() + wheelBehindSpr.getHeight() - 6 * CommonConst.RALE_SAMALL_VALUE);
            behindWheelRubSpr.setRotation(roleSpr.getRotation());
            rotation = getRelativePosition(behindWheelRubSpr, roleSpr);
            behindWheelRubSpr.setRotationCenter(rotation[0], rotation[1]);

            frontWheelRubSpr.setPosition(
                    wheelFrontSpr.getX() + (wheelFrontSpr.getWidth() - frontWheelRubSpr.getWidth()) / 2.0f,
                    wheelFrontSpr.getY() + (wheelFrontSpr.getHeight() - frontWheelRubSpr.getHeight()) / 2.0f);
            frontWheelRubSpr.setRotation(roleSpr.getRotation());
            rotation = getRelativePosition(frontWheelRubSpr, roleSpr);
            frontWheelRubSpr.setRotationCenter(rotation[0],rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
        {
            if(mPryBarsEntity != null)
            {
                // follow the tilt of the bar since the wheel hooked on it
                float parCenterpX = mPryBarsEntity.mPryBarsSpr.getX() + mPryBarsEntity.mPryBarsSpr.getWidth() / 2.0f;
                // height is the bar's horizontal travel since contact times tan(angle), with its
                // sign taken from the angle. For example, if the bar center moved 20 px and the
                // angle is 10°, then height is 20 * 0.1763 ≈ 3.53 and the wheel's y becomes
                // behindWheelTagetY + 3.53.
                float angle = mPryBarsEntity.mPryBarsSpr.getRotation();
                float width = Math.abs(parCenterpX - pPayBarCollideCenterX);
                if(angle != 0)
                {
                    float height;
                    if(angle > 0)
                        height = (float) Math.abs((width * Math.tan(Math.toRadians(Math.abs(angle)))));
                    else
                        height = (float) -Math.abs((width * Math.tan(Math.toRadians(Math.abs(angle)))));
                    wheelBehindSpr.setPosition(wheelBehindSpr.getX(), behindWheelTagetY + height);
                    // The pivot is moved to the wheel's own center so that the 65° hook rotation
                    // spins in place before updateRolePosition hangs the body from this wheel.
                    wheelBehindSpr.setRotationCenter(wheelBehindSpr.getWidth() / 2.0f, wheelBehindSpr.getHeight() / 2.0f);
                    updateRolePosition();
                }
            }

            // The front wheel is the free one here and is placed from the body, which
            // updateRolePosition has just moved.
            float wheelLiftY = 8 * mRate;
            if(pIsTouch)
            {
                wheelLiftY = 25 * mRate;
            }
            wheelFrontSpr.setPosition(roleSpr.getX() + roleSpr.getWidth()/2.0f + 15 * mRate, roleSpr.getY() + roleSpr.getHeight() - wheelLiftY);
            // The free wheel copies the hooked wheel's rotation and pivots about the hooked
            // wheel's center, so the whole rig turns as one rigid piece around the hook point.
            wheelFrontSpr.setRotation(wheelBehindSpr.getRotation());
            float[] rotation = getRelativePosition(wheelFrontSpr,wheelBehindSpr);
            wheelFrontSpr.setRotationCenter(rotation[0], rotation[1]);

            frontWheelRubSpr.setPosition(
                    wheelFrontSpr.getX() + (wheelFrontSpr.getWidth() - frontWheelRubSpr.getWidth()) / 2.0f,
                    wheelFrontSpr.getY() + (wheelFrontSpr.getHeight() - frontWheelRubSpr.getHeight()) / 2.0f);
            frontWheelRubSpr.setRotation(wheelBehindSpr.getRotation());
            rotation = getRelativePosition(frontWheelRubSpr,wheelBehindSpr);
            frontWheelRubSpr.setRotationCenter(rotation[0], rotation[1]);

            behindWheelRubSpr.setPosition(
                    wheelBehindSpr.getX() + (wheelBehindSpr.getWidth() - behindWheelRubSpr.getWidth()) / 2.0f,
                    wheelBehindSpr.getY() + (wheelBehindSpr.getHeight() - behindWheelRubSpr.getHeight()) / 2.0f);
            behindWheelRubSpr.setRotation(wheelBehindSpr.getRotation());
            rotation = getRelativePosition(behindWheelRubSpr, wheelBehindSpr);
            behindWheelRubSpr.setRotationCenter(rotation[0], rotation[1]);
        }
        else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
        {
            // Mirror of BEHIND_HANG: the front wheel follows the bar and the behind wheel is
            // placed from the body.
            float wheelLiftY = 8 * mRate;
            if(pIsTouch)
            {
                wheelLiftY = 25 * mRate;
            }

            if(mPryBarsEntity != null)
            {
                float parCenterpX = mPryBarsEntity.mPryBarsSpr.getX() + mPryBarsEntity.mPryBarsSpr.getWidth() / 2.0f;
                float angle = mPryBarsEntity.mPryBarsSpr.getRotation();
                float width = Math.abs(parCenterpX - pPayBarCollideCenterX);
                if(angle != 0)
                {
                    float height;
                    if(angle > 0)
                        height = (float) Math.abs((width * Math.tan(Math.toRadians(Math.abs(angle)))));
                    else
                        height = (float) -Math.abs((width * Math.tan(Math.toRadians(Math.abs(angle)))));
                    // frontWheelTagetY is the front wheel's y when it hooked the bar, set in
                    // setWheelPostion.
                    wheelFrontSpr.setPosition(wheelFrontSpr.getX(), frontWheelTagetY + height);
                    wheelFrontSpr.setRotationCenter(wheelFrontSpr.getWidth()/2.0f, wheelFrontSpr.getHeight()/2.0f);
                    updateRolePosition();
                }
            }

            frontWheelRubSpr.setPosition(
                    wheelFrontSpr.getX() + (wheelFrontSpr.getWidth() - frontWheelRubSpr.getWidth()) / 2.0f,
                    wheelFrontSpr.getY() + (wheelFrontSpr.getHeight() - frontWheelRubSpr.getHeight()) / 2.0f);
            frontWheelRubSpr.setRotation(wheelFrontSpr.getRotation());
            float[] rotation = getRelativePosition(frontWheelRubSpr,wheelFrontSpr);
            frontWheelRubSpr.setRotationCenter(rotation[0], rotation[1]);

            // The behind wheel is set from the body and then rotated about the front wheel's
            // center.
            wheelBehindSpr.setPosition(roleSpr.getX() + roleSpr.getWidth()/2.0f - 33 * mRate, roleSpr.getY() + roleSpr.getHeight() - wheelLiftY);
            wheelBehindSpr.setRotation(wheelFrontSpr.getRotation());
            rotation = getRelativePosition(wheelBehindSpr,wheelFrontSpr);
            wheelBehindSpr.setRotationCenter(rotation[0],rotation[1]);

            behindWheelRubSpr.setPosition(
                    wheelBehindSpr.getX() + (wheelBehindSpr.getWidth() - behindWheelRubSpr.getWidth()) / 2.0f,
                    wheelBehindSpr.getY() + (wheelBehindSpr.getHeight() - behindWheelRubSpr.getHeight()) / 2.0f);
            behindWheelRubSpr.setRotation(wheelFrontSpr.getRotation());
            rotation = getRelativePosition(behindWheelRubSpr,wheelFrontSpr);
            behindWheelRubSpr.setRotationCenter(rotation[0],rotation[1]);
        }

        // Only the hooked wheel shows its rub effect; in UN_HANG both are hidden.
        if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
        {
            behindWheelRubSpr.setVisible(true);
            frontWheelRubSpr.setVisible(false);
        }
        else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
        {
            frontWheelRubSpr.setVisible(true);
            behindWheelRubSpr.setVisible(false);
        }
        else
        {
            behindWheelRubSpr.setVisible(false);
            frontWheelRubSpr.setVisible(false);
        }
    }

    /**
     * Keeps the puff centered just under the body's bottom and pivots it around the body or the
     * hooked wheel.
     */
    public void updatePuffPosition()
    {
        if(mHangType == Const.HANG_TYPE.UN_HANG)
        {
            puffSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - puffSpr.getWidth()) / 2.0f, roleSpr.getY() + roleSpr.getHeight() - 5 * CommonConst.RALE_SAMALL_VALUE);

            float[] rotation = getRelativePosition(puffSpr, roleSpr);
            puffSpr.setRotationCenter(rotation[0], rotation[1]);
            puffSpr.setRotation(roleSpr.getRotation());
        }
        else if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
        {
            puffSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - puffSpr.getWidth()) / 2.0f, roleSpr.getY() + roleSpr.getHeight() - 5 * CommonConst.RALE_SAMALL_VALUE);

            float[] rotation = getRelativePosition(puffSpr, wheelBehindSpr);
            puffSpr.setRotationCenter(rotation[0], rotation[1]);
            puffSpr.setRotation(wheelBehindSpr.getRotation());
        }
        else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
        {
            puffSpr.setPosition(roleSpr.getX() + (roleSpr.getWidth() - puffSpr.getWidth()) / 2.0f, roleSpr.getY() + roleSpr.getHeight() - 5 * CommonConst.RALE_SAMALL_VALUE);

            float[] rotation = getRelativePosition(puffSpr,wheelFrontSpr);
            puffSpr.setRotationCenter(rotation[0], rotation[1]);
            puffSpr.setRotation(wheelFrontSpr.getRotation());
        }
    }

    /**
     * Returns true on a hit and tells the barrier to start disappearing. Barriers already removed
     * or with collisions disabled are ignored.
     */
    public boolean roleCollideBarriers(BarriersEntity pBarriersEntity)
    {
        boolean retValue = false;
        if (!pBarriersEntity.isRemove && pBarriersEntity.isCollide) 
        {
            if ((pBarriersEntity.mType == Const.BARRIER_TYPE.BARRIER && roleSpr.collidesWith(pBarriersEntity.mBarrierSpr)))
            {
                // isLeft becomes false only when the body's center is left of the barrier's
                // center. For example, body center 90 and barrier center 100 give false, while
                // equal centers give true.
                boolean isLeft = true;
                if(roleSpr.getX() + roleSpr.getWidth()/2.0f < pBarriersEntity.mBarrierSpr.getX() + pBarriersEntity.mBarrierSpr.getWidth()/2.0f)
                {
                    isLeft = false;
                }
                pBarriersEntity.setBarriersDisAppear(false,isLeft);
                retValue = true;
            }
            else if(pBarriersEntity.mType == Const.BARRIER_TYPE.FLG && roleSpr.collidesWith(pBarriersEntity.mFlgSpr))
            {
                // A flag hit always passes true for isLeft.
                pBarriersEntity.setBarriersDisAppear(false,true);
                retValue = true;
            }                
        }
        return retValue;
    }

    /**
     * Uses two tests: collidesWith gives broad overlap, and checkCollides then requires an overlap
     * deeper than 15 * RALE_SAMALL_VALUE on each axis before the food is counted.
     */
    public boolean roleCollideFoods(FoodsEntity pFoodsEntity)
    {
        boolean retValue = false;
        if (!pFoodsEntity.isRemove && roleSpr.collidesWith(pFoodsEntity.mFoodSpr) && checkCollides(roleSpr, pFoodsEntity.mFoodSpr, 15)) 
        {
            pFoodsEntity.setFoodDisappear(false);
            retValue  = true;
        }
        return retValue;
    }

    /**
     * Same two-stage test as foods; on a hit the scene also receives the tool's type through
     * userTools.
     */
    public boolean roleCollideTools(ToolsEntity pToolsEntity)
    {
        boolean retValue = false;
        if (!pToolsEntity.isRemove && roleSpr.collidesWith(pToolsEntity.mToolsSpr) && checkCollides(roleSpr, pToolsEntity.mToolsSpr, 15)) 
        {
            pToolsEntity.setToolsDisappear(false);
            mScene.userTools(pToolsEntity.mType);
            retValue  = true;
        }
        return retValue;
    }

    /**
     * Uses a deeper 25-unit margin; a hit adds one energy unit and restarts the drain timer
     * through addEnergyCount.
     */
    public boolean roleCollideEnergy(EnengysEntity pEnengysEntity)
    {
        boolean retValue = false;
        if (!pEnengysEntity.isRemove && roleSpr.collidesWith(pEnengysEntity.mEnergySpr) && checkCollides(roleSpr, pEnengysEntity.mEnergySpr, 25)) 
        {
            pEnengysEntity.setEnergyDisappear(false);
            addEnergyCount();
            retValue  = true;
        }
        return retValue;
    }

    /**
     * Starts a jump. On the second touch in RUN_GENERAL, it plays the puff once. Every call
     * detaches the body from any bar, restores gravity, clears the landing squash and refreshes
     * the wheels to free positions.
     */
    public void roleJump(int pTouchCount)
    {
        if (pTouchCount == 2 && roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL) 
        {
            if (!puffSpr.isVisible()) 
            {
                puffSpr.setVisible(true);
            }
            // A loop count of 0 runs the puff frames a single time, and the end listener hides the
            // puff again.
            puffSpr.animate(puffsTime,0,new AnimatedSprite.IAnimationListener()
            {
                @Override
                public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
                {
                    puffSpr.setVisible(false);
                }

            });
        }
        // The touch count is forwarded with false; roleCollideBalloon calls the same method with
        // true.
        roleSpr.setAccelerationCount(pTouchCount,false);
        if(isOnWall)
            isOnWall = false;
        roleSpr.setGravity(true);
        mHangType = Const.HANG_TYPE.UN_HANG;
        mPryBarsEntity = null;
        clearRoleModifier();
        updateWheelRubPosition(false);
    }

    /**
     * setFirstJump decides enableFirstJump. The squash is always cleared, but the body leaves the
     * bar only when the first jump is enabled.
     */
    public void addJump()
    {
        roleSpr.setFirstJump();
        clearRoleModifier();
        if(roleSpr.enableFirstJump)
        {
            mHangType = Const.HANG_TYPE.UN_HANG;
            mPryBarsEntity = null;
            roleSpr.setGravity(true);
            updateWheelRubPosition(false);
        }
    }

    /**
     * Scales a speed by mRate and by a factor that drops from 10 to 5 below mRate 0.85. For
     * example, speed 2 gives 20 at mRate 1 and 0.8 * 2 * 5 = 8 at mRate 0.8.
     */
    public float getScaleSpeedY(float pSpeed)
    {
        float constRale = 10;
        if(mRate < 0.85f)
        {
            constRale = 5;
        }

        return mRate * pSpeed * constRale;
    }

    // offset from the first shape's origin to the second shape's center, used as rotation center
    public float[] getRelativePosition(Shape pFirstShape,Shape pSencondShape)
    {
        float pSencondCenterPX = pSencondShape.getX() + pSencondShape.getWidth()/2.0f;
        float pSencondCenterPY = pSencondShape.getY() + pSencondShape.getHeight()/2.0f;
        float pX = pSencondCenterPX - pFirstShape.getX();
        float pY = pSencondCenterPY - pFirstShape.getY();
        return new float[]{pX,pY};
    }

    /**
     * Puts the body upright on a bar. A first contact or a change to a different bar resets the
     * hang type, disables gravity, starts the squash and snaps the body's height. A repeat call
     * for the same bar only makes sure isOnWall is set.
     */
    public void setRoleOnParBars(PrybarsEntity pPryBarsEntity)
    {
        if(!isOnWall)
            isOnWall = true;

        if(mPryBarsEntity == null)
        {
            mHangType = Const.HANG_TYPE.UN_HANG;
            // The bar is stored before setRoleOnParBarsPostion because that method reads the
            // bar's y from the field, not from its argument.
            mPryBarsEntity = pPryBarsEntity;
            roleSpr.setGravity(false);
            setRoleModifier();
            setRoleOnParBarsPostion(mPryBarsEntity);
        }
        else
        {
            // Bars are compared by their sprites, so a different entity with an equal sprite
            // counts as the same bar.
            if(!mPryBarsEntity.mPryBarsSpr.equals(pPryBarsEntity.mPryBarsSpr))
            {
                mHangType = Const.HANG_TYPE.UN_HANG;
                setRoleModifier();
                mPryBarsEntity = pPryBarsEntity;
                roleSpr.setGravity(false);
                setRoleOnParBarsPostion(mPryBarsEntity);
            }
        }
    }

    /**
     * Hooks one wheel on a bar. The hang type is updated on every call, but the friction sound and
     * the gravity change happen only on first contact or a bar change. setWheelPostion always
     * runs, even for the same bar.
     */
    public void setRoleHang(PrybarsEntity pPryBarsEntity,boolean pIsBehindWheel)
    {
        if(!isOnWall)
            isOnWall = true;        

        if(pIsBehindWheel)
            mHangType = Const.HANG_TYPE.BEHIND_HANG;
        else
            mHangType = Const.HANG_TYPE.FRONT_HANG;

        if(mPryBarsEntity == null)
        {
            mPryBarsEntity = pPryBarsEntity;
            roleSpr.setGravity(false);
            mScene.playSounds(Resource.SOUNDTURE.FRICTION_SOUND);
        }
        else
        {
            if(!mPryBarsEntity.mPryBarsSpr.equals(pPryBarsEntity.mPryBarsSpr))
            {
                mPryBarsEntity = pPryBarsEntity;
                roleSpr.setGravity(false);
                mScene.playSounds(Resource.SOUNDTURE.FRICTION_SOUND);
            }
        }

        setWheelPostion(pPryBarsEntity,pIsBehindWheel);
    }

    /**
     * Lifts the hooked wheel to the bar's surface under it, tilts the wheel by a fixed 65°
     * (behind) or -65° (front), and records the baselines used for per-frame tilt-following. The
     * bar's y is read from mPryBarsEntity, which setRoleHang sets before calling this.
     */
    public void setWheelPostion(PrybarsEntity pPryBarsEntity,boolean pIsBehindWheel)
    {
        float wheelCenterPX,pParBarCollideCenterX,barRotation,parRotation,widthValue,heightValue;
        heightValue = 0;
        if(pIsBehindWheel)
        {
            wheelCenterPX = wheelBehindSpr.getX() + wheelBehindSpr.getWidth()/2.0f;
            pParBarCollideCenterX = pPryBarsEntity.mPryBarsSpr.getX() + pPryBarsEntity.mPryBarsSpr.getWidth() / 2.0f;
            barRotation = pPryBarsEntity.mPryBarsSpr.getRotation();
            parRotation = Math.abs(barRotation);
            widthValue = (pParBarCollideCenterX - wheelCenterPX);
            // For example, with a bar center at 200, a wheel center at 170 and a bar rotation of
            // 20°, widthValue is 30 and height is 30 * tan 20° ≈ 10.92. Because widthValue > 0 and
            // rotation > 0, height becomes -10.92, and the wheel sits that much higher.
            if (parRotation != 0)
            {
                heightValue = (float) (Math.abs(widthValue) * Math.tan(Math.toRadians(parRotation)));
                if(widthValue > 0)  
                {
                    if(barRotation > 0)
                    {
                        heightValue = -heightValue;
                    }
                }
                else
                {
                    if(barRotation < 0)
                    {
                        heightValue = -heightValue;
                    }
                }
            }

            wheelBehindSpr.setPosition(wheelBehindSpr.getX(), mPryBarsEntity.mPryBarsSpr.getY() - 15 * CommonConst.RALE_SAMALL_VALUE + heightValue);
            wheelBehindSpr.setRotationCenter(wheelBehindSpr.getWidth()/2.0f, wheelBehindSpr.getHeight()/2.0f);
            wheelBehindSpr.setRotation(65);
            // These baselines let updateWheelRubPosition add only the change caused by later bar
            // movement.
            behindWheelTagetY = wheelBehindSpr.getY();
            pPayBarCollideCenterX =  pPryBarsEntity.mPryBarsSpr.getX() + pPryBarsEntity.mPryBarsSpr.getWidth()/2.0f;
        }
        else
        {
            heightValue = 0;

            wheelCenterPX = wheelFrontSpr.getX() + wheelFrontSpr.getWidth() / 2.0f;
            pParBarCollideCenterX = pPryBarsEntity.mPryBarsSpr.getX() + pPryBarsEntity.mPryBarsSpr.getWidth() / 2.0f;
            barRotation = pPryBarsEntity.mPryBarsSpr.getRotation();
            parRotation = Math.abs(barRotation);
            widthValue = (pParBarCollideCenterX - wheelCenterPX);
            if (parRotation != 0)
            {
                heightValue = (float) (Math.abs(widthValue) * Math.tan(Math.toRadians(parRotation)));
                if(widthValue > 0)  
                {
                    if(barRotation > 0)
                    {
                        heightValue = -heightValue;
                    }
                }
                else
                {
                    if(barRotation < 0)
                    {
                        heightValue = -heightValue;
                    }
                }
            }

            wheelFrontSpr.setPosition(wheelFrontSpr.getX(), mPryBarsEntity.mPryBarsSpr.getY() - 15 * CommonConst.RALE_SAMALL_VALUE + heightValue);
            wheelFrontSpr.setRotationCenter(wheelFrontSpr.getWidth()/2.0f, wheelFrontSpr.getHeight()/2.0f);
            wheelFrontSpr.setRotation(-65);
            frontWheelTagetY = wheelFrontSpr.getY();
            pPayBarCollideCenterX =  pPryBarsEntity.mPryBarsSpr.getX() + pPryBarsEntity.mPryBarsSpr.getWidth()/2.0f;
        }
        // Refreshes the whole rig so the body and attachments follow the newly placed wheel.
        updatePosition();
    }

    /**
     * Snaps the body onto the bar's top. On a level bar, the body sits 9 * RALE_SAMALL_VALUE above
     * the bar. On a tilted bar, it sits 14 * RALE_SAMALL_VALUE above it plus the slope height at
     * the body's center, is rotated to the bar's angle, and the contact center is recorded for
     * updateRolePosition.
     */
    public void setRoleOnParBarsPostion(PrybarsEntity pPryBarsEntity)
    {
        float roleCenterPX = roleSpr.getX() + roleSpr.getWidth()/2.0f;
        float pParBarCollideCenterX = pPryBarsEntity.mPryBarsSpr.getX() + pPryBarsEntity.mPryBarsSpr.getWidth()/2.0f;
        float barRotation = pPryBarsEntity.mPryBarsSpr.getRotation();
        float parRotation = Math.abs(barRotation);
        float widthValue = (pParBarCollideCenterX - roleCenterPX);
        if (parRotation != 0) {
            // Uses the same sign rule as setWheelPostion: the surface is higher (negative height)
            // when the body is left of center on a clockwise-positive tilt or right of center on a
            // negative tilt.
            float heightValue = (float) (Math.abs(widthValue) * Math.tan(Math.toRadians(parRotation)));

            if(widthValue > 0)  
            {
                if(barRotation > 0)
                {
                    heightValue = -heightValue;
                }
            }
            else
            {
                if(barRotation < 0)
                {   
                    heightValue = -heightValue;
                }
            }

            roleSpr.setPosition(roleSpr.getX(), mPryBarsEntity.mPryBarsSpr.getY() - roleSpr.getHeight() - 14 * CommonConst.RALE_SAMALL_VALUE + heightValue);
            tagetRoleY = roleSpr.getY();
            pPayBarCollideCenterX = pPryBarsEntity.mPryBarsSpr.getX() + pPryBarsEntity.mPryBarsSpr.getWidth()/2.0f;
            roleSpr.setRotation(barRotation);
            updateWheelRubPosition(false);
        } else {
            roleSpr.setPosition(roleSpr.getX(), mPryBarsEntity.mPryBarsSpr.getY() - roleSpr.getHeight() - 9 * CommonConst.RALE_SAMALL_VALUE);
            tagetRoleY = roleSpr.getY();
        }
    }

    /**
     * Releases the body from any bar: it restores gravity, clears the squash, returns to UN_HANG
     * and refreshes every sprite. When hanging, it first sets the body's y from the bar's y plus
     * the wheel's drift from its hook baseline.
     */
    public void setRoleOutOffParBars()
    {
        if(isOnWall)
        {
            isOnWall = false;
        }

        if(mPryBarsEntity != null)
        {
            if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
            {
                float pRolePY = mPryBarsEntity.mPryBarsSpr.getY() + (wheelBehindSpr.getY() - behindWheelTagetY);
                roleSpr.setRotationCenter(roleSpr.getWidth()/2.0f, roleSpr.getHeight()/2.0f);
                roleSpr.setPosition(roleSpr.getX(), pRolePY);
            }
            else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
            {
                float pRolePY = mPryBarsEntity.mPryBarsSpr.getY() + (wheelBehindSpr.getY() - frontWheelTagetY);
                roleSpr.setRotationCenter(roleSpr.getWidth()/2.0f, roleSpr.getHeight()/2.0f);
                roleSpr.setPosition(roleSpr.getX(), pRolePY);
            }
            else
            {
                // When the body was standing rather than hanging, the scene's mJumpCount is raised
                // from 0 to 1.
                if(mScene.mJumpCount == 0)
                {
                    mScene.mJumpCount = 1;
                }
            }
            mPryBarsEntity = null;
        }
        clearRoleModifier();
        roleSpr.setGravity(true);
        mHangType = Const.HANG_TYPE.UN_HANG;
        updatePosition();
    }

    /**
     * Places the body for the current mode. Free and standing on a bar, it follows the bar's tilt
     * around its own center. Hanging, it is derived from the hooked wheel's position.
     */
    public void updateRolePosition()
    {
        if(mHangType == Const.HANG_TYPE.UN_HANG)
        {
            if(mPryBarsEntity != null)
            {
                float parCenterpX = mPryBarsEntity.mPryBarsSpr.getX() + mPryBarsEntity.mPryBarsSpr.getWidth() / 2.0f;
                float angle = mPryBarsEntity.mPryBarsSpr.getRotation();
                float width = Math.abs(parCenterpX - pPayBarCollideCenterX);
                if(angle != 0)
                {
                    float height;
                    if(angle > 0)
                        height = (float) Math.abs((width * Math.tan(Math.toRadians(Math.abs(angle)))));
                    else
                        height = (float) -Math.abs((width * Math.tan(Math.toRadians(Math.abs(angle)))));
                    // The body's y is the contact baseline plus the tilt-driven height, as in the
                    // wheel-following code; rotation follows the bar even when the angle is 0.
                    roleSpr.setPosition(roleSpr.getX(), tagetRoleY + height);
                }
                roleSpr.setRotationCenter(roleSpr.getWidth()/2.0f,roleSpr.getHeight()/2.0f);
                roleSpr.setRotation(angle);
            }
            else
            {
                roleSpr.setRotationCenter(roleSpr.getWidth()/2.0f, roleSpr.getHeight()/2.0f);
            }
        }
        else if(mHangType == Const.HANG_TYPE.BEHIND_HANG)
        {
            if(mPryBarsEntity != null)
            {
                float behindSprPX = wheelBehindSpr.getX();
                float behindSprPY = wheelBehindSpr.getY();
                // Inverts the wheel placement in setRoleSpr. Since wheel x = body x + width / 2 -
                // 33 * mRate and wheel y = body y + height - 8 * mRate, the body is recovered from
                // the wheel.
                roleSpr.setPosition(behindSprPX - roleSpr.getWidth()/2.0f + 33 * mRate, behindSprPY - roleSpr.getHeight() + 8 * mRate);
                float[] rotation = getRelativePosition(roleSpr, wheelBehindSpr);
                roleSpr.setRotation(wheelBehindSpr.getRotation());
                roleSpr.setRotationCenter(rotation[0], rotation[1]);
            }
        }
        else if(mHangType == Const.HANG_TYPE.FRONT_HANG)
        {
            if(mPryBarsEntity != null)
            {
                float wheelPX = wheelFrontSpr.getX();
                float wheelPY = wheelFrontSpr.getY();
                // Same inversion for the front wheel, whose offset from the body's center is +15 *
                // mRate.
                roleSpr.setPosition(wheelPX - roleSpr.getWidth()/2.0f - 15 * mRate, wheelPY - roleSpr.getHeight() + 8 * mRate);
                float[] rotation = getRelativePosition(roleSpr, wheelFrontSpr);
                roleSpr.setRotation(wheelFrontSpr.getRotation());
                roleSpr.setRotationCenter(rotation[0], rotation[1]);
            }
        }
    }

    /**
     * Changes status only when it differs. RUN_GENERAL shows tile 0, and any other status shows
     * tile 1 and tilts the body 35°.
     */
    public void setRocket(Const.ROLE_STATUS pStatus)
    {
        if (roleSpr.mRoleStatus != pStatus)
        {
            roleSpr.mRoleStatus = pStatus;
            if (roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL)
            {
                roleSpr.setCurrentTileIndex(0);
            }
            else 
            {
                roleSpr.setCurrentTileIndex(1);
                roleSpr.setRotation(35);
            }
        }
    }

    /**
     * True when the two shapes' centers are close enough that their scaled boxes overlap by more
     * than pDistance * RALE_SAMALL_VALUE on both axes. For example, two 40x40 shapes with
     * RALE_SAMALL_VALUE 1 and pDistance 15 allow a center gap of at most 40 - 15 = 25 on each
     * axis.
     */
    public boolean checkCollides(Shape pFristShape,Shape pSencondShape,float pDistance)
    {
        float centerx = pFristShape.getX() + pFristShape.getWidthScaled()/2.0f;
        float centery = pFristShape.getY() + pFristShape.getHeightScaled()/2.0f;

        float sprite_centerx = pSencondShape.getX() + pSencondShape.getWidthScaled()/2.0f;
        float sprite_centery = pSencondShape.getY() + pSencondShape.getHeightScaled()/2.0f;

        float distanceX = pFristShape.getWidthScaled()/2.0f + pSencondShape.getWidthScaled()/2.0f - CommonConst.RALE_SAMALL_VALUE * pDistance;
        float distanceY = pFristShape.getHeightScaled()/2.0f + pSencondShape.getHeightScaled()/2.0f - CommonConst.RALE_SAMALL_VALUE * pDistance;

        return Math.abs(sprite_centerx - centerx) <= distanceX && Math.abs(sprite_centery - centery) <= distanceY;
    }

    /**
     * A balloon hit uses a shallow 5-unit margin, hands this entity to the balloon, zeroes the
     * scene's jump count and calls setAccelerationCount with true.
     */
    public boolean roleCollideBalloon(BalloonEntity pBalloonEntity)
    {
        boolean retValue = false;

        if (pBalloonEntity.enableCollideRole && roleSpr.collidesWith(pBalloonEntity.mBalloonSpr) && checkCollides(roleSpr, pBalloonEntity.mBalloonSpr, 5)) 
        {
            pBalloonEntity.setCollideRole(this);
            mScene.mJumpCount = 0;
            roleSpr.setAccelerationCount(1,true);
            retValue  = true;
        }
        return retValue;
    }

    /**
     * Called repeatedly. Once startSystemTime is non-zero, each check more than 1500 ms after the
     * last tick removes one unit and restarts the interval. Reaching zero red marks the body dead,
     * detaches it, sends it downward at 220 * RALE_SAMALL_VALUE and hides the bar.
     */
    public void updateEnergy()
    {
        if(backGroundSpr != null)
        {
            // drain one unit every 1.5 seconds, blue first, then red
            if(startSystemTime != 0 && System.currentTimeMillis() - startSystemTime > 1500)
            {
                startSystemTime = System.currentTimeMillis();
                if(blueEnergyCount > 0)
                {
                    blueEnergyCount --;
                }
                else if(blueEnergyCount == 0)
                {
                    redEnergyCount --;

                    if(redEnergyCount == 0)
                    {
                        roleSpr.isDead = true;
                        isOnWall = false;
                        mPryBarsEntity = null;
                        roleSpr.setGravity(true);
                        mHangType = Const.HANG_TYPE.UN_HANG;
                        roleSpr.setVelocityY(220 * CommonConst.RALE_SAMALL_VALUE);
                        updatePosition();
                        setEnergyDisappear();
                    }
                }

                // Each fill width is its count divided by MAX_COUNT times half the bar width. For
                // example, with MAX_COUNT 6, a count of 3 and a bar width of 120, the fill is 0.5
                // * 60 = 30.
                if(redEnergyCount >= 0)
                {
                    redEnergySpr.setWidth(redEnergyCount/(float)MAX_COUNT * backGroundSpr.getWidth()/2.0f);
                }
                if(blueEnergyCount >= 0)
                {
                    blueEnergySpr.setWidth(blueEnergyCount/(float)MAX_COUNT * backGroundSpr.getWidth()/2.0f);
                }
            }
        }
    }

    /**
     * Hides the frame and both fills; the counts are left unchanged.
     */
    public void setEnergyDisappear()
    {
        if(backGroundSpr != null)
        {
            backGroundSpr.setVisible(false);
            redEnergySpr.setVisible(false);
            blueEnergySpr.setVisible(false);
        }
    }

    /**
     * Adds one unit, topping up red first and then blue, with both capped at MAX_COUNT. For
     * example, red 5 and blue 0 become red 6; the next call gives blue 1. Setting startSystemTime
     * here also starts or restarts the drain interval.
     */
    public void addEnergyCount()
    {
        startSystemTime = System.currentTimeMillis();
        if(redEnergyCount == MAX_COUNT)
        {
            if(blueEnergyCount < MAX_COUNT)
            {
                blueEnergyCount ++;
            }
            else
            {
                blueEnergyCount = MAX_COUNT;
            }

            if(blueEnergyCount >= MAX_COUNT)
                blueEnergyCount = MAX_COUNT;
        }
        else
        {
            redEnergyCount ++;

            if(redEnergyCount >= MAX_COUNT)
                redEnergyCount = MAX_COUNT;
        }

        if(redEnergyCount >= 0)
        {
            redEnergySpr.setWidth(redEnergyCount/(float)MAX_COUNT * backGroundSpr.getWidth()/2.0f);
        }
        if(blueEnergyCount >= 0)
        {
            blueEnergySpr.setWidth(blueEnergyCount/(float)MAX_COUNT * backGroundSpr.getWidth()/2.0f);
        }
    }

    /**
     * Plays a short landing squash in RUN_GENERAL only. The scale center is the body's bottom
     * middle, so the body compresses toward its feet: Y goes to 0.8 in 0.08 s, back in 0.18 s,
     * then to 0.9 and back, for 0.52 s in total.
     */
    public void setRoleModifier()
    {
        if (roleSpr.mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL)
        {
            roleSpr.setScaleCenter(roleSpr.getWidth()/2.0f, roleSpr.getHeight());

            roleSpr.addShapeModifier(new SequenceShapeModifier(
                        new ScaleModifier(0.08f, 1.0f,1.0f,1.0f,0.8f),
                        new ScaleModifier(0.18f, 1.0f,1.0f,0.8f,1.0f),
                        new ScaleModifier(0.08f,1.0f,1.0f,1.0f,0.9f),
                        new ScaleModifier(0.18f, 1.0f,1.0f,0.9f,1.0f)));
        }
    }

    /**
     * scaleY is reset because the removed modifier may have stopped mid-squash and left the body
     * compressed.
     */
    public void clearRoleModifier()
    {
        roleSpr.clearShapeModifiers();
        roleSpr.setScaleY(1);
    }

    /**
     * Turns on the pass-level particle effect through mParicle.
     */
    public void setPassLevel(float pX,float pY)
    {
        mParicle.showPassLevel(true);        
    }

    /**
     * Moves the moving-particle emitter to the rocket's center; updatePosition calls this after
     * the rocket has been repositioned.
     */
    public void updateMoveParicle()
    {
        mParicle.setMovingEmitterCenter(rocketSpr.getX() + rocketSpr.getWidth()/2.0f, rocketSpr.getY() + rocketSpr.getHeight()/2.0f);
    }
}
