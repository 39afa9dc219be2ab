package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

/**
 * An engine font whose size is the given size times a rate.
 */
public class BaseFont extends Font {

	public BaseFont(Texture pTexture, Typeface pTypeface, int pSize, boolean pAntiAlias, int pColor, float pRate) {
		super(pTexture, pTypeface, pSize * pRate, pAntiAlias, pColor);
	}
}
