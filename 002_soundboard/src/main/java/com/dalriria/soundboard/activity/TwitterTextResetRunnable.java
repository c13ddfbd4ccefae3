/*
 * Sets the Twitter block text of the owner's dialog to its short wording, run one second after a
 * counted Twitter click.
 */
package com.dalriria.soundboard.activity;

import android.widget.TextView;

import com.dalriria.soundboard4.R;

class TwitterTextResetRunnable implements Runnable {
	/**
	 * Reached through owner.dialog, so it always edits the dialog the click came from.
	 */
	final TwitterClickListener owner;

	TwitterTextResetRunnable (TwitterClickListener twitterClickListener) {
		owner = twitterClickListener;
	}

	@Override
	public void run() {
		((TextView) owner.dialog.findViewById(R.id.social_twitter_text)).setText(R.string.social_follow_twitter_short);
	}
}
