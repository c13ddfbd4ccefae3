/*
 * Builds the soundboard's dialogs: a selection dialog with only an OK button, an information
 * dialog filled from the information.txt asset, a social dialog whose three blocks open web pages,
 * and a full-screen dialog with two remote images that open urls. The static fields are shared
 * state that the separate click listener classes read later. createSocialDialog sets context,
 * prefs and rewardTracker, and createMoreDialog sets context and both urls, so a listener depends
 * on its create method having run first. openUrl and isNetworkAvailable are the helpers those
 * listeners call before leaving the app.
 */
package com.dalriria.soundboard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalriria.soundboard.data.SoundDao;
import com.dalriria.soundboard4.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A factory for creating dialogs.
 */
public class DialogFactory implements View.OnClickListener {

	/**
	 * One listener instance serves the OK button of both AlertDialogs built here.
	 */
	private static final DialogInterface.OnClickListener dismissListener = new CancelOnClickListener();
	/**
	 * Holds the context most recently passed to createSocialDialog or createMoreDialog. openUrl
	 * and the listeners start activities and check the network with it, not with their own
	 * context.
	 */
	static Context context;
	/**
	 * Read by onClick for the top image. Only createMoreDialog sets it, and bottomUrl alongside
	 * it.
	 */
	static String topUrl;
	static String bottomUrl;
	/**
	 * Opened by createSocialDialog. The social, remind-later and no-thanks listeners read it and
	 * write marker keys to it.
	 */
	static SharedPreferences prefs;
	/**
	 * Set by createSocialDialog; the social listeners call blockSound on it after opening a page.
	 */
	static SoundDao rewardTracker;
	/**
	 * Create the button selection dialog.
	 * 
	 * @return A selection dialog
	 */
	public static AlertDialog createSelectDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.select_button);
		builder.setPositiveButton(android.R.string.ok, dismissListener);
		return builder.create();
	}
	
	/**
	 * Builds the social dialog and gives each block and button its own listener. The preference
	 * markers written by earlier clicks decide whether each block shows its short or long text.
	 */
	public static Dialog createSocialDialog(Context toContext, SoundDao soundDao) {
		context = toContext;
		final Dialog dialog = new Dialog(toContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_dialog_social);
		rewardTracker = soundDao;
		prefs = context.getSharedPreferences("SoundboardPrefs", Context.MODE_PRIVATE);
		
		final RelativeLayout gameBlock = (RelativeLayout) dialog.findViewById(R.id.social_game_block);
		final RelativeLayout twitterBlock = (RelativeLayout) dialog.findViewById(R.id.social_twitter_block);
		final RelativeLayout fbBlock = (RelativeLayout) dialog.findViewById(R.id.social_fb_block);
		final Button remindLaterButton = (Button) dialog.findViewById(R.id.social_remind_me_later_button);
		final Button noThanksButton = (Button) dialog.findViewById(R.id.social_no_thanks);
		
		gameBlock.setOnClickListener(new GameClickListener(dialog, toContext));
		twitterBlock.setOnClickListener(new TwitterClickListener(dialog, toContext));
		fbBlock.setOnClickListener(new FacebookClickListener(dialog, toContext));
		
		remindLaterButton.setOnClickListener(new RemindLaterClickListener(dialog));
		noThanksButton.setOnClickListener(new NoThanksClickListener(dialog));
		// Only the presence of a marker key is checked, never its value. For example, once
		// fbClicked has been stored, every later social dialog shows the short Facebook text.
		if (prefs.contains("getGameClicked")) {
			((TextView) dialog.findViewById(R.id.social_game_text)).setText(R.string.social_get_game_text_short);
		} else {
			((TextView) dialog.findViewById(R.id.social_game_text)).setText(R.string.social_get_game_text_long);
		}
		if (prefs.contains("twitterClicked")) {
			((TextView) dialog.findViewById(R.id.social_twitter_text)).setText(R.string.social_follow_twitter_short);
		} else {
			((TextView) dialog.findViewById(R.id.social_twitter_text)).setText(R.string.social_follow_twitter_long);
		}
		if (prefs.contains("fbClicked")) {
			((TextView) dialog.findViewById(R.id.social_fb_text)).setText(R.string.social_like_fb_short);
		} else {
			((TextView) dialog.findViewById(R.id.social_fb_text)).setText(R.string.social_like_fb_long);
		}
		// A null soundDao makes this return null even though the dialog was fully built, so
		// callers must handle null. rewardTracker has already been overwritten with null by then.
		if (rewardTracker == null) {
			return null;
		}
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * Each url is kept twice: in the static fields for onClick, and in the per-image listener that
	 * is actually attached.
	 */
	public static Dialog createMoreDialog(Context theContext, String topDialogUrl, String bottomDialogUrl) {
		context = theContext;
		topUrl = topDialogUrl;
		bottomUrl = bottomDialogUrl;
		final Dialog dialog = new Dialog(theContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_more_dialog);
		
		final ImageView topImage = (ImageView) dialog.findViewById(R.id.get_more_top);
		final ImageView bottomImage = (ImageView) dialog.findViewById(R.id.get_more_bottom);
		// Picasso shows the bundled placeholder while it downloads the image named by the string
		// resource.
		Picasso.with(theContext).load(theContext.getString(R.string.more_button_top_image_url)).placeholder(R.drawable.ad_button_top).into(topImage);
		topImage.setOnClickListener(new MoreTopClickListener(topDialogUrl, dialog, theContext));
		Picasso.with(theContext).load(theContext.getString(R.string.more_button_bottom_image_url)).placeholder(R.drawable.ad_button_bottom).into(bottomImage);
		bottomImage.setOnClickListener(new MoreBottomClickListener(bottomDialogUrl, dialog, theContext));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * Create a message dialog showing the contents of information.txt.
	 * 
	 * @return A dialog showing text to the user
	 */
	public static AlertDialog createMessageDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(android.R.string.ok, dismissListener);
		// The application context is enough for reading assets, and it is what readInformationText
		// is documented to take.
		builder.setMessage(readInformationText(context.getApplicationContext()));
		return builder.create();
	}
	
	static void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (url.startsWith("http://") || url.startsWith("https://")) {
			intent.setData(Uri.parse(url));
		} else {
			intent.setData(Uri.parse("http://"+url));
		}
		// Starts the viewer through the shared static context, so at least one create method must
		// have run first.
		context.startActivity(intent);
	}
	
	  /**
	   * Read the asset information text.
	   * 
	   * @param context An application context
	   * @return A character sequence of the contents of information.txt
	   */
	private static CharSequence readInformationText(Context context) {
	    // Read failures inside the loop propagate to the outer catch after the finally block has
	    // closed the reader.
	    try {
	        InputStream in = context.getAssets().open("information.txt");
	        BufferedReader bufferedReader = null;
	        try {
	            bufferedReader = new BufferedReader(new InputStreamReader(in));
	            StringBuilder buffer = new StringBuilder();
	            String line;
	            while ((line = bufferedReader.readLine()) != null) {
	                // readLine strips line endings, so one is added back after every line. Lines
	                // "A" and "B" give "A\nB\n", and an empty file gives "".
	                buffer.append(line).append('\n');
	            }
	            return buffer;
	        } finally {
	            try {
	                bufferedReader.close();
	            } catch (IOException e) {
	                // Ignored.
	            }
	        }
	    } catch (IOException ignored) {
	        // A missing or unreadable asset leaves the message dialog with an empty message.
	        return "";
	    }
	}
	
	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no active network, which counts as
		// unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two more-dialog images fall through and do nothing.
		switch (v.getId()) {
		case R.id.get_more_top:
			openUrl(topUrl);
			break;
		case R.id.get_more_bottom:
			openUrl(bottomUrl);
			break;
		}
	}
}
