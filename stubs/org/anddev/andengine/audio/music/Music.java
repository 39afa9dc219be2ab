// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.audio.music;

/**
 * A piece of music from an asset. No audio device is used: it only keeps its play state.
 */
public class Music {

	private final String mAssetPath;
	private boolean mPlaying = false;
	private boolean mLooping = false;
	private int mPosition = 0;

	Music(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	/**
	 * @param pMilliseconds where the music would go on from
	 */
	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}
}
