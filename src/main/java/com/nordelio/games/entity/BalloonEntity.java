/*
 * A balloon sprite that follows the role horizontally. It can be raised into view at the bottom of
 * the screen or parked below it. When the role touches it, the sprite plays a one-shot animation,
 * during which further touches are ignored.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BalloonEntity {
	
	public BaseAnimatedSprite mBalloonSpr;
	
	boolean enableCollideRole = true;
	
	public BalloonEntity(TiledTextureRegion pBalloonsRegion, GameScene pScene,
			int pLayer, float pScaleRate){
		mBalloonSpr = new BaseAnimatedSprite(0, 0,
				0.8f*pScaleRate, pBalloonsRegion, false);
		pScene.getLayer(pLayer).addEntity(mBalloonSpr);
		// It starts just below the screen, out of view until setUseBalloon(true).
		mBalloonSpr.setPosition(0, CommonConst.CAMERA_HEIGHT + 10);
	}
	
	public void setUseBalloon(boolean pIsUsed){
		if(pIsUsed){
			enableCollideRole = true;
			// Raising it to CAMERA_HEIGHT minus half its height leaves the top half of the balloon
			// showing above the bottom edge.
			mBalloonSpr.setPosition(mBalloonSpr.getX(),
					CommonConst.CAMERA_HEIGHT - mBalloonSpr.getHeight()/2);
		} else {
			enableCollideRole = false;
			final float toY = CommonConst.CAMERA_HEIGHT + 10;
			mBalloonSpr.clearShapeModifiers();
			mBalloonSpr.setPosition(mBalloonSpr.getX(), toY);
		}
	}
	
	public void updateBalloonPostion(float pRoleX, float pRoleWidth){
		// Centres the balloon under the role. For example, with the role at x 100 and width 60,
		// and a balloon 40 wide, it lands at 100 + 10 = 110. Y is left unchanged.
		mBalloonSpr.setPosition(pRoleX + (pRoleWidth-mBalloonSpr.getWidth())/2, 
				mBalloonSpr.getY());
	}
	
	public void setCollideRole(RoleEntity pRoleEntity){
		// The flag is cleared before the animation starts and set again only in onAnimationEnd, so
		// repeated calls during a bounce do nothing.
		if(enableCollideRole){
			float fromX = pRoleEntity.roleSpr.getX() + pRoleEntity.roleSpr.getWidth()/2;
			float fromY = pRoleEntity.roleSpr.getY() + pRoleEntity.roleSpr.getHeight()/2;
			float toX = mBalloonSpr.getX() + mBalloonSpr.getWidth()/2;
			float toY = mBalloonSpr.getY() + mBalloonSpr.getHeight()/2;
			
			enableCollideRole = false;
			// The angle is computed from the two sprite centres, balloon first and role second. It
			// is reset to 0 when the animation ends.
			mBalloonSpr.setRotation(Const.getAngle(toX, toY, fromX, fromY));
			// Frames 0–6 are played with one duration per frame: 100 ms for the first frame, then
			// 85 ms each.
			mBalloonSpr.animate(new long[] { 100, 85, 85, 85, 85, 85, 85}, 0, 6, 0, new AnimatedSprite.IAnimationListener() {
				
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					enableCollideRole = true;
					mBalloonSpr.setRotation(0);
				}
			});
		}
	}
}
