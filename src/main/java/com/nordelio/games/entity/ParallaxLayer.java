package com.nordelio.games.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.FixedCapacityLayer;

/**
 * Layer that tiles its children by mWidth by mHeight and scrolls them by the parallax value.
 */
public class ParallaxLayer extends FixedCapacityLayer {

	// ===========================================================
	// Fields
	// ===========================================================

	// The multiplier variable (1 is normal scrolling speed, 0 is no scrolling)
	float mParallaxFactorX = 1.5f;
	float mParallaxValueY;

	// Automatically determine and handle the repeating and culling of the
	// layer, or let the user take care of it himself?
	Boolean mRepeatX = true;
	Boolean mRepeatY = false;
	Boolean mShouldCull = false;

	private float mWidth = 200;

	private float mHeight = 75;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ParallaxLayer(final int pCapacity, final float pWidth, final float pHeight) {
		super(pCapacity);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	float mParallaxValueX = 0;


	/**
	 * Stores the given value as the X scroll offset.
	 */
	public void setParallaxValue(final float pParallaxValueX) {
		this.mParallaxValueX = pParallaxValueX;
	}

	public float getParallaxValue() {
		return this.mParallaxValueX;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {

		// The translations below add up; the matching pop keeps them from moving other layers.
		pGL.glPushMatrix();

		final float cameraWidth = pCamera.getWidth();
		final float cameraHeight = pCamera.getHeight();

		float shapeWidthScaled = this.mWidth;
		float shapeHeightScaled = this.mHeight;

		float baseOffsetX = this.mParallaxValueX * this.mParallaxFactorX;

		// If we are repeating the sprite(s) on the surface, we calculate the
		// initial offset for the loops to avoid unneeded draw calls
		if (this.mRepeatX) {
			// Brings the start to one tile width or less left of zero so the tiles cover from the
			// left edge. With width 200, 450 becomes 50, then -150; -450 becomes -50 and stays.
			baseOffsetX %= shapeWidthScaled;
			while (baseOffsetX > 0) {
				baseOffsetX -= shapeWidthScaled;
			}
		}

		// If we are repeating the sprite(s) on the surface, we calculate the
		// initial offset for the loops to avoid unneeded draw calls
		float baseOffsetY = this.mParallaxValueY * this.mParallaxFactorX;
		if (this.mRepeatY) {
			baseOffsetY %= shapeHeightScaled;
			while (baseOffsetY > 0) {
				baseOffsetY -= shapeHeightScaled;
			}
		}

		// In this case we determine if the layer is visible and thus if we
		// should draw it
		Boolean culled = false;
		// Drawing is skipped only when culling is on; by default it is off, so the layer always
		// draws.
		if (this.mShouldCull) {
			if (!this.mRepeatX && ((2 * shapeHeightScaled + baseOffsetY) < 0 || baseOffsetY > cameraHeight)) {
				culled = true;
			}
			if (!this.mRepeatY && ((2 * shapeWidthScaled + baseOffsetX) < 0 || baseOffsetX > cameraWidth)) {
				culled = true;
			}
		}

		if (!culled) {
			pGL.glTranslatef(baseOffsetX, 0.0f, 0.0f);

			float currentMaxX = baseOffsetX;

			// do-while: children are drawn at least once even when no repeat is set.
			do {
				float currentMaxY;
				super.onManagedDraw(pGL, pCamera);
				if (this.mRepeatY) {
					currentMaxY = baseOffsetY;
					do {
						pGL.glTranslatef(0.0f, shapeHeightScaled, 0.0f);
						currentMaxY += shapeHeightScaled;
						super.onManagedDraw(pGL, pCamera);
					} while (currentMaxY < cameraHeight);
					// Goes back to the row's starting Y so the next column begins level.
					pGL.glTranslatef(0.0f, -currentMaxY + baseOffsetY, 0.0f);
				}
				pGL.glTranslatef(shapeWidthScaled, 0.0f, 0.0f);
				currentMaxX += shapeWidthScaled;
			} while (this.mRepeatX && currentMaxX < cameraWidth);
		}

		pGL.glPopMatrix();
	}
}
