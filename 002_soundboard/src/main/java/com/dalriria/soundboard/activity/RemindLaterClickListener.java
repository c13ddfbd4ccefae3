/*
 * Closes the social dialog. Only when disableInfo was stored earlier by the no-thanks button does
 * it first record the current time in milliseconds under isNativeBanner.
 */
package com.dalriria.soundboard.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RemindLaterClickListener implements View.OnClickListener {
	final Dialog dialog; 
	
	RemindLaterClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = DialogFactory.prefs.edit();
		// Without the disableInfo marker nothing is put, and the commit writes nothing.
		if (DialogFactory.prefs.contains("disableInfo")) {
			editor.putLong("isNativeBanner", System.currentTimeMillis());
			editor.putLong("isNativeBanner", System.currentTimeMillis());
		}
		editor.commit();
		dialog.dismiss();
	}
	
}
