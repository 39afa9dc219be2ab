/*
 * Keeps the game's textures, fonts, music and sounds in int-keyed maps, fills them from assets
 * through AndEngine factories, and hands them out by the mKey of the nested enums. The main-menu,
 * game and common loaders each run behind a ready flag that turns true only after the loader
 * returns, and the start methods run those loaders on new threads. The unload methods free a whole
 * atlas through one region that lies on it, then remove the keys. Keys that two loaders both fill
 * are removed only while they still point at the atlas being freed. After releaseResource drops
 * the maps, every getter and play or pause call throws NullPointerException.
 */
package com.nordelio.games.res;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;

import java.util.HashMap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class Resource {
	/**
	 * Every loader uses the engine's texture, font, music and sound managers, and passes the
	 * context to each factory call as its asset source.
	 */
	public Engine _engine;
	public F2FGameActivity _context;
	/**
	 * Each map is keyed by the mKey of one enum. TEXTURE and TILEDTURE both use key 0, but the
	 * values sit in separate maps, so they never collide.
	 */
	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	private HashMap<Integer, TextureRegion[]> msArrayTextureRegions = new HashMap<Integer, TextureRegion[]>();
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	private HashMap<Integer, TiledTextureRegion[]> msArrayTiledTextureRegions= new HashMap<Integer, TiledTextureRegion[]>();
	private HashMap<Integer, Music> msMusic = new HashMap<Integer, Music>();
	private HashMap<Integer, Sound> msSound = new HashMap<Integer, Sound>();
	private HashMap<Integer, BaseFont> msFont = new HashMap<Integer, BaseFont>();
	// The menu's own sky atlas: loadGameTextures fills the same sky keys with its own regions.
	private Texture mMenuSkyTexture;
	/**
	 * For the main menu, game and common sets, the loader wrapper checks the flag before loading
	 * and sets it after. Once set, that loader is skipped, and nothing in this class sets a flag
	 * back to false.
	 */
	public boolean loadLogoResourceReady = false;
	public boolean loadMainMenuResourceReady = false;
	public boolean loadGameResourceReady = false;
	public boolean loadLoadingResourceReady = false;
	public boolean loadLevelOptionResourceReady = false;
	public boolean loadSubLevelOptionResourceReady = false;
	public boolean loadCommonResourceReady = false;
	/**
	 * Starts false. Until it is set, startLoadCommonResource, startLoadMainMenuResource and
	 * startLoadGameResource do nothing; startLoad does not check it.
	 */
	public boolean enableReleaseResource = false;
	
	public Resource(final Engine pEngine, final F2FGameActivity pContext) {
		_engine = pEngine;
		_context = pContext;
	}
	
	/**
	 * Runs loadMenuTextures once. The flag turns true only after the atlases are queued, so it
	 * also marks that loading has finished.
	 */
	public void loadMainMenuResource() {
		if (loadMainMenuResourceReady == false) {
			loadMenuTextures();
			loadMainMenuResourceReady = true;
		}
	}
	
	
	public void loadGameResource() {
		if (loadGameResourceReady == false) {
			loadGameTextures();
			loadGameResourceReady = true;
		}
	}
	
	/**
	 * Order matters only within this call. The flag is set even if loadMusic or loadSound logged a
	 * failure, because both catch their own exceptions, so a failed asset is not retried.
	 */
	public void loadCommonResource() {
		if (loadCommonResourceReady == false) {
			loadFont();
			loadMusic();
			loadSound();
			loadStrokeFont();
			loadCommonResourceReady = true;
		}
	}
	
	/**
	 * Returns as soon as the thread starts. Unlike startLoadCommonResource, it ignores
	 * enableReleaseResource and catches nothing, so an exception from loadFont ends the thread
	 * before the flag is set.
	 */
	public void startLoad() {
		new Thread(new Runnable() {
				@Override
				public void run() {
					loadCommonResource();
					
				}
			}).start();
	}
	
	/**
	 * The catch logs only a stack trace. If loadFont throws, loadCommonResourceReady stays false,
	 * so a later call tries the whole set again.
	 */
	public void startLoadCommonResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
					loadCommonResource();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	public void startLoadMainMenuResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {
					@Override
					public void run() {
						releaseGameResource();
						loadMainMenuResource();
					}
				}).start();
		}
	}
	
	public void startLoadGameResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {
					@Override
					public void run() {
						// The release calls do nothing, so the menu atlases stay on the texture
						// manager. unloadMenuTextures is the method that actually frees them.
						releaseMainMenuResource();
						releaseGameResource();
						loadGameResource();
					}
				}).start();
		}
	}
	
	/**
	 * Empty, like the two below, which run before loadMainMenuResource and loadGameResource on
	 * the worker threads. The load flags are not reset here, so a set already marked ready is
	 * not reloaded.
	 */
	public void releaseLogoResource() {

	}
	
	public void releaseMainMenuResource() {

	}
	
	public void releaseGameResource() {

	}
	
	/**
	 * Once the maps are null, the getters, playMusic, pauseMusic, playSound and pauseSound throw
	 * NullPointerException. loadMusic and loadSound catch it and only log it.
	 */
	public void releaseResource() {
		msTextureRegions = null;
		msArrayTextureRegions = null; 
		msTiledTextureRegions = null;
		msArrayTiledTextureRegions= null; 
		msMusic = null;
		msSound = null;
		msFont = null;
	}
	
	public BaseFont getBaseFontByKey(int pKey) {
		// Returns the stored font object itself, not a copy. It returns null for a key that
		// loadFont has not filled.
		return msFont.get(pKey);
	}
	
	public TextureRegion getTextureRegionByKey(int pKey){
		// The clone gives each caller its own region object over the same texture, so changes to
		// the copy leave the stored region as it was. A key that is not loaded makes get return
		// null, and clone then throws NullPointerException.
		return msTextureRegions.get(pKey).clone();
	}
	
	public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
		return msTiledTextureRegions.get(pKey).clone();
	}
	
	public TiledTextureRegion[] getArrayTiledTextureRegionByKey(int pKey) {
		// Array clone is shallow: the caller gets a new array, but its elements are the same
		// region objects held in the map.
		return msArrayTiledTextureRegions.get(pKey).clone();
	}
	
	public TextureRegion[] getArrayTextureRegionByKey(int pKey) {
		return msArrayTextureRegions.get(pKey).clone();
	}
	
	public Sound getSoundByKey(int pKey){
		return msSound.get(pKey);
	}
	
	public Music getMusicByKey(int pKey){
		return msMusic.get(pKey);
	}
	
	/**
	 * Builds three atlases: the background alone, the button sheet alone, and a sky sheet. Each
	 * atlas is handed to the texture manager right after its regions are placed.
	 */
	public void loadMenuTextures() {
		/*
		 * 加载mainMenu主界面的背景图片
		 */
		Texture texture = new Texture(1024, 512, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.MAIN_MENU.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.MAIN_MENU.mValue, 0, 0));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 512, TextureOptions.DEFAULT);
		// The last two arguments are tile columns and rows. Here 4 × 2 gives 8 button tiles.
		msTiledTextureRegions.put(TILEDTURE.GAME_BUTTON.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_BUTTON.mValue, 0, 0, 4, 2));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 512, TextureOptions.DEFAULT);
		msTiledTextureRegions.put(TILEDTURE.GAME_LIGHT.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_LIGHT.mValue, 0, 0, 2, 1));
		// These sky offsets match those in loadGameTextures. For example, moon at (170, 0) and
		// star at (170, 262) appear in both, so the two sky atlases have the same layout.
		msTiledTextureRegions.put(TILEDTURE.GAME_MOON.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_MOON.mValue, 170, 0, 3, 2));
		msTiledTextureRegions.put(TILEDTURE.GAME_STAR.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_STAR.mValue, 170, 262, 2, 4));
		msTiledTextureRegions.put(TILEDTURE.GAME_AIRLINE.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_AIRLINE.mValue, 551, 0, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_BIRDS.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_BIRDS.mValue, 551, 23, 2, 1));
		// Kept in a field because unloadMenuTextures must free this atlas even when the sky keys
		// now point at the game's own sky atlas.
		mMenuSkyTexture = texture;
		_engine.getTextureManager().loadTextures(texture);
	}
	
	/**
	 * Frees the background atlas, the button atlas and the menu's own sky atlas. The five sky keys
	 * are removed only while they still point at that atlas; after loadGameTextures they are the
	 * game's. Like the other unloads, this throws NullPointerException if MAIN_MENU or
	 * GAME_BUTTON is already gone.
	 */
	public void unloadMenuTextures() {
		BufferObjectManager.getActiveInstance().clear();
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.MAIN_MENU.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_BUTTON.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(mMenuSkyTexture);
		msTextureRegions.remove(TEXTURE.MAIN_MENU.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_BUTTON.mKey);
		removeSharedTiled(TILEDTURE.GAME_LIGHT.mKey, mMenuSkyTexture);
		removeSharedTiled(TILEDTURE.GAME_MOON.mKey, mMenuSkyTexture);
		removeSharedTiled(TILEDTURE.GAME_STAR.mKey, mMenuSkyTexture);
		removeSharedTiled(TILEDTURE.GAME_AIRLINE.mKey, mMenuSkyTexture);
		removeSharedTiled(TILEDTURE.GAME_BIRDS.mKey, mMenuSkyTexture);
	}
	
	/**
	 * Removes an entry that two loaders fill, but only while it still lies on pTexture: once the
	 * other loader has run since, the entry is that loader's and stays.
	 */
	private void removeSharedTiled(int pKey, Texture pTexture) {
		// The check uses ==, so it tests whether the region lies on that same Texture object, not
		// on a similar one. Example: the menu loads, then the game loads, then unloadMenuTextures
		// runs. GAME_MOON now lies on the game's atlas, so it stays.
		TiledTextureRegion region = msTiledTextureRegions.get(pKey);
		if (region != null && region.getTexture() == pTexture) {
			msTiledTextureRegions.remove(pKey);
		}
	}
	
	public void loadGameTextures() {
		// MathUtils.random(1, 3) includes both ends. Each game load picks a new index; if it draws
		// 2, the path is textures/background/background2.png.
		Const.backgourdIndex = MathUtils.random(1, 3);
		//加载背景图片资源文件
		Texture texture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_BACKGROUND.mKey, TextureRegionFactory.createFromAsset(texture, _context, String.format(TEXTURE.GAME_BACKGROUND.mValue, Const.backgourdIndex), 0, 0));
		// Barriers and rocket are placed at offsets on the background atlas and are freed with it.
		msTextureRegions.put(TEXTURE.GAME_BARRIERS.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_BARRIERS.mValue, 800, 89));
		msTextureRegions.put(TEXTURE.GAME_ROCKET.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_ROCKET.mValue, 842, 89));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		// Tools sit at the origin as 8 × 2 = 16 tiles. The other tiled sheets of this atlas follow
		// in rows starting at y 190, 529 and 619.
		msTiledTextureRegions.put(TILEDTURE.GAME_TOOLS.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_TOOLS.mValue, 0, 0, 8, 2));
		msTiledTextureRegions.put(TILEDTURE.GAME_RACCOON.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_RACCOON.mValue, 760, 0, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_FOOD.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_FOOD.mValue, 0, 190, 2, 2));
		msTiledTextureRegions.put(TILEDTURE.GAME_PRYBAR.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_PRYBAR.mValue, 256, 190, 1, 3));
		msTiledTextureRegions.put(TILEDTURE.GAME_PILLAR1.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_PILLAR1.mValue, 256, 313, 3, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_PILLAR2.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_PILLAR2.mValue, 256, 368, 3, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_FLAG.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_FLAG.mValue, 655, 190, 4, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_PUFF.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_PUFF.mValue, 655, 273, 3, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_EXHAUST.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_EXHAUST.mValue, 0, 529, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_PRYBARRUB.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_PRYBARRUB.mValue, 180, 529, 3, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_ROCKETFROG.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_ROCKETFROG.mValue, 318, 529, 3, 2));
		msTiledTextureRegions.put(TILEDTURE.GAME_TAIL.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_TAIL.mValue, 420, 529, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_WHEELRUB.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_WHEELRUB.mValue, 512, 529, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_BLANK.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_BLANK.mValue, 0, 619, 2, 1));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 512, TextureOptions.DEFAULT);
		msTiledTextureRegions.put(TILEDTURE.GAME_BALLOON.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_BALLOON.mValue, 0, 0, 4, 2));
		msTiledTextureRegions.put(TILEDTURE.GAME_FLAG_BREAK.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_FLAG_BREAK.mValue, 0, 380, 3, 1));
		// Plain regions and tiled regions can share one atlas. Each region only records where on
		// the texture it lies.
		msTextureRegions.put(TEXTURE.GAME_FRAME_OUTSIDE.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_FRAME_OUTSIDE.mValue, 357, 380));
		msTextureRegions.put(TEXTURE.GAME_FRAME_INSIDE.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_FRAME_INSIDE.mValue, 357, 397));
		msTextureRegions.put(TEXTURE.GAME_FRAME_INSIDE0.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_FRAME_INSIDE0.mValue, 357, 414));
		msTextureRegions.put(TEXTURE.GAME_FRAME_INSIDE1.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_FRAME_INSIDE1.mValue, 398, 414));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_GAME_DIALOG.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_GAME_DIALOG.mValue, 0, 0));
		msTiledTextureRegions.put(TILEDTURE.GAME_OVER_BTN.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_OVER_BTN.mValue, 0, 387, 1, 2));
		msTiledTextureRegions.put(TILEDTURE.GAME_WHEELS.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_WHEELS.mValue, 0, 561, 4, 1));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		// Each building gets a 1024 × 1024 atlas of its own, so unloadGameTextures frees each one
		// through its own key.
		msTextureRegions.put(TEXTURE.GAME_BUILDING.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_BUILDING.mValue, 0, 0));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_BUILDING0.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_BUILDING0.mValue, 0, 0));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 1024, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_BUILDING1.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_BUILDING1.mValue, 0, 0));
		_engine.getTextureManager().loadTextures(texture);
		texture = new Texture(1024, 512, TextureOptions.DEFAULT);
		// These five sky keys are also filled by loadMenuTextures. Whichever loader ran last owns
		// the entries; unloadMenuTextures and unloadGameTextures each free their own atlas and
		// remove the entries only while they are their own.
		msTiledTextureRegions.put(TILEDTURE.GAME_LIGHT.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_LIGHT.mValue, 0, 0, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_MOON.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_MOON.mValue, 170, 0, 3, 2));
		msTiledTextureRegions.put(TILEDTURE.GAME_STAR.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_STAR.mValue, 170, 262, 2, 4));
		msTiledTextureRegions.put(TILEDTURE.GAME_AIRLINE.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_AIRLINE.mValue, 551, 0, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_BIRDS.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context, TILEDTURE.GAME_BIRDS.mValue, 551, 23, 2, 1));
		// The particles sit in a row 32 pixels apart, starting at x 599. PARTICLE6 lands at 599 +
		// 6 × 32 = 791.
		msTextureRegions.put(TEXTURE.GAME_PARTICLE0.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_PARTICLE0.mValue, 599, 23));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE1.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_PARTICLE1.mValue, 631, 23));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE2.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_PARTICLE2.mValue, 663, 23));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE3.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_PARTICLE3.mValue, 695, 23));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE4.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_PARTICLE4.mValue, 727, 23));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE5.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_PARTICLE5.mValue, 759, 23));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE6.mKey, TextureRegionFactory.createFromAsset(texture, _context, TEXTURE.GAME_PARTICLE6.mValue, 791, 23));
		_engine.getTextureManager().loadTextures(texture);
	}
	
	/**
	 * This loader has no ready flag, so each call builds a fresh atlas and overwrites the four
	 * keys.
	 */
	public void loadLevelTextures() {
		//加载背景图片资源文件
		Texture textureLevelBg = new Texture(1024, 1024, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_LEVELBACK.mKey, TextureRegionFactory.createFromAsset(textureLevelBg, _context, TEXTURE.GAME_LEVELBACK.mValue, 0, 0));
		// Buttons lie below the level background at y 480. BUTTON_LEFT is cut into 5 × 4 = 20
		// tiles, and GAME_LEVEL into 4 tiles starting at x 320.
		msTiledTextureRegions.put(TILEDTURE.BUTTON_LEFT.mKey, TextureRegionFactory.createTiledFromAsset(textureLevelBg, _context, TILEDTURE.BUTTON_LEFT.mValue, 0, 480, 5, 4));
		msTiledTextureRegions.put(TILEDTURE.GAME_LEVEL.mKey, TextureRegionFactory.createTiledFromAsset(textureLevelBg, _context, TILEDTURE.GAME_LEVEL.mValue, 320, 480, 4, 1));
		// GAME_OVER_BTN is also placed on the game dialog atlas, and the last loader to run owns
		// the key. unloadLevelTextures and unloadGameTextures each remove it only while it lies on
		// their own atlas.
		msTiledTextureRegions.put(TILEDTURE.GAME_OVER_BTN.mKey, TextureRegionFactory.createTiledFromAsset(textureLevelBg, _context, TILEDTURE.GAME_OVER_BTN.mValue, 0, 736, 1, 2));
		_engine.getTextureManager().loadTexture(textureLevelBg);
	}
	
	public void unloadLevelTextures() {
		BufferObjectManager.getActiveInstance().clear();
		// The texture is read before GAME_LEVELBACK is removed, because removeSharedTiled still
		// needs it to compare. If level textures were never loaded, get returns null and this line
		// throws NullPointerException.
		Texture levelTexture = msTextureRegions.get(TEXTURE.GAME_LEVELBACK.mKey).getTexture();
		_engine.getTextureManager().unloadTexture(levelTexture);
		msTextureRegions.remove(TEXTURE.GAME_LEVELBACK.mKey);
		msTiledTextureRegions.remove(TILEDTURE.BUTTON_LEFT.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_LEVEL.mKey);
		removeSharedTiled(TILEDTURE.GAME_OVER_BTN.mKey, levelTexture);
	}
	
	/**
	 * Frees one texture per atlas, and that takes every region packed with it. GAME_BACKGROUND's
	 * atlas also holds barriers and rocket. GAME_TOOLS's atlas holds the tiled sprites up to
	 * GAME_BLANK. GAME_FLAG_BREAK's holds balloon and the frames. GAME_GAME_DIALOG's holds the
	 * game-over button and wheels. GAME_PARTICLE0's holds the particles and the game's own sky.
	 * The sky keys and GAME_OVER_BTN, which other loaders fill too, go only while they are the
	 * game's. Each unload reads its entry with get(...).getTexture(), so calling this before
	 * loadGameTextures, or twice, throws NullPointerException.
	 */
	public void unloadGameTextures() {
		// Like the menu and level unloads, this clears the active buffer-object manager before any
		// texture is unloaded.
		BufferObjectManager.getActiveInstance().clear();
		// Both textures are captured before any removal. GAME_GAME_DIALOG is removed before
		// removeSharedTiled checks GAME_OVER_BTN against the dialog atlas, and the sky checks also
		// need the particle atlas.
		Texture dialogTexture = msTextureRegions.get(TEXTURE.GAME_GAME_DIALOG.mKey).getTexture();
		Texture skyTexture = msTextureRegions.get(TEXTURE.GAME_PARTICLE0.mKey).getTexture();
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_BACKGROUND.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_TOOLS.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.GAME_FLAG_BREAK.mKey).getTexture());

		_engine.getTextureManager().unloadTexture(dialogTexture);
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_BUILDING.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_BUILDING0.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.GAME_BUILDING1.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(skyTexture);

		msTextureRegions.remove(TEXTURE.GAME_GAME_DIALOG.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BACKGROUND.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BARRIERS.mKey);
		msTextureRegions.remove(TEXTURE.GAME_ROCKET.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BUILDING.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BUILDING0.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BUILDING1.mKey);
		msTextureRegions.remove(TEXTURE.GAME_FRAME_OUTSIDE.mKey);
		msTextureRegions.remove(TEXTURE.GAME_FRAME_INSIDE.mKey);
		msTextureRegions.remove(TEXTURE.GAME_FRAME_INSIDE0.mKey);
		msTextureRegions.remove(TEXTURE.GAME_FRAME_INSIDE1.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_BALLOON.mKey);
		removeSharedTiled(TILEDTURE.GAME_OVER_BTN.mKey, dialogTexture);
		msTiledTextureRegions.remove(TILEDTURE.GAME_FLAG.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_FOOD.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_PILLAR1.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_PILLAR2.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_PRYBAR.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_PRYBARRUB.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_PUFF.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_RACCOON.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_ROCKETFROG.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_TOOLS.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_WHEELRUB.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_BLANK.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_EXHAUST.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_TAIL.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_FLAG_BREAK.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_WHEELS.mKey);
		removeSharedTiled(TILEDTURE.GAME_MOON.mKey, skyTexture);
		removeSharedTiled(TILEDTURE.GAME_STAR.mKey, skyTexture);
		removeSharedTiled(TILEDTURE.GAME_AIRLINE.mKey, skyTexture);
		removeSharedTiled(TILEDTURE.GAME_BIRDS.mKey, skyTexture);
		removeSharedTiled(TILEDTURE.GAME_LIGHT.mKey, skyTexture);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE0.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE1.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE2.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE3.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE4.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE5.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE6.mKey);
		// Only a request for collection. Whether the runtime collects is up to the runtime.
		System.gc();
	}
	
	/**
	 * 加载声音资源文件
	 */
	public void loadMusic() {
		try {
			msMusic.put(MUSICTURE.BACKGROUD_MUSIC.mKey, MusicFactory.createMusicFromAsset(_engine.getMusicManager(), _context, MUSICTURE.BACKGROUD_MUSIC.mValue));
			// Looping is set right after creation. playMusic sets it again because pauseMusic
			// turns it off.
			msMusic.get(MUSICTURE.BACKGROUD_MUSIC.mKey).setLooping(true);
		} catch (Exception e) {
			// The exception is logged under the tag Resource and not rethrown, so
			// loadCommonResource goes on to loadSound.
			Log.e("Resource", e.toString());
		}
	}
	
	/**
	 * 加载声音效果文件
	 */
	public void loadSound() {
		try{
			// One try covers all the sounds, so the first asset that fails stops the puts after
			// it. Those keys stay absent, and playSound then skips them.
			msSound.put(SOUNDTURE.JUMP_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.JUMP_SOUND.mValue));
			msSound.put(SOUNDTURE.SCORE_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.SCORE_SOUND.mValue));
			msSound.put(SOUNDTURE.BARRIERS_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.BARRIERS_SOUND.mValue));
			msSound.put(SOUNDTURE.BALLS_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.BALLS_SOUND.mValue));
			msSound.put(SOUNDTURE.WARN_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.WARN_SOUND.mValue));
			msSound.put(SOUNDTURE.DIE_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.DIE_SOUND.mValue));
			msSound.put(SOUNDTURE.FRICTION_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.FRICTION_SOUND.mValue));
			msSound.put(SOUNDTURE.TOOLS_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.TOOLS_SOUND.mValue));
			msSound.put(SOUNDTURE.ROCKET_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.ROCKET_SOUND.mValue));
			// PRO_SOUND uses the same asset path as TOOLS_SOUND but gets its own Sound object.
			// SOUND_LIMITED_TIME is never put, so playSound with it does nothing.
			msSound.put(SOUNDTURE.PRO_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.PRO_SOUND.mValue));
			msSound.put(SOUNDTURE.PASS_MAX_SOUND.mKey, SoundFactory.createSoundFromAsset(_engine.getSoundManager(), _context, SOUNDTURE.PASS_MAX_SOUND.mValue));
		} catch (Exception e) {
			Log.e("Resource", e.toString());
		}
	}
	
	public void loadFont() {
		// The base path is static state on the factory. It must be set before the three
		// createFromAsset calls so the FontConst names are looked up under fonts/.
		BaseFontFactory.setAssetBasePath("fonts/");
		Texture mGameTitleTure = new Texture(512, 512, TextureOptions.DEFAULT);
		// Each font gets its own 512 × 512 texture. It is registered with the font manager, and
		// its texture is then loaded on the texture manager.
		BaseFont mGameTitle = BaseFontFactory.createFromAsset(mGameTitleTure, _context, FontConst.GAME_TITLE_FONT, 45, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.GAME_TITLE.mKey, mGameTitle);
		_engine.getFontManager().loadFonts(mGameTitle);
		_engine.getTextureManager().loadTextures(mGameTitleTure);
		
		Texture mGameOverTilteTure = new Texture(512, 512, TextureOptions.DEFAULT);
		BaseFont mGameOverTitle = BaseFontFactory.createFromAsset(mGameOverTilteTure, _context, FontConst.GAMEOVER_TITLE_FONT, 34, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.GAMEOVER_TITLE.mKey, mGameOverTitle);
		_engine.getFontManager().loadFonts(mGameOverTitle);
		_engine.getTextureManager().loadTextures(mGameOverTilteTure);
		
		Texture mGameOverScoreTure = new Texture(512, 512, TextureOptions.DEFAULT);
		BaseFont mGameOverScore = BaseFontFactory.createFromAsset(mGameOverScoreTure, _context, FontConst.GAMEOVER_SCORE_FONT, 30, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.GAMEOVER_SCORE.mKey, mGameOverScore);
		_engine.getFontManager().loadFonts(mGameOverScore);
		_engine.getTextureManager().loadTextures(mGameOverScoreTure);
		
		Texture timesTexture = new Texture(512,512, TextureOptions.DEFAULT);
		// Built from the bold default system typeface rather than an asset, so it does not depend
		// on the base path set above.
		BaseFont timesFont = new BaseFont(timesTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20, true, Color.RED, CommonConst.RALE_SAMALL_VALUE);
		msFont.put(FONT.TIME_FONT.mKey, timesFont);
		_engine.getFontManager().loadFonts(timesFont);
		_engine.getTextureManager().loadTextures(timesTexture);
	}
	
	public void loadStrokeFont(){
	}
	
	/**
	 * 播放音乐
	 * @param pMusicType
	 */
	public void playMusic(MUSICTURE pMusicType) {
		// The null check makes the call do nothing when music failed to load. The isPlaying check
		// keeps a playing track from restarting.
		if (msMusic.get(pMusicType.mKey) != null) {
			if (!msMusic.get(pMusicType.mKey).isPlaying()) { 
				msMusic.get(pMusicType.mKey).setLooping(true);
				msMusic.get(pMusicType.mKey).play();
			}
		}
	}
	
	public void pauseMusic(MUSICTURE pMusicType) {
		if (msMusic.get(pMusicType.mKey) != null) {
			if (msMusic.get(pMusicType.mKey).isPlaying()) {
				msMusic.get(pMusicType.mKey).setLooping(false);
				msMusic.get(pMusicType.mKey).pause();
				// Rewinding after the pause makes pauseMusic act as a stop, so the next playMusic
				// starts the track from the beginning.
				msMusic.get(pMusicType.mKey).seekTo(0);
			}
		}
	}
	
	public void playSound(SOUNDTURE pSoundType) {
		if (msSound.get(pSoundType.mKey) != null) {
			// Sounds are played without checking whether they already are, so repeated calls may
			// overlap.
			msSound.get(pSoundType.mKey).play();
		}
	}
	
	public void pauseSound(SOUNDTURE pSoundType) {
		if (msSound.get(pSoundType.mKey) != null) {
			msSound.get(pSoundType.mKey).pause();
		}
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
	/**
	 * 资源key值
	 */
	public enum BITMAP {
		/**
		 * Pairs a key with an asset path in the same shape as the other enums. No map in this
		 * class stores it.
		 */
		FACEBOOK(0, "CommonResource/buttons/facebook.png");
		
		public final int mKey;
		public final String mValue;
		
		private BITMAP(final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	public enum TEXTURE {
		/**
		 * The %d is filled by loadGameTextures with the random index 1, 2 or 3.
		 */
		GAME_BACKGROUND(0, "textures/background/background%d.png"),
		MAIN_MENU(1, "textures/background/mainmenu.png"),
		/**
		 * No loader in this class puts key 2, so getTextureRegionByKey with it throws
		 * NullPointerException.
		 */
		MAIN_MENU_PLAY(2, "textures/buttons/play.png"),
		GAME_BARRIERS(3, "textures/gameentity/barriers.png"),
		/**
		 * Keys need not be contiguous because they are only HashMap keys. They must be unique
		 * within the enum, or one entry would overwrite another.
		 */
		GAME_ROCKET(5, "textures/gameentity/rocket.png"),
		GAME_GAME_DIALOG(14, "textures/buttons/gameover_frame.png"),
		GAME_LEVELBACK(15, "CommonResource/background/levelbg.png"),
		GAME_FRAME_OUTSIDE(16, "textures/gameentity/frame.png"),
		GAME_FRAME_INSIDE(17, "textures/gameentity/yellowframe.png"),
		GAME_FRAME_INSIDE0(18, "textures/gameentity/redframe.png"),
		GAME_FRAME_INSIDE1(19, "textures/gameentity/yellowframe2.png"),
		GAME_BUILDING(20, "textures/background/buliding.png"),
		GAME_BUILDING0(21, "textures/background/buliding0.png"),
		GAME_BUILDING1(22, "textures/background/buliding1.png"),
		GAME_PARTICLE0(26, "textures/background/particle0.png"),
		GAME_PARTICLE1(27, "textures/background/particle1.png"),
		GAME_PARTICLE2(28, "textures/background/particle2.png"),
		GAME_PARTICLE3(29, "textures/background/particle3.png"),
		GAME_PARTICLE4(30, "textures/background/particle4.png"),
		GAME_PARTICLE5(31, "textures/background/particle5.png"),
		GAME_PARTICLE6(32, "textures/background/particle6.png");

		public final int mKey;
		public final String mValue;
		
		private TEXTURE (final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	public enum TILEDTURE {
		GAME_BUTTON(0, "textures/gameentity/button.png"),
		GAME_FLAG(1, "textures/gameentity/flag.png"),
		GAME_FOOD(2, "textures/gameentity/food.png"),
		GAME_PRYBAR(4, "textures/gameentity/prybar.png"),
		GAME_PRYBARRUB(5, "textures/gameentity/prybarrub.png"),
		GAME_PUFF(6, "textures/gameentity/puff.png"),
		GAME_RACCOON(7, "textures/gameentity/raccoon.png"),
		GAME_ROCKETFROG(8, "textures/gameentity/rocketfrog.png"),
		GAME_TAIL(9, "textures/gameentity/tail.png"),
		GAME_TOOLS(10, "textures/gameentity/tools.png"),
		GAME_WHEELRUB(11, "textures/gameentity/wheelrub.png"),
		GAME_BLANK(12, "textures/buttons/menu_blank.png"),
		GAME_EXHAUST(13, "textures/gameentity/exhaust.png"),
		GAME_PILLAR1(14, "textures/gameentity/pillar_0.png"),
		GAME_PILLAR2(15, "textures/gameentity/pillar_1.png"),
		GAME_FLAG_BREAK(16, "textures/gameentity/flagbreaked.png"),
		/**
		 * This key is filled by both loadLevelTextures and loadGameTextures, on different atlases
		 * and at different offsets.
		 */
		GAME_OVER_BTN(17, "textures/buttons/gameover_btn.png"),
		GAME_WHEELS(20, "textures/gameentity/wheels.png"),
		GAME_LEVEL(21, "textures/buttons/level.png"),
		BUTTON_LEFT(22, "CommonResource/buttons/left_right_group.png"),
		GAME_BALLOON(23, "textures/gameentity/balloon.png"),
		/**
		 * The five sky keys, 24 to 28, are filled by both the menu loader and the game loader.
		 */
		GAME_MOON(24, "textures/background/moon.png"),
		GAME_STAR(25, "textures/background/star.png"),
		GAME_AIRLINE(26, "textures/background/airline.png"),
		GAME_BIRDS(27, "textures/background/birds.png"),
		GAME_LIGHT(28, "textures/background/linght.png");
		
		public final int mKey;
		public final String mValue;
		
		private TILEDTURE (final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	public enum FONT {
		/**
		 * There are no paths here. loadFont chooses the source of each font, and keys need only be
		 * unique within the enum.
		 */
		GAME_TITLE(0), GAMEOVER_TITLE(1),GAMEOVER_SCORE(2),TIME_FONT(4);
		
		public final int mKey;
		
		private FONT (final int pKey) {
			mKey = pKey;
		}
	}
	
	public enum SOUNDTURE {
		JUMP_SOUND(1, "audio/sound/jump.mp3"),
		SCORE_SOUND(2, "audio/sound/score.mp3"),
		BARRIERS_SOUND(3, "audio/sound/barriers.mp3"),
		BALLS_SOUND(4, "audio/sound/balls.mp3"),
		WARN_SOUND(5, "audio/sound/warning.mp3"),
		DIE_SOUND(6, "audio/sound/die.mp3"),
		FRICTION_SOUND(7, "audio/sound/friction.mp3"),
		TOOLS_SOUND(8, "audio/sound/tools.mp3"),
		/**
		 * loadSound never puts this key, so playSound and pauseSound on it do nothing.
		 */
		SOUND_LIMITED_TIME(9, ""),
		ROCKET_SOUND(10, "audio/sound/rocket.mp3"),
		PRO_SOUND(11, "audio/sound/tools.mp3"),
		PASS_MAX_SOUND(12, "audio/sound/passmaxscore.mp3");
		
		public final int mKey;
		public final String mValue;
		
		private SOUNDTURE(final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	public enum MUSICTURE {
		BACKGROUD_MUSIC(0, "audio/music/backmusic.mp3");
		
		public final int mKey;
		public final String mValue;
		
		private MUSICTURE(final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
	
	public enum TILEDMAP {
		/**
		 * The path takes two integers in order. For example, String.format(mValue, 1, 3) gives
		 * config/tmx/tmxlevel1_3.tmx.
		 */
		TILEDMAP(0, "config/tmx/tmxlevel%d_%d.tmx");
		
		public final int mKey;
		public final String mValue;
		
		private TILEDMAP(final int pKey, final String pValue) {
			mKey = pKey;
			mValue = pValue;
		}
	}
}
