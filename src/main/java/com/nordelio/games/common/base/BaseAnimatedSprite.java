package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * An animated sprite whose size is one tile's size times a rate. The rate goes into the width and
 * the height, not into the engine scale, so setScale(1) keeps the rated size.
 */
public class BaseAnimatedSprite extends AnimatedSprite {

	/**
	 * @param pRate size rate, e.g. RALE_SAMALL_VALUE
	 * @param pFlag every caller passes false; nothing reads it
	 */
	public BaseAnimatedSprite(float pX, float pY, float pRate, TiledTextureRegion pTiledTextureRegion, boolean pFlag) {
		super(pX, pY, pTiledTextureRegion.getTileWidth() * pRate, pTiledTextureRegion.getTileHeight() * pRate, pTiledTextureRegion);
	}
}
