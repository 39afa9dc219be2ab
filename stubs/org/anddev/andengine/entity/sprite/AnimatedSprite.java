// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A sprite that shows one tile of its region at a time and steps through a range of tiles by
 * the frame durations (milliseconds of update time).
 */
public class AnimatedSprite extends Sprite {

	public static interface IAnimationListener {
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUS = -1;

	private int mCurrentTileIndex = 0;

	private boolean mAnimationRunning = false;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrameCount;
	private int mCurrentFrame;
	private float mFrameMilliseconds;
	// Rounds still to play after this one; LOOP_CONTINUOUS never ends.
	private int mLoopsLeft;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	// ===========================================================
	// Tiles
	// ===========================================================

	/**
	 * Any index is kept, even one past the region's tiles.
	 */
	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	// ===========================================================
	// Animation
	// ===========================================================

	/**
	 * Every tile of the region, each for pFrameDuration ms.
	 */
	public void animate(final long pFrameDuration, final boolean pLoop) {
		final int tileCount = ((TiledTextureRegion) this.getTextureRegion()).getTileCount();
		this.animate(pFrameDuration, 0, tileCount - 1, pLoop);
	}

	public void animate(final long pFrameDuration, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		final long[] durations = new long[pLastTileIndex - pFirstTileIndex + 1];
		Arrays.fill(durations, pFrameDuration);
		this.animate(durations, pFirstTileIndex, pLastTileIndex, pLoop);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		this.animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoopCount, pAnimationListener);
	}

	/**
	 * pLoopCount 0 plays the frames once, then stops on the last one and tells the listener.
	 */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mFrameCount = pLastTileIndex - pFirstTileIndex + 1;
		this.mLoopsLeft = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mCurrentFrame = 0;
		this.mFrameMilliseconds = 0;
		this.mCurrentTileIndex = pFirstTileIndex;
		this.mAnimationRunning = true;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mAnimationRunning) {
			this.mFrameMilliseconds += pSecondsElapsed * 1000;
			while (this.mAnimationRunning && this.mFrameMilliseconds >= this.mFrameDurations[this.mCurrentFrame]) {
				this.mFrameMilliseconds -= this.mFrameDurations[this.mCurrentFrame];
				this.mCurrentFrame++;
				if (this.mCurrentFrame >= this.mFrameCount) {
					if (this.mLoopsLeft == LOOP_CONTINUOUS) {
						this.mCurrentFrame = 0;
					} else if (this.mLoopsLeft > 0) {
						this.mLoopsLeft--;
						this.mCurrentFrame = 0;
					} else {
						// Done: stays on the last frame. The listener may start a new animation.
						this.mCurrentFrame = this.mFrameCount - 1;
						this.mCurrentTileIndex = this.mFirstTileIndex + this.mCurrentFrame;
						this.mAnimationRunning = false;
						final IAnimationListener listener = this.mAnimationListener;
						this.mAnimationListener = null;
						if (listener != null) {
							listener.onAnimationEnd(this);
						}
						break;
					}
				}
				this.mCurrentTileIndex = this.mFirstTileIndex + this.mCurrentFrame;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
