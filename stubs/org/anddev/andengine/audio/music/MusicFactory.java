// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.audio.music;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public class MusicFactory {

	/**
	 * Opens the asset to make sure it is there; a missing one throws.
	 */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(pAssetPath);
		in.close();
		final Music music = new Music(pAssetPath);
		pMusicManager.add(music);
		return music;
	}
}
