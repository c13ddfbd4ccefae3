/*
 * Covers the app's start. The splash screen's one-second hand-off and its early exit come first.
 * Then the database is copied from the assets, an older one is upgraded with its favorites kept,
 * and a failed copy is handled. Last comes the board's grid: its order, pressed images, lock
 * badges and selection border.
 */
package com.dalriria.soundboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalriria.soundboard.SoundboardApplication;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.data.SoundFilter;
import com.dalriria.soundboard4.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** S1 the splash screen, S2 the sound database, S3 the board's grid. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void splashOpensTheBoardAfterOneSecondAndCloses()
    {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing is started at 950 ms. The remaining 50 ms reach the full second, when the board
        // starts and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(950));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(SoundboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftEarlyOpensNothing()
    {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Leaving at 500 ms cancels the hand-off, so even 2000 ms more start nothing.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void databaseIsCopiedFromTheAssetsAtStart()
    {
        // The copied file carries database version 3 and lists 4 sounds.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(Board.app().getDatabasePath("db.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(3, copy.getVersion());
        copy.close();
        assertEquals(4, Board.app().getRepository().querySounds(SoundFilter.ALL).getCount());
    }

    @Test
    public void olderDatabaseIsReplacedAndKeepsItsFavorites()
    {
        SoundboardApplication app = Board.app();
        app.deleteDatabase("db.sqlite");
        // A version 2 database with the old table names stands in the file. Its favorites rows
        // point at sound 3 (Hum), then sound 2 (Drum).
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db.sqlite"), null);
        old.execSQL("CREATE TABLE ZSOUNDSPATHEX (_id INTEGER PRIMARY KEY, ZNAME TEXT)");
        old.execSQL("CREATE TABLE ZFAVORITES (ROW_ID INTEGER PRIMARY KEY, SOUND_ID INTEGER)");
        old.execSQL("INSERT INTO ZSOUNDSPATHEX VALUES (2, 'Drum'), (3, 'Hum')");
        old.execSQL("INSERT INTO ZFAVORITES VALUES (1, 3), (2, 2)");
        old.setVersion(2);
        old.close();

        // Running onCreate again makes the start replace the older file.
        app.onCreate();

        Cursor favorites = app.getRepository().querySounds(SoundFilter.FAVORITES_ONLY);
        assertEquals(2, favorites.getCount());
        favorites.moveToFirst();
        // Hum is expected first although its id 3 is higher than Drum's 2.
        assertEquals("Hum", Sound.fromCursor(favorites).name);
        favorites.moveToNext();
        // The old table had no button path, so drum.png shows the row now comes from the new copy.
        assertEquals("drum.png", Sound.fromCursor(favorites).buttonPath);
    }

    /** The app's own start, with a folder standing where the database file goes. */
    public static class BlockedDatabaseApplication extends SoundboardApplication
    {
        @Override
        public void onCreate()
        {
            // Creating a child folder makes db.sqlite itself a directory, so copying the database
            // there fails.
            new File(getDatabasePath("db.sqlite"), "folder").mkdirs();
            super.onCreate();
        }
    }

    @Test
    @Config(application = BlockedDatabaseApplication.class)
    public void failedDatabaseSetupToastsAndClosesTheBoard()
    {
        // After the failure there is no repository, a toast reports it, and the board finishes as
        // soon as it is set up.
        assertNull(Board.app().getRepository());
        assertEquals(Board.app().getString(R.string.failed_to_initialize_db), ShadowToast.getTextOfLatestToast());
        assertTrue(Robolectric.buildActivity(SoundboardActivity.class).setup().get().isFinishing());
    }

    @Test
    public void boardShowsListedSoundsInPageOrderWithImagesAndBadges()
    {
        // With sound 1 blocked the grid holds 5 cells, and Fire comes last.
        Board.app().getRepository().blockSound(1);
        SoundboardActivity board = Board.open(false).get();

        String[] names = { "Bell", "Drum", "Hum", "Siren", "Fire" };
        assertEquals(names.length, board.soundGrid.getChildCount());
        for (int i = 0; i < names.length; i++)
        {
            assertEquals(names[i], ((Sound) board.soundGrid.getChildAt(i).getTag()).name);
        }

        StateListDrawable image = (StateListDrawable) ((ImageView) Board.cell(board, "Bell").findViewById(R.id.icon_image)).getDrawable();
        // The icon is a state list: the top-left pixel differs between the plain and the pressed
        // bitmap.
        assertEquals(0xFFF48FB1, pixel(image, new int[0]));
        assertEquals(0xFF880E4F, pixel(image, new int[] { android.R.attr.state_pressed }));

        assertNull(Board.cell(board, "Bell").findViewById(R.id.icon_unblocked_source));
        ImageView badge = (ImageView) Board.cell(board, "Fire").findViewById(R.id.icon_unblocked_source);
        // Only the locked Fire cell carries a badge, made from fire_logo512.
        assertEquals(R.drawable.fire_logo512, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // Selecting Drum redraws the grid: Drum gets the red border and Bell keeps the transparent
        // one.
        board.setSelectedSound((Sound) Board.cell(board, "Drum").getTag());
        Board.idle();
        View drum = Board.cell(board, "Drum");
        assertEquals(R.drawable.background_red_border, shadowOf(drum.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.background_transparent_border, shadowOf(Board.cell(board, "Bell").getBackground()).getCreatedFromResId());
    }

    /**
     * setState picks the state list's current child. Its bitmap's top-left pixel stands for the
     * image shown in that state.
     */
    private static int pixel(StateListDrawable image, int[] state)
    {
        image.setState(state);
        Bitmap bitmap = ((BitmapDrawable) image.getCurrent()).getBitmap();
        return bitmap.getPixel(0, 0);
    }
}
