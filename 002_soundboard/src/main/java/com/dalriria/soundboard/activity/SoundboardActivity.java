/*
 * The main screen: sounds shown in a grid backed by a cursor adapter, with action buttons (save
 * as, favorites, help, more, social) and a banner ad. onCreate takes the shared players and
 * repository from the application and finishes when the repository is null. Otherwise it builds
 * the views and the adapter, locks portrait and routes the volume keys to the music stream. Grid
 * touches reach handleTouch, which hands them to a PressTracker that onPause resets. Many fields
 * are package-private so the helper listeners, adapter, dialogs and tasks given this activity can
 * read and change them. On startup the stored preferences decide between the social dialog and
 * loading an interstitial ad.
 */
package com.dalriria.soundboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalriria.soundboard.SoundboardApplication;
import com.dalriria.soundboard.audio.LoopPlayer;
import com.dalriria.soundboard.audio.SingleShotPlayer;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.data.SoundDao;
import com.dalriria.soundboard.data.SoundFilter;
import com.dalriria.soundboard.util.MotionEventUtilities;
import com.dalriria.soundboard4.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SoundboardActivity extends Activity
{
    /**
     * Assigned in initState only when the repository exists.
     */
    LayoutInflater inflater;

    private View favoritesButton;

    SharedPreferences prefs;

    /**
     * Built with this activity during construction, before onCreate runs.
     */
    final SoundPlayer soundPlayer = new SoundPlayer(this);

    GridView soundGrid;

    private final PressTracker pressTracker = new PressTracker(this);

    /**
     * Flipped by toggleFavorites. It picks the query filter, the favorites button caption and the
     * third option in the sound menu.
     */
    boolean favoritesOnly;

    /**
     * The grid's column width, which sizes the lock badges; -1 until the first bind measures it.
     */
    int columnWidth = -1;

    /**
     * Changed through setSelectedSound, which also redraws the grid so the adapter can show the
     * new selection.
     */
    Sound selectedSound;

    ProgressDialog progressDialog;

    SoundRecordAdapter soundAdapter;

    ArrayList<Integer> unlockedSounds = new ArrayList<Integer>();

    SoundDao repository;

    SingleShotPlayer singleShotPlayer;

    LoopPlayer loopPlayer;

    boolean ready;

    /**
     * Set true when the select dialog opens; this class never sets it back to false.
     */
    boolean selectMode;

    private static void setCaption(View view, int captionId)
    {
        TextView caption = (TextView) view.findViewById(R.id.caption);
        caption.setText(captionId);
    }

    /**
     * The view must contain R.id.icon and R.id.caption. Passing -1 as iconId means no icon.
     */
    private static void setIcon(View view, int iconId, int captionId)
    {
        if (iconId != -1) {
            ((ImageView)view.findViewById(R.id.icon)).setImageResource(iconId);
        } else {
            //when the icon isn't defined, get the icon and set its width to 0 so it doesn't get any space.
            ((ImageView)view.findViewById(R.id.icon)).setImageBitmap(null);
            ViewGroup.LayoutParams p = ((ImageView)view.findViewById(R.id.icon)).getLayoutParams();
            p.width = 0;
            ((ImageView)view.findViewById(R.id.icon)).setLayoutParams(p);
        }

        setCaption(view, captionId);
    }

    /**
     * API 16 and later ask the grid directly. Older versions divide the screen width by the column
     * count, so a 720-pixel screen with 3 columns gives 240. If countColumns falls back to 1, the
     * result is the full width.
     */
    int getColumnWidth(GridView grid)
    {
        if (Build.VERSION.SDK_INT >= 16)
        {
            return grid.getColumnWidth();
        }
        else
        {
            return getWindowManager().getDefaultDisplay().getWidth()
                    / countColumns(grid);
        }
    }

    void setSelectedSound(Sound record)
    {
        selectedSound = record;
        soundAdapter.notifyDataSetChanged();
    }

    /**
     * Each button is a layout whose inner R.id.clickable view gets the listener. This must run
     * after setContentView, or the lookups find nothing.
     */
    private void initViews()
    {
        soundGrid = (GridView) findViewById(R.id.soundGrid);
        soundGrid.setOnTouchListener(new ActivityTouchListener(this));

        View saveActionButton = findViewById(R.id.choose_action);
        saveActionButton.findViewById(R.id.clickable).setOnClickListener(
                new SaveAsClickListener(this));
        setIcon(saveActionButton, R.drawable.icon_plus,
                R.string.button_caption_save_as);

        favoritesButton = findViewById(R.id.show_favorites);
        favoritesButton.findViewById(R.id.clickable).setOnClickListener(
                new FavoritesClickListener(this));
        setIcon(favoritesButton, R.drawable.icon_star,
                R.string.button_caption_favorites);

        View helpButton = findViewById(R.id.show_info);
        helpButton.findViewById(R.id.clickable).setOnClickListener(
                new HelpClickListener(this));
        setIcon(helpButton, R.drawable.icon_question, R.string.button_caption_help);

        View showMoreActionButton = findViewById(R.id.show_more);
        showMoreActionButton.findViewById(R.id.clickable).setOnClickListener(
                new MoreClickListener(this));
        setIcon(showMoreActionButton, R.drawable.icon_plus,
                R.string.button_caption_more);

        View socialButton = findViewById(R.id.show_social);
        socialButton.findViewById(R.id.clickable).setOnClickListener(
                new SocialClickListener(this));
        setIcon(socialButton, R.drawable.icon_info, R.string.button_caption_social);
    }

    /**
     * The players are assigned even when this returns false. The inflater is set only on success.
     */
    private boolean initState()
    {
        SoundboardApplication application = (SoundboardApplication) getApplication();
        singleShotPlayer = application.getSingleShotPlayer();
        loopPlayer = application.getLoopPlayer();
        this.repository = application.getRepository();
        if (repository == null)
        {
            return false;
        }
        inflater = LayoutInflater.from(this);
        return true;
    }

    /**
     * Counts a connection that is still being made as available.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check
        // if we are connected
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    private InterstitialAd interstitialAd;

    /**
     * Loaded only on starts that do not show the social dialog.
     */
    private void loadInterstitialAd()
    {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        InterstitialAdListener adListener = new InterstitialAdListener(
                this);
        interstitialAd.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing but log when no ad was loaded on this start or it has not finished loading.
     */
    final void showInterstitialAd()
    {
        if (interstitialAd != null && interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            Log.i("TEST", "___ displayAd failed!");
        }
    }

    /**
     * API 11 and later use the public getter. Older versions read GridView's private mNumColumns
     * field by reflection, and any failure there yields 1.
     */
    public int countColumns(GridView view)
    {
        if (Build.VERSION.SDK_INT >= 11)
        {
            return view.getNumColumns();
        }
        else
        {
            try
            {
                Field field = GridView.class.getDeclaredField(
                        "mNumColumns");
                field.setAccessible(true);
                return field.getInt(view);
            }
            catch (Exception e)
            {
                return 1;
            }
        }
    }

    protected void showSelectDialog()
    {
        // The flag is set before the dialog shows, so the dialog's listeners already see it.
        selectMode = true;
        DialogFactory.createSelectDialog(this).show();
    }

    protected void handleTouch(MotionEvent event)
    {
        MotionEventUtilities.logMotionEvent(event);
        pressTracker.handleTouch(event);
    }

    /**
     * The third option depends on the current view: "remove from favorites" in the favorites view,
     * "add to favorites" otherwise. SoundMenuListener receives the sound, and cancelling the
     * dialog goes to CancelDialogListener.
     */
    protected void showSoundOptions(final Sound sound)
    {
        String[] options = {getString(R.string.save_as_ringtone),
        getString(R.string.save_as_notification),
                getString(favoritesOnly ? R.string.remove_from_favorites
                        : R.string.add_to_favorites)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(sound.name);
        builder.setOnCancelListener(new CancelDialogListener(this));
        builder.setItems(options, new SoundMenuListener(this, this, sound));
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(this);
        dialog.show();
    }

    /**
     * With a network, MoreLinksTask receives the resource URL in a Bundle under "url". Without
     * one, only a short toast appears.
     */
    protected void showMoreSounds()
    {
        if (isNetworkAvailable())
        {
            Bundle args = new Bundle();
            args.putString("url",
                    getString(R.string.more_button_json_url));
            MoreLinksTask task = new MoreLinksTask(this);
            task.execute(new Bundle[]{args});
        }
        else
        {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.more_button_internet_required),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void showSocialDialog()
    {
        Dialog dialog = DialogFactory.createSocialDialog(
                this, repository);
        dialog.setOnDismissListener(new DismissRefreshListener(this));
        dialog.show();
    }

    /**
     * changeCursor swaps in the query for the new filter and closes the old cursor. While
     * favorites are shown, the button caption offers "all sounds".
     */
    protected void toggleFavorites()
    {
        favoritesOnly = !favoritesOnly;
        soundAdapter.changeCursor(repository.querySounds(favoritesOnly ? SoundFilter.FAVORITES_ONLY : SoundFilter.ALL));
        setCaption(favoritesButton,
                favoritesOnly ? R.string.button_caption_all_sounds
                        : R.string.button_caption_favorites);
    }

    protected void showHelpDialog()
    {
        DialogFactory.createMessageDialog(this).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Finishing here skips all view setup, so no layout, adapter or ads exist on this path.
        if (!initState())
        {
            finish();
        }
        else
        {

            setContentView(R.layout.activity_soundboard);
            prefs = getSharedPreferences("SoundboardPrefs", Context.MODE_PRIVATE);
            initViews();

            soundAdapter = new SoundRecordAdapter(this, this, repository.querySounds(SoundFilter.ALL));
            soundGrid.setAdapter(soundAdapter);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // While this activity is in front, the hardware volume keys change the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // Every preference change below is collected in this editor and committed once at the
            // end.
            SharedPreferences.Editor editor = prefs.edit();

            AdView adView = (AdView) findViewById(R.id.banner_bottom_adview);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The social dialog shows on first run, when there is no "disableInfo" key. It also
            // shows when "isNativeBanner" holds a time more than 3 days old: 3*24*60*60*1000 =
            // 259,200,000 ms, which fits in an int.
            if (!prefs.contains("disableInfo") || (prefs.contains("isNativeBanner") && ((System.currentTimeMillis() - prefs.getLong("isNativeBanner", 0)) > 3 * 24 * 60 * 60 * 1000)))
            {
                // Setting disableInfo and removing the timestamp means this branch does not run
                // again until isNativeBanner is stored again.
                editor.putString("disableInfo", "true");
                editor.putString("isNotSecondStart", "true");
                editor.remove("isNativeBanner");
                showSocialDialog();
            }
            else
            {
                // isNotSecondStart is written on both branches.
                editor.putString("isNotSecondStart", "true");
                loadInterstitialAd();
            }
            //save preferences
            editor.commit();
        }
    }


    @Override
    public void onPause()
    {
        // Reset before the pause so a press in progress does not carry over when the user comes
        // back.
        pressTracker.reset();
        super.onPause();
    }
}
