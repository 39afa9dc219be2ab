// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Runs the game on its own update thread, about 60 updates a second, while started. Each update
 * holds the lock on the engine and runs, in this order: the queued runnables, the queued touches
 * (to the scene), the scene, the camera and the camera's HUD.
 */
public class Engine {

	private static final long UPDATE_INTERVAL_NANOS = 1000000000L / 60;

	private final Camera mCamera;
	private volatile Scene mScene;

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();

	// Filled from other threads; each has its own lock, so adding never waits for an update.
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();

	private Thread mUpdateThread;
	private volatile boolean mRunning = false;

	public Engine(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	/**
	 * Runs pRunnable on the update thread, at the start of the next update.
	 */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/**
	 * Turns view pixels into camera coordinates and queues the touch for the next update.
	 */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		float x = pMotionEvent.getX();
		float y = pMotionEvent.getY();
		final int viewWidth = pView.getWidth();
		final int viewHeight = pView.getHeight();
		// A view not laid out yet has no size: its pixels are taken as they are.
		if (viewWidth > 0 && viewHeight > 0) {
			x = x * this.mCamera.getWidth() / viewWidth + this.mCamera.getMinX();
			y = y * this.mCamera.getHeight() / viewHeight + this.mCamera.getMinY();
		}
		synchronized (this.mTouchEvents) {
			this.mTouchEvents.add(new TouchEvent(pMotionEvent.getActionMasked(), x, y));
		}
		return true;
	}

	// ===========================================================
	// Update thread
	// ===========================================================

	public void start() {
		if (this.mRunning) {
			return;
		}
		this.mRunning = true;
		this.mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long lastTime = System.nanoTime();
				while (Engine.this.mRunning) {
					final long now = System.nanoTime();
					Engine.this.onUpdate((now - lastTime) / 1000000000.0f);
					lastTime = now;

					final long sleepNanos = UPDATE_INTERVAL_NANOS - (System.nanoTime() - now);
					if (sleepNanos > 0) {
						try {
							Thread.sleep(sleepNanos / 1000000L, (int) (sleepNanos % 1000000L));
						} catch (final InterruptedException e) {
							return;
						}
					}
				}
			}
		}, "UpdateThread");
		this.mUpdateThread.start();
	}

	/**
	 * Ends the update thread and waits for it (unless called on it).
	 */
	public void stop() {
		this.mRunning = false;
		final Thread updateThread = this.mUpdateThread;
		this.mUpdateThread = null;
		if (updateThread != null && updateThread != Thread.currentThread()) {
			try {
				updateThread.join();
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * One update step.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		synchronized (this) {
			final ArrayList<Runnable> runnables;
			synchronized (this.mUpdateThreadRunnables) {
				runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
				this.mUpdateThreadRunnables.clear();
			}
			for (int i = 0; i < runnables.size(); i++) {
				runnables.get(i).run();
			}

			final ArrayList<TouchEvent> touchEvents;
			synchronized (this.mTouchEvents) {
				touchEvents = new ArrayList<TouchEvent>(this.mTouchEvents);
				this.mTouchEvents.clear();
			}
			for (int i = 0; i < touchEvents.size(); i++) {
				// A touch may change the scene, so it is read again for each one.
				final Scene scene = this.mScene;
				if (scene != null) {
					scene.onSceneTouchEvent(touchEvents.get(i));
				}
			}

			final Scene scene = this.mScene;
			if (scene != null) {
				scene.onUpdate(pSecondsElapsed);
			}

			this.mCamera.onUpdate(pSecondsElapsed);
			final HUD hud = this.mCamera.getHUD();
			if (hud != null) {
				hud.onUpdate(pSecondsElapsed);
			}
		}
	}
}
