/*
 * Robolectric tests for the sound widget: picking a sound in ConfigureWidgetActivity, redrawing
 * through SoundWidgetProvider.onUpdate, tapping the widget to start AudioPlayerService, and
 * deleting widgets. Each test works against the application from Board and the shadow
 * AppWidgetManager held in fields. The shadow creates widgets and hands back their drawn views and
 * providers. The tap helper turns a click into a real service start, so a test can check both the
 * intent the widget sent and its effect on the app's loop player.
 */
package com.dalriria.soundboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalriria.soundboard.SoundboardApplication;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.data.SoundFilter;
import com.dalriria.soundboard.service.AudioPlayerService;
import com.dalriria.soundboard.widget.SoundWidgetProvider;
import com.dalriria.soundboard.widget.WidgetConfigStore;
import com.dalriria.soundboard4.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** S12 setting up a widget, S13 using it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
    final SoundboardApplication app = Board.app();
    final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * The shadow creates widgets and returns each one's current view and provider. Tests read
     * their assertions from it.
     */
    final ShadowAppWidgetManager widgets = shadowOf(manager);

    ConfigureWidgetActivity configure(Intent intent)
    {
        // setup() runs the activity through create, start and resume. The Board idle step then
        // runs before the test reads the list.
        ConfigureWidgetActivity activity = Robolectric.buildActivity(ConfigureWidgetActivity.class, intent).setup().get();
        Board.idle();
        return activity;
    }

    static String text(View view, int id)
    {
        // The cast fails if the view with this id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the widget's image and runs the service with the intent that the tap started. */
    Intent tap(int widgetId)
    {
        // A click only queues the service intent on the shadow application. The next two lines
        // pull that intent out and run it, so the service's effect on the app becomes visible.
        widgets.getViewFor(widgetId).findViewById(R.id.icon_image).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        // The flags are 0 and the start id is 1.
        Robolectric.buildService(AudioPlayerService.class, started).create().startCommand(0, 1);
        return started;
    }

    @Test
    public void choosingASoundSetsUpTheWidget()
    {
        int widgetId = widgets.createWidget(SoundWidgetProvider.class, R.layout.view_sound_record);
        ConfigureWidgetActivity activity = configure(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        ListView list = activity.getListView();
        // Hum, at position 2, shows the loop hint text. Bell shows an empty hint.
        assertEquals(4, list.getChildCount());
        assertEquals("Bell", text(list.getChildAt(0), R.id.text_name));
        assertEquals("", text(list.getChildAt(0), R.id.text_loop_hint));
        assertEquals("Hum", text(list.getChildAt(2), R.id.text_name));
        assertEquals(app.getString(R.string.loop_hint), text(list.getChildAt(2), R.id.text_loop_hint));

        // Clicking position 2 picks Hum. The activity then stores that record for the widget,
        // redraws the widget's label and finishes with RESULT_OK.
        shadowOf(list).performItemClick(2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Hum", WidgetConfigStore.loadRecord(app, widgetId).name);
        assertEquals("Hum", text(widgets.getViewFor(widgetId), R.id.icon_text));
        Intent started = tap(widgetId);
        assertEquals(AudioPlayerService.class.getName(), started.getComponent().getClassName());
        assertTrue(app.getLoopPlayer().isLoaded(3));
    }

    @Test
    public void backingOutOrNoWidgetIdCancels()
    {
        // Widget id 7 was never created. Backing out still returns RESULT_CANCELED with id 7
        // echoed in the result intent.
        ConfigureWidgetActivity activity = configure(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // With no widget id extra, the activity finishes as soon as it is set up.
        assertTrue(configure(new Intent()).isFinishing());
    }

    @Test
    public void widgetsRedrawPlayToggleAndUnloadTheirSounds()
    {
        List<MediaPlayer> players = Board.recordPlayers();
        // Only the first two widgets get a saved record. The third has none, so its label draws
        // empty.
        int[] ids = widgets.createWidgets(SoundWidgetProvider.class, R.layout.view_sound_record, 3);
        Cursor sounds = app.getRepository().querySounds(SoundFilter.ALL);
        sounds.moveToPosition(0);
        Sound bell = Sound.fromCursor(sounds);
        sounds.moveToPosition(2);
        Sound hum = Sound.fromCursor(sounds);
        WidgetConfigStore.saveRecord(app, ids[0], bell);
        WidgetConfigStore.saveRecord(app, ids[1], hum);

        widgets.getAppWidgetProviderFor(ids[0]).onUpdate(app, manager, ids);
        assertEquals("Bell", text(widgets.getViewFor(ids[0]), R.id.icon_text));
        assertEquals("Hum", text(widgets.getViewFor(ids[1]), R.id.icon_text));
        assertEquals("", text(widgets.getViewFor(ids[2]), R.id.icon_text));

        // A Bell tap carries action 0 and leaves one record player playing. Hum taps carry action
        // 2, and a second Hum tap unloads the loop again.
        assertEquals(0, tap(ids[0]).getIntExtra("action", -1));
        assertEquals(1, Board.playing(players).size());

        assertEquals(2, tap(ids[1]).getIntExtra("action", -1));
        assertTrue(app.getLoopPlayer().isLoaded(3));
        tap(ids[1]);
        assertFalse(app.getLoopPlayer().isLoaded(3));

        // Deleting all three widgets starts one unload service (action 1) for each saved record,
        // Bell then Hum. The unconfigured third widget starts none, which the final null check
        // confirms.
        widgets.getAppWidgetProviderFor(ids[0]).onDeleted(app, ids);
        for (String name : new String[] { "Bell", "Hum" })
        {
            Intent unload = shadowOf(app).getNextStartedService();
            assertEquals(1, unload.getIntExtra("action", -1));
            assertEquals(name, Sound.fromBundle(unload.getBundleExtra("soundRecord")).name);
        }
        assertNull(shadowOf(app).getNextStartedService());
    }
}
