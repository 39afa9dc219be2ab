// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.font.Font;

/**
 * A text in a font. Its width is the widest line and its height the line count times the font's
 * line height.
 */
public class Text extends BaseRectangle {

	private final Font mFont;
	protected String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, pFont.getStringWidth(pText), getLineCount(pText) * pFont.getLineHeight());
		this.mFont = pFont;
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}

	public Font getFont() {
		return this.mFont;
	}

	static int getLineCount(final String pText) {
		return pText.split("\n", -1).length;
	}
}
