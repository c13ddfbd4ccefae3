package com.dalriria.soundboard.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalriria.soundboard.SoundboardApplication;
import com.dalriria.soundboard4.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Opens the board as the app does and acts on it as a user: buttons, cells and fingers. */
class Board
{
    static SoundboardApplication app()
    {
        return (SoundboardApplication) RuntimeEnvironment.getApplication();
    }

    /** Opens the board; any start but the first loads the interstitial instead of the dialog. */
    static ActivityController<SoundboardActivity> open(boolean firstStart)
    {
        if (!firstStart)
        {
            app().getSharedPreferences("SoundboardPrefs", Context.MODE_PRIVATE).edit().putString("disableInfo", "true").commit();
        }
        ActivityController<SoundboardActivity> controller = Robolectric.buildActivity(SoundboardActivity.class).setup();
        idle();
        return controller;
    }

    /** Host configuration: MediaPlayer plays any source for 200 ms; returns every player created from now on. */
    static List<MediaPlayer> recordPlayers()
    {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    static List<MediaPlayer> playing(List<MediaPlayer> players)
    {
        List<MediaPlayer> started = new ArrayList<>();
        for (MediaPlayer player : players)
        {
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) started.add(player);
        }
        return started;
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(SoundboardActivity board, int buttonId)
    {
        board.findViewById(buttonId).findViewById(R.id.clickable).performClick();
        idle();
    }

    /** The grid cell that shows the sound of this name, or null. */
    static View cell(SoundboardActivity board, String name)
    {
        ViewGroup grid = board.soundGrid;
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.icon_text)).getText().toString())) return cell;
        }
        return null;
    }

    /** Sends the grid one event with a finger (pointer ids 0, 1, ...) on each given cell. */
    static void touch(SoundboardActivity board, int action, View... cells)
    {
        touch(board, action, 0, cells);
    }

    /** As above, with pointer ids firstId, firstId + 1, ...: the ids left after lower fingers lift. */
    static void touch(SoundboardActivity board, int action, int firstId, View... cells)
    {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[cells.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[cells.length];
        for (int i = 0; i < cells.length; i++)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cells[i].getLeft() + cells[i].getWidth() / 2f;
            coords[i].y = cells[i].getTop() + cells[i].getHeight() / 2f;
        }
        long now = SystemClock.uptimeMillis();
        board.soundGrid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cells.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }
}
