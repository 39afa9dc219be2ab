// Stand-in for the analytics service: it records events in memory, sends nothing.
package com.nordelio.games.stub;

import java.util.ArrayList;
import java.util.List;

public class Analytics {

	// One "category|action|label|value" entry an event, oldest first.
	private static final List<String> mEvents = new ArrayList<String>();

	public static void trackEvent(String pCategory, String pAction, String pLabel, int pValue) {
		mEvents.add(pCategory + "|" + pAction + "|" + pLabel + "|" + pValue);
	}
}
