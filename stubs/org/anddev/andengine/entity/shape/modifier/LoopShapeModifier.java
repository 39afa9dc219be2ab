// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * Runs its modifier again and again, forever; it ends only when the shape's modifiers are
 * cleared.
 */
public class LoopShapeModifier implements IShapeModifier {

	private final IShapeModifier mShapeModifier;

	public LoopShapeModifier(final IShapeModifier pShapeModifier) {
		this.mShapeModifier = pShapeModifier;
	}

	public void onUpdate(final float pSecondsElapsed, final IShape pShape) {
		this.mShapeModifier.onUpdate(pSecondsElapsed, pShape);
		if (this.mShapeModifier.isFinished()) {
			this.mShapeModifier.reset();
		}
	}

	public boolean isFinished() {
		return false;
	}

	public void reset() {
		this.mShapeModifier.reset();
	}
}
