// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.engine.camera;

/**
 * A camera that moves toward its target centre at most at its maximum velocities (units per
 * second) and, with bounds enabled, keeps itself inside the bounds.
 */
public class SmoothCamera extends Camera {

	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private final float mMaxZoomFactorChange;

	private float mTargetCenterX;
	private float mTargetCenterY;

	private boolean mBoundsEnabled = false;
	private float mBoundsMinX;
	private float mBoundsMaxX;
	private float mBoundsMinY;
	private float mBoundsMaxY;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public void setBounds(final float pBoundsMinX, final float pBoundsMaxX, final float pBoundsMinY, final float pBoundsMaxY) {
		this.mBoundsMinX = pBoundsMinX;
		this.mBoundsMaxX = pBoundsMaxX;
		this.mBoundsMinY = pBoundsMinY;
		this.mBoundsMaxY = pBoundsMaxY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	/**
	 * Sets both maximum velocities; the game calls it with two arguments.
	 */
	public void setMaxVelocityX(final float pMaxVelocityX, final float pMaxVelocityY) {
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
	}

	/**
	 * Sets where the camera heads; onUpdate moves it there.
	 */
	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// The chase shape, if any, sets the target here.
		super.onUpdate(pSecondsElapsed);

		float targetX = this.mTargetCenterX;
		float targetY = this.mTargetCenterY;
		if (this.mBoundsEnabled) {
			targetX = this.limit(targetX, this.mBoundsMinX, this.mBoundsMaxX, this.getWidth());
			targetY = this.limit(targetY, this.mBoundsMinY, this.mBoundsMaxY, this.getHeight());
		}

		final float maxStepX = this.mMaxVelocityX * pSecondsElapsed;
		final float maxStepY = this.mMaxVelocityY * pSecondsElapsed;
		final float stepX = Math.max(-maxStepX, Math.min(maxStepX, targetX - this.getCenterX()));
		final float stepY = Math.max(-maxStepY, Math.min(maxStepY, targetY - this.getCenterY()));
		float centerX = this.getCenterX() + stepX;
		float centerY = this.getCenterY() + stepY;
		if (this.mBoundsEnabled) {
			centerX = this.limit(centerX, this.mBoundsMinX, this.mBoundsMaxX, this.getWidth());
			centerY = this.limit(centerY, this.mBoundsMinY, this.mBoundsMaxY, this.getHeight());
		}
		super.setCenter(centerX, centerY);
	}

	/**
	 * The nearest centre that keeps a view of pSize inside pMin..pMax (the middle when it does
	 * not fit).
	 */
	private float limit(final float pCenter, final float pMin, final float pMax, final float pSize) {
		if (pMax - pMin <= pSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
