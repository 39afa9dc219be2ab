package com.nordelio.games.common.scene;

import com.nordelio.games.common.activity.F2FGameActivity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Base of every screen. It keeps the activity, the state flags the screens share and empty hooks
 * for the keys, the dialogs and the HUD. Scene touches are collected as they come and handed to
 * handleTouchEvent as one batch on the next update.
 * The constructor does not call loadScene(): the subclasses call it once their own fields are set.
 */
public class F2FScene extends Scene implements Scene.IOnSceneTouchListener {

	public F2FGameActivity mContext;

	public int mMeter;
	public boolean isGameOver = false;
	// Set by the activity when the scene is shown; the game starts on the first update that sees it.
	public boolean enableStartGame = false;
	public boolean isTimeLimitedPlaying = false;
	public boolean isSMSSendCanle = false;
	// True for the touch that closed a child scene (the shop), so the screen can skip it.
	public boolean isChildSceneClick = false;

	// Touches since the last update. Touches and updates both run on the engine's update thread.
	private ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();

	public F2FScene(int pLayerCount, F2FGameActivity pContext) {
		super(pLayerCount);
		mContext = pContext;
		// Registered first, so each batch is handed over before the screens' own handlers run.
		// Nothing is collected before enableSceneTouch() sets the scene touch listener.
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (mTouchEvents.isEmpty()) {
					return;
				}
				ArrayList<TouchEvent> touchEvents = new ArrayList<TouchEvent>(mTouchEvents);
				mTouchEvents.clear();
				handleTouchEvent(touchEvents);
			}

			@Override
			public void reset() {
			}
		});
	}

	/**
	 * Scene touches (those no touch area took) go to handleTouchEvent from now on.
	 */
	public void enableSceneTouch() {
		setOnSceneTouchListener(this);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		mTouchEvents.add(pSceneTouchEvent);
		return true;
	}

	public void loadScene() {
	}

	/**
	 * The touches collected since the last update, oldest first.
	 */
	public void handleTouchEvent(ArrayList<TouchEvent> pTouchEvents) {
	}

	// Back key.
	public void back() {
	}

	public void setChildSceneClick(boolean pIsChildSceneClick) {
		isChildSceneClick = pIsChildSceneClick;
	}

	public void enableHud() {
	}

	public void disableHud() {
	}

	// The in-game menu (menu key); only the game has one.
	public ContextMenuScene getmContextMenuScene() {
		return null;
	}

	public void clearContextMenu() {
	}

	public void showContextMenu() {
	}

	// Dialog buttons.
	public void onTextDialogCancelBtn() {
	}

	public void onMenuBtn() {
	}

	public void onReplayBtn() {
	}

	public void onNextLevelBtn() {
	}

	public void backToUpMenu() {
	}

	public void rePlayGame() {
	}

	public void showHelpDialog() {
	}

	public void onImageDialogCancelBtn() {
	}

	public void onTextDialogOKBtn() {
	}

	public void showGameOverDialog() {
	}

	// Sound switched on or off.
	public void operSound(boolean pIsPlay) {
	}
}
