// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity;

public interface IEntity {

	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public int getZIndex();

	public void setZIndex(int pZIndex);

	public void onUpdate(float pSecondsElapsed);
}
