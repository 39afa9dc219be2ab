// Part of the engine stand-in, written for this game's calls: the common base of the timed shape
// modifiers beside it (no game class names it). Nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Counts seconds of update time, hands the part done (0..1) to onSetValue and tells the listener
 * once when the duration has passed.
 */
public abstract class BaseShapeModifier implements IShapeModifier {

	private final float mDuration;
	private final IShapeModifierListener mShapeModifierListener;
	private float mSecondsElapsed = 0;
	private boolean mFinished = false;

	public BaseShapeModifier(final float pDuration, final IShapeModifierListener pShapeModifierListener) {
		this.mDuration = pDuration;
		this.mShapeModifierListener = pShapeModifierListener;
	}

	protected abstract void onSetValue(IShape pShape, float pPercentageDone);

	protected static float interpolate(final float pFrom, final float pTo, final float pPercentageDone) {
		return pFrom + (pTo - pFrom) * pPercentageDone;
	}

	public void onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return;
		}
		this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
		final float percentageDone = (this.mDuration > 0) ? this.mSecondsElapsed / this.mDuration : 1;
		this.onSetValue(pShape, percentageDone);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			if (this.mShapeModifierListener != null) {
				this.mShapeModifierListener.onModifierFinished(this, pShape);
			}
		}
	}

	public boolean isFinished() {
		return this.mFinished;
	}

	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFinished = false;
	}
}
