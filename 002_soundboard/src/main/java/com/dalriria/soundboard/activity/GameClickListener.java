/*
 * Handles a tap on the game block of the social dialog. With a network it opens the page from
 * social_get_game_url. When rewardTracker.blockSound(1) then returns true, it stores the
 * getGameClicked and soundsCountChanged markers and, one second later, sets the block's text to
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

final class GameClickListener implements View.OnClickListener {
	final Dialog dialog; 
	final Context context;
	
	GameClickListener(Dialog toDialog, Context toContext) {
		dialog = toDialog;
		context = toContext;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = DialogFactory.prefs.edit();
		if (DialogFactory.isNetworkAvailable(DialogFactory.context)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(DialogFactory.context.getString(R.string.social_get_game_url)));
			DialogFactory.context.startActivity(intent);
			// The markers and the text change depend only on blockSound's result; the page has
			// already been opened either way.
			if (DialogFactory.rewardTracker.blockSound(1)) {
				editor.putString("getGameClicked", "Game");
				editor.putString("soundsCountChanged", "Game");
				editor.commit();
				((TextView) dialog.findViewById(R.id.social_game_text)).postDelayed(new GameTextResetRunnable(this), 1000);
			}
		} else {
			Toast.makeText(context, context.getString(R.string.more_button_internet_required),Toast.LENGTH_SHORT).show();
		}
		editor.commit();
	}
	
}
