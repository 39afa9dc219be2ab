package com.nordelio.games.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nordelio.games.res.Const;
import com.nordelio.games.stub.Analytics;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;

/**
 * Small static helpers: text padding and wrapping, shape offsets, links and analytics.
 */
public class Utils {

	/**
	 * Pads pValue with zeros up to pLength characters, on the left when pIsLeft is true, else on
	 * the right. A longer value is returned as it is.
	 */
	public static String addZero(String pValue, int pLength, boolean pIsLeft) {
		StringBuilder zeros = new StringBuilder();
		for (int i = pValue.length(); i < pLength; i++) {
			zeros.append('0');
		}
		return pIsLeft ? zeros + pValue : pValue + zeros;
	}

	/**
	 * Wraps pText into lines no wider than pWidth pixels in pFont, joined with "\n". Breaks fall
	 * between words; a word wider than a line is cut between characters. Line breaks already in
	 * the text are kept.
	 * @param pFlag  callers pass false; not used
	 * @param pValue callers pass 0; not used
	 */
	public static String getAutoLine(Font pFont, String pText, int pWidth, boolean pFlag, int pValue) {
		ArrayList<String> lines = new ArrayList<String>();
		String[] paragraphs = pText.split("\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			String line = "";
			String[] words = paragraphs[i].split(" ");
			for (int j = 0; j < words.length; j++) {
				String word = words[j];
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (pFont.getStringWidth(candidate) <= pWidth) {
					line = candidate;
					continue;
				}
				if (line.length() > 0) {
					lines.add(line);
				}
				// The word starts a new line; cut it while it is still too wide.
				while (word.length() > 1 && pFont.getStringWidth(word) > pWidth) {
					int end = 1;
					while (end < word.length() && pFont.getStringWidth(word.substring(0, end + 1)) <= pWidth) {
						end++;
					}
					lines.add(word.substring(0, end));
					word = word.substring(end);
				}
				line = word;
			}
			lines.add(line);
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			if (i > 0) {
				result.append('\n');
			}
			result.append(lines.get(i));
		}
		return result.toString();
	}

	/**
	 * Width in pixels of the widest line of pText in pFont.
	 */
	public static int getMaxCharacterLens(Font pFont, String pText) {
		int maxWidth = 0;
		String[] lines = pText.split("\n");
		for (int i = 0; i < lines.length; i++) {
			maxWidth = Math.max(maxWidth, pFont.getStringWidth(lines[i]));
		}
		return maxWidth;
	}

	/**
	 * Offset from the first shape's origin to the second shape's centre (unscaled sizes), used as
	 * a rotation centre. The same as RoleEntity.getRelativePosition.
	 */
	public static float[] getRelativePosition(Shape pFirstShape, Shape pSencondShape) {
		float pSencondCenterPX = pSencondShape.getX() + pSencondShape.getWidth() / 2.0f;
		float pSencondCenterPY = pSencondShape.getY() + pSencondShape.getHeight() / 2.0f;
		float pX = pSencondCenterPX - pFirstShape.getX();
		float pY = pSencondCenterPY - pFirstShape.getY();
		return new float[] {pX, pY};
	}

	/**
	 * Opens pUrl in whatever app views it. Taps come on the engine's update thread, so the
	 * activity is started from the UI thread.
	 */
	public static void link(final Activity pContext, String pUrl) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
		pContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pContext.startActivity(intent);
			}
		});
	}

	/**
	 * Reports a game event (2: game over) with its score and distance to the analytics stand-in.
	 */
	public static void setGoogleAnalytics(Context pContext, int pEventId, int pScore, int pMeter) {
		Analytics.trackEvent(Const.GAME_NAME, "event" + pEventId, "score", pScore);
		Analytics.trackEvent(Const.GAME_NAME, "event" + pEventId, "meter", pMeter);
	}
}
