// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Holds entities and touch areas; updating it updates its entities in the order they were added.
 */
public class Layer extends Entity {

	private final ArrayList<IEntity> mEntities = new ArrayList<IEntity>();
	private final ArrayList<Scene.ITouchArea> mTouchAreas = new ArrayList<Scene.ITouchArea>();

	public void addEntity(final IEntity pEntity) {
		this.mEntities.add(pEntity);
	}

	public int getEntityCount() {
		return this.mEntities.size();
	}

	public IEntity getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}

	public void registerTouchArea(final Scene.ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public ArrayList<Scene.ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// By index, so entities added while updating are updated too and nothing throws.
		for (int i = 0; i < this.mEntities.size(); i++) {
			this.mEntities.get(i).onUpdate(pSecondsElapsed);
		}
	}
}
