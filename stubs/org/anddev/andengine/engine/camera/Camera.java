// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.IShape;

/**
 * The part of the scene on screen, in scene coordinates. With a chase shape it centres on that
 * shape each update.
 */
public class Camera {

	private float mMinX;
	private float mMaxX;
	private float mMinY;
	private float mMaxY;

	private IShape mChaseShape;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMaxX = pX + pWidth;
		this.mMinY = pY;
		this.mMaxY = pY + pHeight;
	}

	public float getMinX() {
		return this.mMinX;
	}

	public float getMinY() {
		return this.mMinY;
	}

	public float getWidth() {
		return this.mMaxX - this.mMinX;
	}

	public float getHeight() {
		return this.mMaxY - this.mMinY;
	}

	public float getCenterX() {
		return (this.mMinX + this.mMaxX) * 0.5f;
	}

	public float getCenterY() {
		return (this.mMinY + this.mMaxY) * 0.5f;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mMinX += dX;
		this.mMaxX += dX;
		this.mMinY += dY;
		this.mMaxY += dY;
	}

	public void setChaseShape(final IShape pChaseShape) {
		this.mChaseShape = pChaseShape;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	/**
	 * Centres on the chase shape, if there is one.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		final IShape chaseShape = this.mChaseShape;
		if (chaseShape != null) {
			this.setCenter(chaseShape.getX() + chaseShape.getWidth() * 0.5f, chaseShape.getY() + chaseShape.getHeight() * 0.5f);
		}
	}
}
