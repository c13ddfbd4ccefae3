/*
 * Stores the disableInfo marker with the value "true" and closes the social dialog. commit writes
 * synchronously, before the dismiss.
 */
package com.dalriria.soundboard.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class NoThanksClickListener implements View.OnClickListener {
	final Dialog dialog;

	NoThanksClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = DialogFactory.prefs.edit();
		editor.putString("disableInfo", "true");
		editor.commit();
		dialog.dismiss();
	}
	
}
