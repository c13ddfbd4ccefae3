/*
 * Lets the user pick the sound for a home-screen widget that is being added. onCreate reads the
 * widget id from the launching intent and at once records a cancelled result, so leaving early
 * leaves the widget unconfigured. It then lists every sound from the repository. A tap goes
 * through WidgetItemClickListener to selectSound, which stores the choice in WidgetConfigStore and
 * draws the widget. selectSound then replaces the result with RESULT_OK, carrying the id and the
 * sound as a bundle under "soundRecord", and finishes. With no valid id, or with no repository,
 * the activity finishes without showing a list.
 */
package com.dalriria.soundboard.activity;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import com.dalriria.soundboard.SoundboardApplication;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.data.SoundDao;
import com.dalriria.soundboard.data.SoundFilter;
import com.dalriria.soundboard.widget.SoundWidgetProvider;
import com.dalriria.soundboard.widget.WidgetConfigStore;
import com.dalriria.soundboard4.R;

public class ConfigureWidgetActivity extends ListActivity
{
    /**
     * Set only after a valid id arrives, and used in every result intent.
     */
    private int appWidgetId;

    private SoundDao repository;

    private void cancelWidgetSetup()
    {
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_CANCELED, result);
    }

    private void bindItemClicks()
    {
        getListView().setOnItemClickListener(new WidgetItemClickListener(this));
    }

    private void setResultWithSound(Sound soundRecord)
    {
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        result.putExtra("soundRecord", soundRecord.toBundle());
        setResult(RESULT_OK, result);
    }

    /**
     * The sound is saved before the widget is drawn, and the OK result is set before finish so the
     * host receives it.
     */
    protected void selectSound(Sound soundRecord)
    {
        WidgetConfigStore.saveRecord(this, appWidgetId, soundRecord);
        SoundWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this),
                appWidgetId, soundRecord);
        setResultWithSound(soundRecord);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SoundboardApplication application = (SoundboardApplication) getApplication();
        repository = application.getRepository();
        Bundle extras = getIntent().getExtras();
        // getInt with the INVALID default covers both a missing key and an explicit invalid id.
        if (extras == null || extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            finish();
        }
        else
        {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // Preset so that any exit before a selection, including the repository check below, is
            // reported as cancelled.
            cancelWidgetSetup();
            // The repository is null when the application failed to set up the database.
            if (repository == null)
            {
                finish();
            }
            else
            {
                setContentView(R.layout.activity_configure_widget);
                bindItemClicks();
                WidgetSoundAdapter adapter = new WidgetSoundAdapter(this, this, repository.querySounds(SoundFilter.ALL));
                setListAdapter(adapter);
            }
        }
    }
}
