// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public interface IShape extends IEntity {

	public float getWidth();

	public float getHeight();

	public float getWidthScaled();

	public float getHeightScaled();

	public void setAlpha(float pAlpha);

	public void setScale(float pScale);

	public void setScale(float pScaleX, float pScaleY);

	public float getScaleX();

	public void setRotation(float pRotation);

	public float getRotation();

	public void setColor(float pRed, float pGreen, float pBlue);

	public void addShapeModifier(IShapeModifier pShapeModifier);

	public void clearShapeModifiers();

	public boolean collidesWith(IShape pOtherShape);
}
