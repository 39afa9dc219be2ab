// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

/**
 * A scene placed on the camera (dialogs, menus, the HUD). The game's camera stays at 0,0, so
 * its coordinates are the scene's.
 */
public class CameraScene extends Scene {

	public CameraScene(final int pLayerCount, final Camera pCamera) {
		super(pLayerCount);
	}
}
