package com.nordelio.games.common.base;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Builds BaseFonts from font files in the assets, under one global base path.
 */
public class BaseFontFactory {

	private static String mAssetBasePath = "";

	/**
	 * Global: every later createFromAsset resolves its name under this path, e.g. "fonts/".
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public static BaseFont createFromAsset(Texture pTexture, Context pContext, String pAssetName,
			int pSize, boolean pAntiAlias, int pColor, float pRate) {
		Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), mAssetBasePath + pAssetName);
		return new BaseFont(pTexture, typeface, pSize, pAntiAlias, pColor, pRate);
	}
}
