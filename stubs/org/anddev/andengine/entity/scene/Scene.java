// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Layers, update handlers, touch areas, a background and at most one child scene (a dialog or
 * menu over this one).
 */
public class Scene extends Entity {

	public static interface ITouchArea {
		public boolean contains(float pX, float pY);

		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public static interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final Layer[] mLayers;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

	private IBackground mBackground;
	private boolean mBackgroundEnabled = true;

	private Scene mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mOnAreaTouchTraversalBackToFront = true;
	private boolean mTouchAreaBindingEnabled = false;
	private ITouchArea mBoundTouchArea;

	public Scene(final int pLayerCount) {
		this.mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new Layer();
			this.mLayers[i].setZIndex(i);
		}
	}

	// ===========================================================
	// Layers
	// ===========================================================

	public Layer getLayer(final int pLayerIndex) {
		return this.mLayers[pLayerIndex];
	}

	public int getLayerCount() {
		return this.mLayers.length;
	}

	public Layer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	public Layer getBottomLayer() {
		return this.mLayers[0];
	}

	// ===========================================================
	// Update handlers and background
	// ===========================================================

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	/**
	 * Off for a dialog drawn over another scene; it only matters for drawing.
	 */
	public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
		this.mBackgroundEnabled = pBackgroundEnabled;
	}

	// ===========================================================
	// Child scene
	// ===========================================================

	/**
	 * With pModalUpdate only the child is updated; with pModalTouch the child takes every touch.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	// ===========================================================
	// Touch
	// ===========================================================

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	/**
	 * Touch areas are tried from the topmost layer down.
	 */
	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalBackToFront = false;
	}

	/**
	 * When on, the area that took an ACTION_DOWN also gets the moves and the up that follow, even
	 * off the area.
	 */
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		if (!pTouchAreaBindingEnabled) {
			this.mBoundTouchArea = null;
		}
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/**
	 * The child scene gets the touch first (all of it when its touch is modal). Then the touch
	 * areas under the point, in traversal order, until one takes it; then the scene touch
	 * listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if (childScene != null) {
			final boolean handled = childScene.onSceneTouchEvent(pSceneTouchEvent);
			if (handled || this.mChildSceneModalTouch) {
				return true;
			}
		}

		final int action = pSceneTouchEvent.getAction();
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();

		if (this.mTouchAreaBindingEnabled && this.mBoundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
			final ITouchArea boundTouchArea = this.mBoundTouchArea;
			if (action == TouchEvent.ACTION_UP) {
				this.mBoundTouchArea = null;
			}
			if (onAreaTouchEvent(boundTouchArea, pSceneTouchEvent, x, y)) {
				return true;
			}
		}

		// The scene's own areas come first, then each layer's from the bottom up: that is back to
		// front, and front to back is the same list backwards.
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for (int i = 0; i < this.mLayers.length; i++) {
			touchAreas.addAll(this.mLayers[i].getTouchAreas());
		}
		final int count = touchAreas.size();
		for (int i = 0; i < count; i++) {
			final ITouchArea touchArea = touchAreas.get(this.mOnAreaTouchTraversalBackToFront ? i : count - 1 - i);
			if (touchArea.contains(x, y) && onAreaTouchEvent(touchArea, pSceneTouchEvent, x, y)) {
				if (this.mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
					this.mBoundTouchArea = touchArea;
				}
				return true;
			}
		}

		if (this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}

	private static boolean onAreaTouchEvent(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent, final float pX, final float pY) {
		if (pTouchArea instanceof IEntity) {
			final IEntity entity = (IEntity) pTouchArea;
			return pTouchArea.onAreaTouched(pSceneTouchEvent, pX - entity.getX(), pY - entity.getY());
		}
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pX, pY);
	}

	// ===========================================================
	// Update
	// ===========================================================

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene != null && this.mChildSceneModalUpdate) {
			childScene.onUpdate(pSecondsElapsed);
			return;
		}

		if (this.mBackground != null) {
			this.mBackground.onUpdate(pSecondsElapsed);
		}

		// A handler may register or unregister handlers, so this runs over a copy.
		final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>(this.mUpdateHandlers);
		for (int i = 0; i < updateHandlers.size(); i++) {
			updateHandlers.get(i).onUpdate(pSecondsElapsed);
		}

		for (int i = 0; i < this.mLayers.length; i++) {
			this.mLayers[i].onUpdate(pSecondsElapsed);
		}

		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}
}
