/*
 * Checks the main menu at start-up, which sky texture the menu and the game each own, and the
 * sound button. Texture state is read from the engine's TextureManager, so a test sees what is
 * loaded, not just which region a key maps to.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.GameTestBase;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Resource;

import java.lang.reflect.Field;
import java.util.Set;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.junit.Test;

public class MainMenuSceneTest extends GameTestBase {

	@Test
	public void startShowsTheMainMenuWithMusic() {
		waitFor("the main menu", new Condition() {
			public boolean holds() {
				return scene() instanceof MainMenuScene;
			}
		});
		synchronized (mEngine) {
			assertTrue(texts(scene()).contains(string(R.string.game_title_0)));
			assertTrue(texts(scene()).contains(string(R.string.str_play)));
			assertTrue(mActivity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying());
		}
	}

	@Test
	public void menuAndGameEachFreeTheirOwnSky() throws Exception {
		// The loaded set is private, so reflection reads it to tell which textures are still
		// loaded.
		Field field = TextureManager.class.getDeclaredField("mTexturesLoaded");
		field.setAccessible(true);
		Set<?> loaded = (Set<?>) field.get(mEngine.getTextureManager());
		Resource res = mActivity.mResource;
		synchronized (mEngine) {
			Texture menuSky = res.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LIGHT.mKey).getTexture();
			res.loadGameTextures();
			// After the game load the same key yields the game's own sky texture, no longer the
			// menu's.
			Texture gameSky = res.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LIGHT.mKey).getTexture();
			res.unloadMenuTextures();
			// Unloading the menu frees only the menu's sky; the game's stays loaded.
			assertFalse(loaded.contains(menuSky));
			assertTrue(loaded.contains(gameSky));
			// The birds are drawn from the game sky texture, so they go when it is unloaded.
			assertEquals(gameSky, res.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_BIRDS.mKey).getTexture());
			res.unloadGameTextures();
			assertFalse(loaded.contains(gameSky));
		}
	}

	@Test
	public void soundButtonFlipsMusic() {
		tapShape(sprite(scene(), mActivity.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_SOUND.mKey)));
		waitFor("sound off", new Condition() {
			public boolean holds() {
				// Waits on the shared music flag rather than the sprite, then checks the music
				// itself paused.
				return !CommonConst.GAME_MUSIC_ON;
			}
		});
		assertFalse(mActivity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying());
	}
}
