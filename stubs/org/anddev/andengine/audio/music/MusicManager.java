// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

/**
 * Keeps the music it created.
 */
public class MusicManager {

	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}
}
