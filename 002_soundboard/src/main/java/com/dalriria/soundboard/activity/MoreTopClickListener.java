/*
 * Opens the stored url when the top image of the more dialog is tapped and a network is available,
 * then dismisses the dialog. Offline, it dismisses the dialog and shows a toast saying internet is
 * required.
 */
package com.dalriria.soundboard.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dalriria.soundboard4.R;

final class MoreTopClickListener implements View.OnClickListener {
	final String url;
	final Dialog dialog;
	final Context context;
	
	MoreTopClickListener(String toUrl, Dialog toDialog, Context toContext) {
		url = toUrl;
		dialog = toDialog;
		context = toContext;
	}

	@Override
	public void onClick(View v) {
		// The network check and openUrl both use DialogFactory.context; this listener's own
		// context only shows the toast.
		if (DialogFactory.isNetworkAvailable(DialogFactory.context)) {
			DialogFactory.openUrl(url);
			dialog.dismiss();
		} else {
			dialog.dismiss();
			Toast.makeText(context, context.getString(R.string.more_button_internet_required),Toast.LENGTH_SHORT).show();
		}
	}
	
}
