// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Runs its modifiers together and tells the listener when all of them are done.
 */
public class ParallelShapeModifier implements IShapeModifier {

	private final IShapeModifierListener mShapeModifierListener;
	private final IShapeModifier[] mShapeModifiers;
	private boolean mFinished = false;

	public ParallelShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public ParallelShapeModifier(final IShapeModifierListener pShapeModifierListener, final IShapeModifier... pShapeModifiers) {
		this.mShapeModifierListener = pShapeModifierListener;
		this.mShapeModifiers = pShapeModifiers;
	}

	public void onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (this.mFinished) {
			return;
		}
		boolean allFinished = true;
		for (int i = 0; i < this.mShapeModifiers.length; i++) {
			final IShapeModifier modifier = this.mShapeModifiers[i];
			if (!modifier.isFinished()) {
				modifier.onUpdate(pSecondsElapsed, pShape);
			}
			allFinished = allFinished && modifier.isFinished();
		}
		if (allFinished) {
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
		for (int i = 0; i < this.mShapeModifiers.length; i++) {
			this.mShapeModifiers[i].reset();
		}
		this.mFinished = false;
	}
}
