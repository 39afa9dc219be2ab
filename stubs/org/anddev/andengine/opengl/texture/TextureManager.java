// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/**
 * Keeps the set of loaded textures.
 */
public class TextureManager {

	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	public void loadTexture(final Texture pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for (int i = 0; i < pTextures.length; i++) {
			this.loadTexture(pTextures[i]);
		}
	}

	public void unloadTexture(final Texture pTexture) {
		this.mTexturesLoaded.remove(pTexture);
	}
}
