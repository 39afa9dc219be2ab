package com.nordelio.games.common.res;

import android.graphics.Color;
import android.graphics.Typeface;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;

import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Textures and fonts shared by the framework screens and dialogs (buttons, dialog frame, the
 * dialog and HUD fonts), keyed by each enum's mKey. They are loaded once and kept.
 */
public class CommonResource {

	private static final String FONT_PATH = "CommonResource/fonts/common.ttf";

	private Engine mEngine;
	private F2FGameActivity mContext;
	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	private HashMap<Integer, BaseFont> msFont = new HashMap<Integer, BaseFont>();
	private boolean mLoadCommonResourceReady = false;

	// Tiles of the 5 × 4 back button sheet (Resource.TILEDTURE.BUTTON_LEFT): idle loop, then click.
	public int mNormal_Left_Start_Index = 0;
	public int mNormal_Left_End_Index = 1;
	public int mClick_Left_Start_Index = 2;
	public int mClick_Left_End_Index = 4;

	public CommonResource(Engine pEngine, F2FGameActivity pContext) {
		mEngine = pEngine;
		mContext = pContext;
	}

	public void loadCommonResource() {
		if (!mLoadCommonResourceReady) {
			loadTextures();
			loadFonts();
			mLoadCommonResourceReady = true;
		}
	}

	/**
	 * One 1024 × 512 atlas: the dialog frame (560 × 260) at the origin, the buttons in rows of 48
	 * to its right.
	 */
	private void loadTextures() {
		Texture texture = new Texture(1024, 512, TextureOptions.DEFAULT);
		putTexture(texture, TEXTURE.GAME_DIALOG_BG, 0, 0);
		putTexture(texture, TEXTURE.BUTTON_FACEBOOK, 560, 0);
		putTexture(texture, TEXTURE.BUTTON_TWITTER, 688, 0);
		putTexture(texture, TEXTURE.BUTTON_INVITE, 816, 0);
		putTexture(texture, TEXTURE.BUTTON_SHOP, 560, 48);
		putTexture(texture, TEXTURE.BUTTON_MOREGAME, 688, 48);
		// Sound button: 2 × 1 tiles, 0 on and 1 off.
		msTiledTextureRegions.put(TILEDTURE.BUTTON_SOUND.mKey, TextureRegionFactory.createTiledFromAsset(texture, mContext, TILEDTURE.BUTTON_SOUND.mValue, 560, 96, 2, 1));
		putTexture(texture, TEXTURE.BUTTON_CONTINUE, 560, 144);
		putTexture(texture, TEXTURE.BUTTON_HELP, 752, 144);
		putTexture(texture, TEXTURE.BUTTON_CLOSE, 560, 192);
		mEngine.getTextureManager().loadTexture(texture);
	}

	private void putTexture(Texture pTexture, TEXTURE pKey, int pX, int pY) {
		msTextureRegions.put(pKey.mKey, TextureRegionFactory.createFromAsset(pTexture, mContext, pKey.mValue, pX, pY));
	}

	/**
	 * White, from one asset font, each size on its own 512 × 512 texture. Built directly, since
	 * BaseFontFactory's base path belongs to the game's fonts.
	 */
	private void loadFonts() {
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), FONT_PATH);
		putFont(typeface, FONT.SUBLEVEL_SCORE, 22);
		putFont(typeface, FONT.DIALOG_CONTEXT, 24);
		putFont(typeface, FONT.HUD_CONTEXT, 26);
	}

	private void putFont(Typeface pTypeface, FONT pKey, int pSize) {
		Texture texture = new Texture(512, 512, TextureOptions.DEFAULT);
		BaseFont font = new BaseFont(texture, pTypeface, pSize, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(pKey.mKey, font);
		mEngine.getFontManager().loadFont(font);
		mEngine.getTextureManager().loadTexture(texture);
	}

	public BaseFont getBaseFontByKey(int pKey) {
		return msFont.get(pKey);
	}

	/**
	 * Returns a clone, so callers can change it without touching the cached one.
	 */
	public TextureRegion getTextureRegionByKey(int pKey) {
		return msTextureRegions.get(pKey).clone();
	}

	public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
		return msTiledTextureRegions.get(pKey).clone();
	}

	/**
	 * Frees the level screen's textures on the way into a game; the activity loads them again each
	 * time the level screen is shown.
	 */
	public void unloadLevelResource() {
		mContext.mResource.unloadLevelTextures();
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public enum FONT {
		SUBLEVEL_SCORE(0), DIALOG_CONTEXT(1), HUD_CONTEXT(2);

		public final int mKey;

		private FONT(final int pKey) {
			mKey = pKey;
		}
	}

	public enum TEXTURE {
		BUTTON_FACEBOOK(0, "CommonResource/buttons/facebook.png"),
		BUTTON_TWITTER(1, "CommonResource/buttons/twitter.png"),
		BUTTON_INVITE(2, "CommonResource/buttons/invite.png"),
		GAME_DIALOG_BG(3, "CommonResource/background/dialog_bg.png"),
		BUTTON_SHOP(4, "CommonResource/buttons/shop.png"),
		BUTTON_MOREGAME(5, "CommonResource/buttons/moregame.png"),
		BUTTON_CONTINUE(6, "CommonResource/buttons/continue.png"),
		BUTTON_HELP(7, "CommonResource/buttons/help.png"),
		BUTTON_CLOSE(8, "CommonResource/buttons/close.png");

		public final int mKey;
		public final String mValue;

		private TEXTURE(final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}

	public enum TILEDTURE {
		BUTTON_SOUND(0, "CommonResource/buttons/sound.png");

		public final int mKey;
		public final String mValue;

		private TILEDTURE(final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
}
