/*
 * Drives the player character's animated sprite: the constructor picks a looping animation from
 * the starting status, and every frame onManagedUpdate applies timed gravity, tilts the sprite
 * with its vertical speed, keeps it under a top boundary and then tells mRoleEntity to update its
 * position. setGravity switches the gravity tick on or off, setAccelerationCount turns one or two
 * taps into upward velocity, and setFirstJump adds a repeated lift until it fails once. The
 * gravity tick needs both isGravity true and a nonzero startGravityTime, which setGravity(true)
 * and the top-boundary branch set together.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Const;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class RoleSprite extends BaseAnimatedSprite{

	public RoleEntity mRoleEntity;
	public Const.ROLE_STATUS mRoleStatus;
	public float mRate = 1.0f;
	public float powerPY = 0.0f;
	
	public boolean isDead = false;
	
	/**
	 * 最大俯仰角度
	 */
	public float maxRotationValue = 35.0f;
	
	/**
	 * Frame durations in milliseconds; runTime has 12 entries to match the 12-frame ranges
	 * animate() plays in changeRoleType.
	 */
	long[] runTime = {75,75,75,75,75,75,75,75,75,75,75,75};
	long[] flyTime = {20,20,20,20,20,20,20,20};
	long[] fallTime = {100,100,100,100};
	long[] jumpTime = {105,105,105,105};
	
	/**
	 * Starts null, so the first changeRoleType call from the constructor always starts an
	 * animation.
	 */
	public Const.ROLE_STATUS tagetTStatus = null;
	public boolean isGravity = false;
	/**
	 * Zero means the gravity tick in onManagedUpdate is off even if isGravity is true.
	 */
	public long startGravityTime = 0;//record last time
	public boolean enableUpdateSpeed = false;
	public boolean isFirTouch = false;
	public boolean enableFirstJump = true;
	
	public RoleSprite(float pX, float pY, float praleValue, TiledTextureRegion pTextureRegion, Const.ROLE_STATUS pRoleStatus,  RoleEntity pRoleEntity )
	{
		super(pX, pY, praleValue, pTextureRegion, false);
		this.mRoleEntity = pRoleEntity;
		
		this.mRoleStatus = pRoleStatus;
		this.mRate = praleValue;
		
		changeRoleType(mRoleStatus);
		// Scales the base value with the sprite's rate, for example a rate of 0.8 gives 400.
		this.powerPY = 500 * praleValue;
	}
	
	public void changeRoleType(Const.ROLE_STATUS pStatus)
	{
		this.mRoleStatus = pStatus;
		// mRoleStatus is always updated, but the animation only restarts when the status differs
		// from the last one applied, so repeated calls with the same status do not reset the frame
		// loop.
		if(tagetTStatus != pStatus)
		{
			tagetTStatus = pStatus;
			switch (tagetTStatus) 
			{
			case RUN_GENERAL:
				animate(runTime, 12, 23, true);
				break;
			case RUN_ROCKET:
				animate(runTime, 0, 11, true);
				break;
			default:
				break;
			}	
			// Every status change resets the scale to 1.0 rather than to mRate.
			this.setScale(1.0f);
		}
		
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		
		if(this.isGravity && startGravityTime != 0 && (System.currentTimeMillis() - startGravityTime) >= 120)
		{	
			//gravity
			startGravityTime = System.currentTimeMillis();
			// Gravity is applied in steps every 120 ms, not per frame; a sprite that is nearly
			// still or rising slowly (velocity from -15 up to below the start value) is first
			// snapped to the status's fall start velocity.
			float startValue = mRoleStatus.mFallDownStartVelocity * CommonConst.RALE_SAMALL_VALUE;
			//if velocityY < 0， it is ascent status:
			if(this.getVelocityY() >= -15 && this.getVelocityY() < startValue)
			{
				this.setVelocityY(startValue);//从0的加速度开始
				this.enableUpdateSpeed = true;
			}
			
			//判断，防止速度过快，如跌落
			if((getVelocityY() + mRoleStatus.mGravityValue * CommonConst.RALE_SAMALL_VALUE) > 450 * CommonConst.RALE_SAMALL_VALUE)
			{
				// Caps the downward speed at 450 units scaled by the factor: with a factor of 1
				// and gravity 30, a velocity of 430 would become 460, so it is set to 450 instead.
				this.setVelocityY(450 * CommonConst.RALE_SAMALL_VALUE);
			}
			else
			{
				this.setVelocityY(getVelocityY() + mRoleStatus.mGravityValue * CommonConst.RALE_SAMALL_VALUE);
			}
			//rotation value
			if(mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL)
			{
				// In the general run the nose tilts down 1.5 degrees per tick while falling faster
				// than 35 scaled units, up to 45, and tilts up 1.5 per tick while rising, clamped
				// to -maxRotationValue; the zero factor makes the rising test simply velocity < 0.
				if(getVelocityY() > CommonConst.RALE_SAMALL_VALUE * 35.0f)
				{
					if(getRotation() + 1.5f < 45.0f)
						this.setRotation(getRotation() + 1.5f);
					else
						this.setRotation(45.0f);
				}
				else if(getVelocityY() < CommonConst.RALE_SAMALL_VALUE * 0.0f)
				{
					if(Math.abs(getRotation() - 1.5f) < maxRotationValue)
						this.setRotation(getRotation() - 1.5f);
					else
						this.setRotation(-maxRotationValue);
				}
			}
			else
			{
				// The rocket state mirrors this: falling lowers the angle toward a floor of 10,
				// rising raises it up to maxRotationValue.
				if(getVelocityY() > CommonConst.RALE_SAMALL_VALUE * 35.0f)
				{
					if(getRotation() - 1.5f >= 10.0f)
						this.setRotation(getRotation() - 1.5f);
					else
						this.setRotation(10.0f);
				}
				else if(getVelocityY() < CommonConst.RALE_SAMALL_VALUE * 0.0f)
				{
					if(Math.abs(getRotation() + 1.5f) < maxRotationValue)
						this.setRotation(getRotation() + 1.5f);
					else
						this.setRotation(maxRotationValue);
				}
			}
		}
		
		//keep the role below the top boundary
		float topPositionY = -45.0f * CommonConst.RALE_SAMALL_VALUE;

		// The rocket may go higher: its limit is -80 scaled units instead of -45.
		if(mRoleStatus == Const.ROLE_STATUS.RUN_ROCKET) 
			topPositionY = -80.0f * CommonConst.RALE_SAMALL_VALUE;

		//top position check
		if(getY() <= topPositionY)
		{
			// This compares the velocity with the position limit: below it the sprite is stopped
			// and pinned at the limit; otherwise gravity is started if it was off and the sprite
			// is placed 5 scaled units below the limit.
			if(getVelocityY() < topPositionY)
			{
				//up
				this.setVelocityY(0);
				this.setPosition(getX(), topPositionY);
			}
			else
			{
				//down
				if(isGravity == false)
				{
					//add new gravity
					this.isGravity = true;
					this.startGravityTime = System.currentTimeMillis();
					this.setVelocityY(0);
				}
				this.setPosition(getX(), topPositionY + 5 * CommonConst.RALE_SAMALL_VALUE);
			}
		}	
		

		// Runs every frame after the boundary clamp and before the base class update.
		mRoleEntity.updatePosition();
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	public void setGravity(boolean pIsOn)
	{
		if(pIsOn)
		{
			if(!isGravity)
			{	
				this.isGravity = true;
				startGravityTime = System.currentTimeMillis();
			}
		}
		else
		{
			// Turning gravity off also zeroes the vertical speed and clears the timer, so the
			// gravity tick stops until setGravity(true) sets a new start time.
			this.setVelocityY(0);
			this.isGravity = false;
			
			startGravityTime = 0;//record last time
		}
	}
	
	public void setAccelerationCount(int pTouchCount, boolean pIsCollideBalloon)
	{
		//extend value
		if(pTouchCount == 1)
		{
			// A single tap re-enables setFirstJump after it disabled itself.
			this.enableFirstJump = true;
			
			if(pIsCollideBalloon)
			{
				setVelocityY((-mRoleStatus.mFstAcceleration * 1.5f) * CommonConst.RALE_SAMALL_VALUE );
			}
			else
			{
				setVelocityY((-mRoleStatus.mFstAcceleration ) * CommonConst.RALE_SAMALL_VALUE );
				// isFirTouch is not reset in this class, so the extra 10 scaled units of lift
				// applies only to the first non-balloon single tap.
				if(isFirTouch == false)
				{
					isFirTouch = true;
					setVelocityY((-mRoleStatus.mFstAcceleration) * CommonConst.RALE_SAMALL_VALUE - 10.0f * CommonConst.RALE_SAMALL_VALUE );
				}
			}
			
			if(mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL)
				this.setRotation(-10.0f);
			else if(mRoleStatus == Const.ROLE_STATUS.RUN_ROCKET)
				this.setRotation(10.0f);
		}
		else if (pTouchCount == 2)
		{
			// Only counts 1 and 2 are handled; any other count leaves the sprite unchanged.
			float tagetVelocityY = getVelocityY();
			
			/**
			 * 随着点击次数变个的rotation值
			 * 
			 * 如果rotation值过小或过大，固定其为-8.0f（火箭状态为8.0f）
			 */
			if(mRoleStatus == Const.ROLE_STATUS.RUN_GENERAL)
			{
				// An angle too flat (under 5 degrees) or past maxRotationValue is reset to -8, or
				// to 8 in the rocket state.
				if(Math.abs(getRotation()) < 5.0f || Math.abs(getRotation()) >maxRotationValue)
					this.setRotation(-8.0f);
			}
			else if(mRoleStatus == Const.ROLE_STATUS.RUN_ROCKET)
			{
				if(Math.abs(getRotation()) < 5.0f || Math.abs(getRotation()) >maxRotationValue)
					this.setRotation(8.0f);
			}
			
			/**
			 * 当点击速度为负时，
			 * 但其速度值小于第一次加速的速度值时，则第二次加速的
			 * 实际值为第一次加速时的值．
			 * 
			 *  当点击速度值大于等于第一次加速的速度值时，则进行
			 *  第二次加速
			 */
			if(getVelocityY() < 0)
			{
				// Example with a factor of 1, first acceleration 300 and second 200: a velocity of
				// -100 becomes -300, -350 becomes -550, and a non-negative 50 becomes -200.
				if(Math.abs(tagetVelocityY) < Math.abs((mRoleStatus.mFstAcceleration* CommonConst.RALE_SAMALL_VALUE)))
				{
					setVelocityY(-mRoleStatus.mFstAcceleration * CommonConst.RALE_SAMALL_VALUE);
				}
				else
				{
					setVelocityY(getVelocityY() -  mRoleStatus.mSndAcceleration  * CommonConst.RALE_SAMALL_VALUE);
				}
			}
			else
			{
				setVelocityY(-mRoleStatus.mSndAcceleration * CommonConst.RALE_SAMALL_VALUE );
			}
		}
	}
	
	public void setFirstJump()
	{
		// Lift is applied only while not falling and while one more gravity step (1.1 times
		// gravity) would keep the velocity above -400 scaled units; with a factor of 1 and gravity
		// 20, -370 gives -392 and is set to -400, but the next call from -400 gives -422 and
		// disables the jump.
		if((enableFirstJump && getVelocityY() <= 0 &&(getVelocityY() - mRoleStatus.mGravityValue * 1.1f * CommonConst.RALE_SAMALL_VALUE) > -400 * CommonConst.RALE_SAMALL_VALUE))
		{
			setVelocityY(-400 * CommonConst.RALE_SAMALL_VALUE);
		}
		else
		{
			enableFirstJump = false;
		}
	}
}
