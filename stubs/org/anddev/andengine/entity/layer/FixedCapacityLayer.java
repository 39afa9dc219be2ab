// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.layer;

/**
 * A layer sized for a number of entities; the capacity is kept but not enforced.
 */
public class FixedCapacityLayer extends Layer {

	private final int mCapacity;

	public FixedCapacityLayer(final int pCapacity) {
		this.mCapacity = pCapacity;
	}
}
