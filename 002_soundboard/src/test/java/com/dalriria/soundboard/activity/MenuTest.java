/*
 * Opens the board as a later start before each test, then drives the sound menu. "Save as" shows a
 * select dialog, its OK button arms selection, and a tap on a cell opens a menu titled with that
 * sound's name. The tests check the menu's items, the copies and settings made for ringtone and
 * notification, the favorites list, cancelling, switching to the favorites view and the help text.
 */
package com.dalriria.soundboard.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalriria.soundboard.data.SoundFilter;
import com.dalriria.soundboard4.R;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** S6 the sound menu, S7 favorites, S8 help. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    SoundboardActivity board;

    @Before
    public void openBoard()
    {
        // open(false) stores the later-start flag, so the board opens without the start-up social
        // dialog.
        board = Board.open(false).get();
    }

    /** "Save as", OK on its dialog, then a tap on the sound: returns the sound's menu. */
    AlertDialog menuOf(String name)
    {
        // Each call walks the whole flow again, so menuOf can be used once per sound in a row.
        Board.click(board, R.id.choose_action);
        AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(board.getString(R.string.select_button), shadowOf(select).getTitle());
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A down then an up on the same cell is a tap. The menu's title is checked to be sure it
        // belongs to that sound.
        Board.touch(board, MotionEvent.ACTION_DOWN, Board.cell(board, name));
        Board.touch(board, MotionEvent.ACTION_UP, Board.cell(board, name));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(name, shadowOf(menu).getTitle());
        return menu;
    }

    /**
     * The drawable resource a cell's background came from: the red border marks the selected
     * sound, the transparent one every other sound.
     */
    int border(String name)
    {
        return shadowOf(Board.cell(board, name).getBackground()).getCreatedFromResId();
    }

    @Test
    public void menuSetsRingtoneAndNotificationAndAddsAFavorite()
    {
        AlertDialog menu = menuOf("Bell");
        // Opening the menu leaves Bell selected until an item or cancel clears it.
        assertEquals(R.drawable.background_red_border, border("Bell"));
        assertArrayEquals(new CharSequence[] { board.getString(R.string.save_as_ringtone), board.getString(R.string.save_as_notification),
                board.getString(R.string.add_to_favorites) }, shadowOf(menu).getItems());

        // Item 0 saves as ringtone. After the main looper idles, the selection is cleared and the
        // file lies under external storage at media/ringtone with the expected byte length.
        shadowOf(menu).clickOnItem(0);
        Board.idle();
        assertEquals(R.drawable.background_transparent_border, border("Bell"));
        File copy = new File(Environment.getExternalStorageDirectory(), "media/ringtone/bell.wav");
        assertEquals(17684, copy.length());
        ShadowContentResolver.InsertStatement row = shadowOf(Board.app().getContentResolver()).getInsertStatements().get(0);
        assertEquals(copy.getPath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        // The default ringtone URI ends in a numeric row id, for example ".../media/7". Stripping
        // "/7" must leave the URI path that the copy's row was inserted at.
        assertEquals(row.getUri().getPath(), RingtoneManager.getActualDefaultRingtoneUri(board, RingtoneManager.TYPE_RINGTONE).getPath().replaceAll("/\\d+$", ""));

        shadowOf(menuOf("Drum")).clickOnItem(1);
        // Item 1, notification, copies into the same ringtone folder.
        assertTrue(new File(copy.getParentFile(), "drum.ogg").isFile());
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(board, RingtoneManager.TYPE_NOTIFICATION) != null);

        shadowOf(menuOf("Hum")).clickOnItem(2);
        assertEquals(1, board.repository.querySounds(SoundFilter.FAVORITES_ONLY).getCount());
        // Adding a favorite leaves the all-sounds grid at its 4 cells.
        assertEquals(4, board.soundGrid.getChildCount());
    }

    @Test
    public void ringtoneThatCannotBeCopiedToastsAndCancelClearsTheSelection() throws Exception
    {
        File media = new File(Environment.getExternalStorageDirectory(), "media");
        media.mkdirs();
        // An empty file named "ringtone" stands where the copy's folder must go, so the copy fails
        // and a toast is shown instead.
        new File(media, "ringtone").createNewFile();
        shadowOf(menuOf("Bell")).clickOnItem(0);
        assertEquals(board.getString(R.string.cannot_set_ringtone), ShadowToast.getTextOfLatestToast());

        // Cancelling the menu also clears the selection.
        menuOf("Drum").cancel();
        Board.idle();
        assertEquals(R.drawable.background_transparent_border, border("Drum"));
    }

    @Test
    public void favoritesButtonSwitchesViewsAndRemovingReloads()
    {
        // Favorites are set straight in the repository. The grid only shows them once the button
        // switches views.
        board.repository.setFavorite(4, true);
        board.repository.setFavorite(2, true);
        TextView caption = board.findViewById(R.id.show_favorites).findViewById(R.id.caption);
        assertEquals(board.getString(R.string.button_caption_favorites), caption.getText().toString());

        // In the favorites view the caption offers the way back, and only the 2 favorites are
        // shown.
        Board.click(board, R.id.show_favorites);
        assertEquals(board.getString(R.string.button_caption_all_sounds), caption.getText().toString());
        assertEquals(2, board.soundGrid.getChildCount());
        AlertDialog menu = menuOf("Drum");
        assertEquals(board.getString(R.string.remove_from_favorites), shadowOf(menu).getItems()[2]);
        // Removing Drum reloads the favorites grid at once, leaving Siren alone.
        shadowOf(menu).clickOnItem(2);
        Board.idle();
        assertEquals(1, board.soundGrid.getChildCount());
        assertTrue(Board.cell(board, "Siren") != null);

        Board.click(board, R.id.show_favorites);
        assertEquals(board.getString(R.string.button_caption_favorites), caption.getText().toString());
        assertEquals(4, board.soundGrid.getChildCount());
    }

    @Test
    public void helpShowsTheInformationText() throws Exception
    {
        Board.click(board, R.id.show_info);
        try (InputStream in = board.getAssets().open("information.txt"))
        {
            // The "\A" delimiter makes the Scanner's first token the whole stream, so the dialog
            // must show the file's full text.
            String text = new Scanner(in).useDelimiter("\\A").next();
            assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }
}
