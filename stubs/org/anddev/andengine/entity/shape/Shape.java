// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A rectangle with size, scale, rotation, colour and velocity. Each update moves it by its
 * velocity and then runs its modifiers. Collisions and touches use its bounding box after scale
 * and rotation.
 */
public class Shape extends Entity implements IShape, Scene.ITouchArea {

	protected float mWidth;
	protected float mHeight;
	private final float mBaseWidth;
	private final float mBaseHeight;

	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	protected float mRotation = 0;
	protected float mRotationCenterX;
	protected float mRotationCenterY;

	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;

	protected float mVelocityX = 0;
	protected float mVelocityY = 0;

	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mBaseWidth = pWidth;
		this.mBaseHeight = pHeight;
		// Scale and rotation turn about the middle unless told otherwise.
		this.mScaleCenterX = pWidth * 0.5f;
		this.mScaleCenterY = pHeight * 0.5f;
		this.mRotationCenterX = pWidth * 0.5f;
		this.mRotationCenterY = pHeight * 0.5f;
	}

	// ===========================================================
	// Size
	// ===========================================================

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScaleY;
	}

	/**
	 * Takes the other shape's x and y.
	 */
	public void setPosition(final IShape pOtherShape) {
		this.setPosition(pOtherShape.getX(), pOtherShape.getY());
	}

	// ===========================================================
	// Scale
	// ===========================================================

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		this.mScaleCenterX = pScaleCenterX;
	}

	public void setScaleCenterY(final float pScaleCenterY) {
		this.mScaleCenterY = pScaleCenterY;
	}

	// ===========================================================
	// Rotation (degrees, clockwise on screen)
	// ===========================================================

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	// ===========================================================
	// Colour
	// ===========================================================

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	// ===========================================================
	// Velocity (units per second)
	// ===========================================================

	public void setVelocityX(final float pVelocityX) {
		this.mVelocityX = pVelocityX;
	}

	public void setVelocityY(final float pVelocityY) {
		this.mVelocityY = pVelocityY;
	}

	public float getVelocityY() {
		return this.mVelocityY;
	}

	// ===========================================================
	// Modifiers
	// ===========================================================

	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers() {
		this.mShapeModifiers.clear();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		this.mX += this.mVelocityX * pSecondsElapsed;
		this.mY += this.mVelocityY * pSecondsElapsed;

		if (!this.mShapeModifiers.isEmpty()) {
			// A listener may add or clear modifiers, so this runs over a copy. One that was
			// removed meanwhile is skipped.
			final ArrayList<IShapeModifier> modifiers = new ArrayList<IShapeModifier>(this.mShapeModifiers);
			for (int i = 0; i < modifiers.size(); i++) {
				final IShapeModifier modifier = modifiers.get(i);
				if (this.mShapeModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						this.mShapeModifiers.remove(modifier);
					}
				}
			}
		}
	}

	// ===========================================================
	// Collision and touch
	// ===========================================================

	public boolean collidesWith(final IShape pOtherShape) {
		final float[] bounds = this.getSceneBounds();
		final float[] other = ((Shape) pOtherShape).getSceneBounds();
		// Touching edges count.
		return bounds[0] <= other[2] && other[0] <= bounds[2] && bounds[1] <= other[3] && other[1] <= bounds[3];
	}

	public boolean contains(final float pX, final float pY) {
		final float[] bounds = this.getSceneBounds();
		return pX >= bounds[0] && pX <= bounds[2] && pY >= bounds[1] && pY <= bounds[3];
	}

	/**
	 * Does nothing and returns false; shapes that take touches override it.
	 */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * The axis-aligned box {minX, minY, maxX, maxY} around the four corners, after the scale
	 * about the scale centre and the rotation about the rotation centre.
	 */
	private float[] getSceneBounds() {
		final double radians = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);

		final float[] bounds = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (int corner = 0; corner < 4; corner++) {
			final float localX = (corner == 1 || corner == 2) ? this.mWidth : 0;
			final float localY = (corner >= 2) ? this.mHeight : 0;

			final float scaledX = this.mScaleCenterX + (localX - this.mScaleCenterX) * this.mScaleX;
			final float scaledY = this.mScaleCenterY + (localY - this.mScaleCenterY) * this.mScaleY;

			final float dX = scaledX - this.mRotationCenterX;
			final float dY = scaledY - this.mRotationCenterY;
			final float x = this.mX + this.mRotationCenterX + dX * cos - dY * sin;
			final float y = this.mY + this.mRotationCenterY + dX * sin + dY * cos;

			bounds[0] = Math.min(bounds[0], x);
			bounds[1] = Math.min(bounds[1], y);
			bounds[2] = Math.max(bounds[2], x);
			bounds[3] = Math.max(bounds[3], y);
		}
		return bounds;
	}
}
