// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.opengl.buffer;

/**
 * Nothing is drawn, so there are no buffers to hold; clear() has nothing to free.
 */
public class BufferObjectManager {

	private static final BufferObjectManager INSTANCE = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return INSTANCE;
	}

	public void clear() {
	}
}
