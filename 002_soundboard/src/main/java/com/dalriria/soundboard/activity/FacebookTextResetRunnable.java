/*
 * Sets the Facebook block text of the owner's dialog to its short wording, run one second after a
 * counted Facebook click.
 */
package com.dalriria.soundboard.activity;

import android.widget.TextView;

import com.dalriria.soundboard4.R;

class FacebookTextResetRunnable implements Runnable {
	/**
	 * Reached through owner.dialog, so it always edits the dialog the click came from.
	 */
	final FacebookClickListener owner;

	FacebookTextResetRunnable (FacebookClickListener fbClickListener) {
		owner = fbClickListener;
	}

	@Override
	public void run() {
		((TextView) owner.dialog.findViewById(R.id.social_fb_text)).setText(R.string.social_like_fb_short);
	}
}
