// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

/**
 * A one-layer scene over the camera; the engine updates the HUD of its camera.
 */
public class HUD extends CameraScene {

	public HUD() {
		super(1, null);
	}
}
