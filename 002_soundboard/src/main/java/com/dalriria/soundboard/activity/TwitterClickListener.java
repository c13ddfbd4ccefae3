/*
 * Handles a tap on the Twitter block of the social dialog. With a network it opens the page from
 * social_twitter_url. When rewardTracker.blockSound(2) then returns true, it stores the
 * twitterClicked and soundsCountChanged markers and, one second later, sets the block's text to
 * its short form. Without a network it only shows a toast.
 */
package com.dalriria.soundboard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalriria.soundboard4.R;

final class TwitterClickListener implements View.OnClickListener {
	final Dialog dialog;
	final Context context;

	TwitterClickListener(Dialog toDialog, Context toContext) {
		dialog = toDialog;
		context = toContext;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = DialogFactory.prefs.edit();
		if (DialogFactory.isNetworkAvailable(DialogFactory.context)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(DialogFactory.context.getString(R.string.social_twitter_url)));
			DialogFactory.context.startActivity(intent);
			// The markers and the text change depend only on blockSound's result; the page has
			// already been opened either way.
			if (DialogFactory.rewardTracker.blockSound(2)) {
				editor.putString("twitterClicked", "Twitter");
				editor.putString("soundsCountChanged", "Game");
				((TextView) dialog.findViewById(R.id.social_twitter_text)).postDelayed(new TwitterTextResetRunnable(this), 1000);
			}
		} else {
			Toast.makeText(context, context.getString(R.string.more_button_internet_required),Toast.LENGTH_SHORT).show();
		}
		
		// One commit serves both paths. When nothing was put, it writes nothing.
		editor.commit();
	}

}
