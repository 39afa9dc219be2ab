// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {

	public void onUpdate(float pSecondsElapsed);
}
