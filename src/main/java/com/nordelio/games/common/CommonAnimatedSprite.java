package com.nordelio.games.common;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A button that loops its idle frames and, when pressed, plays its click frames once and then
 * runs doAction(). Subclasses give doAction() its work.
 */
public class CommonAnimatedSprite extends AnimatedSprite {

	// Idle loop: the last animate(long, int, int, true).
	private long mNormalDuration = 0;
	private int mNormalStartIndex = 0;
	private int mNormalEndIndex = 0;
	// Click animation.
	private long mClickDuration = 0;
	private int mClickStartIndex = 0;
	private int mClickEndIndex = 0;

	public CommonAnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	/**
	 * Runs once the click frames have played.
	 */
	public void doAction() {
	}

	@Override
	public void animate(long pFrameDuration, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		super.animate(pFrameDuration, pFirstTileIndex, pLastTileIndex, pLoop);
		// A looping animation is the idle loop the button returns to after a click.
		if (pLoop) {
			mNormalDuration = pFrameDuration;
			mNormalStartIndex = pFirstTileIndex;
			mNormalEndIndex = pLastTileIndex;
		}
	}

	/**
	 * @param pDuration duration of each click frame
	 * @param pLayer    the layer the caller keeps the button on; not needed here
	 */
	public void setTouchAnimationParameter(long pDuration, int pStartIndex, int pEndIndex, int pLayer) {
		mClickDuration = pDuration;
		mClickStartIndex = pStartIndex;
		mClickEndIndex = pEndIndex;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			setAreaTouchecdAnimation();
			return true;
		}
		return false;
	}

	/**
	 * The same as a press (used for the back key): click frames once, then the idle loop again
	 * and doAction().
	 */
	public void setAreaTouchecdAnimation() {
		long[] durations = new long[mClickEndIndex - mClickStartIndex + 1];
		for (int i = 0; i < durations.length; i++) {
			durations[i] = mClickDuration;
		}
		animate(durations, mClickStartIndex, mClickEndIndex, 0, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				if (mNormalDuration > 0) {
					animate(mNormalDuration, mNormalStartIndex, mNormalEndIndex, true);
				}
				doAction();
			}
		});
	}
}
