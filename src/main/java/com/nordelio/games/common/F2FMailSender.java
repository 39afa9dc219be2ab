package com.nordelio.games.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.lanrito.games.raccoonrun.R;

/**
 * Sends the invite mail through the mail app the user picks.
 */
public class F2FMailSender {

	// Sent from the menus (the game-over dialog).
	public static final int SEND_IN_MAINMENU = 0;

	/**
	 * Builds the mail from the F2FMail strings and offers it to the mail apps. Safe to call from
	 * the engine's update thread: the activity is started on the UI thread.
	 */
	public static void setMail(final Activity pContext, int pFrom) {
		final Resources res = pContext.getResources();
		final int[] contents = {R.string.F2FMail_Content01, R.string.F2FMail_Content02,
				R.string.F2FMail_Content03, R.string.F2FMail_Content04, R.string.F2FMail_Content05,
				R.string.F2FMail_Content06, R.string.F2FMail_Content07, R.string.F2FMail_Content08};
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < contents.length; i++) {
			if (i > 0) {
				text.append('\n');
			}
			text.append(res.getString(contents[i]));
		}
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.F2FMail_Title));
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		pContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					pContext.startActivity(Intent.createChooser(intent, res.getString(R.string.F2FMail_Title)));
				} catch (ActivityNotFoundException e) {
					// No app can send it.
					Toast.makeText(pContext, res.getString(R.string.F2FMail_Disalbe), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
