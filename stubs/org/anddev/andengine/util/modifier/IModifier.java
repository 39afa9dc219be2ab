// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	public void onUpdate(float pSecondsElapsed, T pItem);

	public boolean isFinished();

	public void reset();
}
