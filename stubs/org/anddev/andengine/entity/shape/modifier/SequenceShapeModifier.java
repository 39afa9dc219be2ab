// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Runs its modifiers one after the other and tells the listener when the last one is done.
 */
public class SequenceShapeModifier implements IShapeModifier {

	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex = 0;
	private boolean mFinished = false;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		this.mShapeModifierListener = pShapeModifierListener;
		this.mShapeModifiers = pShapeModifiers;
	}

	public void onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return;
		}
		final IShapeModifier current = this.mShapeModifiers[this.mCurrentIndex];
		current.onUpdate(pSecondsElapsed, pShape);
		if (current.isFinished()) {
			this.mCurrentIndex++;
			if (this.mCurrentIndex >= this.mShapeModifiers.length) {
				this.mCurrentIndex = this.mShapeModifiers.length - 1;
				this.mFinished = true;
				if (this.mShapeModifierListener != null) {
					this.mShapeModifierListener.onModifierFinished(this, pShape);
				}
			}
		}
	}

	public boolean isFinished() {
		return this.mFinished;
	}

	public void reset() {
		for (int i = 0; i < this.mShapeModifiers.length; i++) {
			this.mShapeModifiers[i].reset();
		}
		this.mCurrentIndex = 0;
		this.mFinished = false;
	}
}
