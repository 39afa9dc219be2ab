package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite whose size is its region's size times a rate. The rate goes into the width and the
 * height, not into the engine scale, so setScale(1) keeps the rated size.
 */
public class BaseSprite extends Sprite {

	/**
	 * @param pRate size rate, e.g. RALE_SAMALL_VALUE
	 * @param pFlag every caller passes false; nothing reads it
	 */
	public BaseSprite(float pX, float pY, float pRate, TextureRegion pTextureRegion, boolean pFlag) {
		super(pX, pY, pTextureRegion.getWidth() * pRate, pTextureRegion.getHeight() * pRate, pTextureRegion);
	}
}
