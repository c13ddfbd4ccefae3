/*
 * Opens the stored url when the bottom image of the more dialog is tapped and a network is
 * available, then dismisses the dialog. Offline, it dismisses the dialog and shows a toast saying
 * internet is required.
 */
package com.dalriria.soundboard.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dalriria.soundboard4.R;

final class MoreBottomClickListener implements View.OnClickListener {
	final String url;
	final Dialog dialog;
	final Context context;
	
	MoreBottomClickListener(String toUrl, Dialog toDialog, Context context) {
		this.url = toUrl;
		this.dialog = toDialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The network is checked with DialogFactory.context, the context from the latest create
		// call, rather than this listener's own context.
		if (DialogFactory.isNetworkAvailable(DialogFactory.context)) {
			DialogFactory.openUrl(url);
			dialog.dismiss();
		} else {
			dialog.dismiss();
			Toast.makeText(context, context.getString(R.string.more_button_internet_required),Toast.LENGTH_SHORT).show();
		}
	}
	
}
