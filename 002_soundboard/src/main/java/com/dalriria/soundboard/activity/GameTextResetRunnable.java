/*
 * Sets the game block text of the owner's dialog to its short wording, run one second after a
 * counted game click.
 */
package com.dalriria.soundboard.activity;

import android.widget.TextView;

import com.dalriria.soundboard4.R;

class GameTextResetRunnable implements Runnable {
	/**
	 * Reached through owner.dialog, so it always edits the dialog the click came from.
	 */
	final GameClickListener owner;

	GameTextResetRunnable (GameClickListener gameClickListener) {
		owner = gameClickListener;
	}

	@Override
	public void run() {
		((TextView) owner.dialog.findViewById(R.id.social_game_text)).setText(R.string.social_get_game_text_short);
	}
}
