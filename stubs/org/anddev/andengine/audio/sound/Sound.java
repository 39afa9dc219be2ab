// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.audio.sound;

/**
 * A sound from an asset. No audio device is used: it only keeps its play state.
 */
public class Sound {

	private final String mAssetPath;
	private boolean mPlaying = false;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}
}
