// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Keeps the fonts it was given.
 */
public class FontManager {

	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public void loadFont(final Font pFont) {
		this.mFontsManaged.add(pFont);
	}

	public void loadFonts(final Font... pFonts) {
		for (int i = 0; i < pFonts.length; i++) {
			this.loadFont(pFonts[i]);
		}
	}
}
