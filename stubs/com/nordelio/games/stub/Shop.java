/*
 * Stand-in for the in-app billing service: it answers unpaid and sells nothing. No store is
 * reached, nothing is recorded and nothing is opened.
 */
package com.nordelio.games.stub;

import android.content.Context;

public class Shop {

	/**
	 * A purchase always fails.
	 */
	public static boolean purchase(Context pContext, String pItem) {
		return false;
	}
}
