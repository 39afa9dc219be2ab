// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

/**
 * A text that can be changed later, up to a maximum length; its size follows the text.
 */
public class ChangeableText extends Text {

	private final int mMaxLength;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pMaxLength) {
		super(pX, pY, pFont, pText);
		this.mMaxLength = pMaxLength;
	}

	/**
	 * Keeps at most the maximum length of characters.
	 */
	public void setText(final String pText) {
		this.setText(pText, false);
	}

	public void setText(final String pText, final boolean pAllowCharactersBeyondMaximum) {
		if (!pAllowCharactersBeyondMaximum && pText.length() > this.mMaxLength) {
			this.mText = pText.substring(0, this.mMaxLength);
		} else {
			this.mText = pText;
		}
		this.setWidth(this.getFont().getStringWidth(this.mText));
		this.setHeight(getLineCount(this.mText) * this.getFont().getLineHeight());
	}
}
