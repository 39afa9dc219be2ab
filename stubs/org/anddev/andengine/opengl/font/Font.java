// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * A typeface at a size and colour. Text is measured with a Paint set up the same way.
 */
public class Font {

	private final Paint mPaint;

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	/**
	 * Width in pixels of the widest line of the text.
	 */
	public int getStringWidth(final String pText) {
		final String[] lines = pText.split("\n", -1);
		float width = 0;
		for (int i = 0; i < lines.length; i++) {
			width = Math.max(width, this.mPaint.measureText(lines[i]));
		}
		return (int) Math.ceil(width);
	}

	/**
	 * Height of one line in pixels, at least 1.
	 */
	public int getLineHeight() {
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		return Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
	}
}
