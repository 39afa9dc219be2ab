package com.nordelio.games.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lanrito.games.raccoonrun.R;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GameInfo;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.LevelScene;
import com.nordelio.games.scene.MainMenuScene;
import com.nordelio.games.stub.Shop;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The program's start: builds the engine and the resources, shows the main menu and switches
 * screens. Scene changes run on the engine's update thread; Android UI goes through
 * runOnUiThread.
 */
public class F2FGameActivity extends BaseGameActivity {

	public static enum Status {
		MAINMENU, LEVEL_OPTION, SUBLEVEL_OPTION, GAME, GAME_STORAGE
	}

	public Resource mResource;
	public CommonResource commonResource;

	private Status mStatus = Status.MAINMENU;
	private GameScene mGameScene;
	private GameInfo mGameInfo;

	@Override
	public Engine onLoadEngine() {
		// The camera never needs to move faster than one screen a second.
		SmoothCamera camera = new SmoothCamera(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT,
				CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, 1.0f);
		return new Engine(camera);
	}

	@Override
	public void onLoadResources() {
		mResource = new Resource(getEngine(), this);
		commonResource = new CommonResource(getEngine(), this);
		mResource.loadCommonResource();
		commonResource.loadCommonResource();
		mResource.loadMainMenuResource();
		mGameInfo = GameInfo.load(this);
	}

	@Override
	public Scene onLoadScene() {
		return show(new MainMenuScene(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CommonConst.GAME_MUSIC_ON) {
			mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
	}

	/**
	 * Sound on or off: the flag every game sound follows, and the background music.
	 */
	public void setSound(boolean pOn) {
		CommonConst.GAME_MUSIC_ON = pOn;
		if (pOn) {
			mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		} else {
			mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
	}

	private F2FScene show(F2FScene pScene) {
		// Nothing else starts a scene, so it is switched on here.
		pScene.enableStartGame = true;
		getEngine().setScene(pScene);
		return pScene;
	}

	public void setStatus(Status pStatus) {
		switch (pStatus) {
		case MAINMENU:
			mStatus = pStatus;
			show(new MainMenuScene(this));
			break;
		case LEVEL_OPTION:
			// The level textures are freed on the way into a game, so they are loaded each time.
			mStatus = pStatus;
			mResource.loadLevelTextures();
			show(new LevelScene(this));
			break;
		case GAME:
			startNextLevel();
			break;
		default:
			// No sub-level or storage screen exists in this version.
			break;
		}
	}

	/**
	 * Starts a new game scene for the level and stage stored in the game info.
	 */
	public void startNextLevel() {
		mStatus = Status.GAME;
		mResource.loadGameResource();
		mGameScene = new GameScene(this);
		show(mGameScene);
	}

	public void resetGameScene() {
		mGameScene = null;
	}

	public GameScene getmGameScene() {
		return mGameScene;
	}

	public F2FScene getCurrentScene() {
		return (F2FScene) getEngine().getScene();
	}

	public GameInfo getMGameInfo() {
		return mGameInfo;
	}

	public void setGameInfo() {
		mGameInfo.saveGameInfo(this);
	}

	/**
	 * 17 asks to buy a level by SMS. The shop stand-in never sells, so the player is told that it
	 * failed.
	 */
	public void showMsgDialog(final int pId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(F2FGameActivity.this)
						.setMessage(R.string.F2FAlertDialog_SMS_CONFIRM)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface pDialog, int pWhich) {
								String level = String.valueOf(mGameInfo.getMLevelIndex());
								if (Shop.purchase(F2FGameActivity.this, level)) {
									getSharedPreferences(Const.GAME_NAME + "GameInfo", Context.MODE_WORLD_READABLE)
											.edit().putBoolean("SMS_" + level, true).commit();
								} else {
									Toast.makeText(F2FGameActivity.this, R.string.F2FAlertDialog_SMS_FAIL, Toast.LENGTH_LONG).show();
								}
							}
						}).show();
			}
		});
	}

	public boolean loadSMSPreferences(String pLevel) {
		return getSharedPreferences(Const.GAME_NAME + "GameInfo", Context.MODE_WORLD_READABLE).getBoolean("SMS_" + pLevel, false);
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			if (mStatus == Status.MAINMENU) {
				finish();
			} else {
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						getCurrentScene().back();
					}
				});
			}
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_MENU) {
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					F2FScene scene = getCurrentScene();
					// The menu opens only over a running game, never over another dialog.
					if (scene.getmContextMenuScene() != null && scene.getChildScene() == scene.getmContextMenuScene()) {
						scene.clearContextMenu();
					} else if (!scene.hasChildScene()) {
						scene.showContextMenu();
					}
				}
			});
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}
}
