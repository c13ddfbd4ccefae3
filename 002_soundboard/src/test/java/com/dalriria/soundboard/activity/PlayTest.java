/*
 * Plays sounds by touch on the board and unlocks a locked sound. Every MediaPlayer created is
 * recorded, and the bytes written to AudioTracks are counted. Taps play one-shot sounds through
 * MediaPlayer, while a held finger keeps a looping sound loaded in the app's LoopPlayer, checked
 * by sound id (3 for Hum, 4 for Siren). Each pointer id holds its own sound, so the events below
 * mix pointer indexes and ids on purpose.
 */
package com.dalriria.soundboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dalriria.soundboard.audio.LoopPlayer;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.data.SoundFilter;
import com.dalriria.soundboard4.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

/** S4 playing by touch, S5 unlocking by touch. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest
{
    /**
     * The pointer index sits in the action's index bits: 5 | (1 << 8) = 261 for down, and 6 | (1
     * << 8) = 262 for up.
     */
    static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int POINTER_1_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    final List<MediaPlayer> players = Board.recordPlayers();
    /**
     * Atomic because AudioTrack data arrives on the track thread while the test reads on the main
     * thread.
     */
    final AtomicInteger written = new AtomicInteger();
    ActivityController<SoundboardActivity> controller;
    SoundboardActivity board;
    LoopPlayer loops;

    @Before
    public void openBoard()
    {
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        // Blocking sound 1 before the board opens puts a locked Fire cell with its badge on the
        // grid, which the last test presses.
        Board.app().getRepository().blockSound(1);
        controller = Board.open(false);
        board = controller.get();
        loops = Board.app().getLoopPlayer();
    }

    @Test
    public void oneShotSoundPlaysToItsEnd()
    {
        Board.touch(board, MotionEvent.ACTION_DOWN, Board.cell(board, "Bell"));
        Board.touch(board, MotionEvent.ACTION_UP, Board.cell(board, "Bell"));
        List<MediaPlayer> started = Board.playing(players);
        assertEquals(1, started.size());
        // 200 ms is the duration the media info provider gives every source. By then the player
        // has played out and reached END, the state after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(started.get(0)).getState());
    }

    @Test
    public void loopingWavPlaysOnTheTrackThreadWhileHeld() throws Exception
    {
        Board.touch(board, MotionEvent.ACTION_DOWN, Board.cell(board, "Hum"));
        // A press alone, with no lift, is enough to load the looping sound.
        assertTrue(loops.isLoaded(3));
        while (written.get() < 20000) Thread.sleep(5); // past the sound's end, so it wraps
        Board.touch(board, MotionEvent.ACTION_UP, Board.cell(board, "Hum"));
        assertFalse(loops.isLoaded(3));
        // Once released, the count must stop: 100 ms later no more bytes have been written.
        int afterRelease = written.get();
        Thread.sleep(100);
        assertEquals(afterRelease, written.get());
        // The looping sound never goes through a MediaPlayer.
        assertTrue(Board.playing(players).isEmpty());
    }

    @Test
    public void eachFingerHoldsItsOwnSoundUntilReleasedMovedOffOrPaused()
    {
        View hum = Board.cell(board, "Hum");
        View siren = Board.cell(board, "Siren");
        Board.touch(board, MotionEvent.ACTION_DOWN, hum);
        // The second finger (index 1, id 1) adds Siren while Hum stays held. Lifting that index
        // releases only Siren.
        Board.touch(board, POINTER_1_DOWN, hum, siren);
        assertTrue(loops.isLoaded(3) && loops.isLoaded(4));
        Board.touch(board, POINTER_1_UP, hum, siren);
        assertTrue(loops.isLoaded(3));
        assertFalse(loops.isLoaded(4));

        // A second press of the same finger releases its first sound.
        Board.touch(board, MotionEvent.ACTION_DOWN, siren);
        assertFalse(loops.isLoaded(3));
        assertTrue(loops.isLoaded(4));

        // Moving inside the same cell keeps the sound.
        Board.touch(board, MotionEvent.ACTION_MOVE, siren);
        assertTrue(loops.isLoaded(4));
        // Moving onto another cell releases the held sound and plays nothing new.
        Board.touch(board, MotionEvent.ACTION_MOVE, Board.cell(board, "Bell"));
        assertFalse(loops.isLoaded(4));
        assertTrue(Board.playing(players).isEmpty());

        // Three fingers; the first lifts, then the third: only the third's sound is released.
        View bell = Board.cell(board, "Bell");
        Board.touch(board, MotionEvent.ACTION_DOWN, bell);
        Board.touch(board, POINTER_1_DOWN, bell, hum);
        // The third finger, index 2 and id 2, lands on Siren.
        Board.touch(board, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), bell, hum, siren);
        // POINTER_UP with no index bits lifts index 0, the Bell finger with id 0.
        Board.touch(board, MotionEvent.ACTION_POINTER_UP, bell, hum, siren);
        // The remaining fingers keep ids 1 (Hum) and 2 (Siren). Index 1 is therefore id 2, and
        // only Siren is released.
        Board.touch(board, POINTER_1_UP, 1, hum, siren);
        assertTrue(loops.isLoaded(3));
        assertFalse(loops.isLoaded(4));
        // Lifts the last finger, id 1 on Hum, before the next gesture.
        Board.touch(board, MotionEvent.ACTION_UP, 1, hum);

        Board.touch(board, MotionEvent.ACTION_DOWN, hum);
        Board.touch(board, POINTER_1_DOWN, hum, siren);
        // Pausing the activity releases every loaded loop, even while fingers are still down.
        controller.pause();
        assertFalse(loops.isLoaded(3) || loops.isLoaded(4));
    }

    @Test
    public void pressingALockedSoundUnlocksIt()
    {
        View fire = Board.cell(board, "Fire");
        assertNotNull(fire.findViewById(R.id.icon_unblocked_source));
        Board.touch(board, MotionEvent.ACTION_DOWN, fire);
        Board.touch(board, MotionEvent.ACTION_UP, fire);

        // The tap both unlocks and plays: the badge goes, one player starts, and the stored row's
        // blockedType becomes 0.
        assertNull(fire.findViewById(R.id.icon_unblocked_source));
        assertEquals(1, Board.playing(players).size());
        Cursor sounds = Board.app().getRepository().querySounds(SoundFilter.ALL);
        sounds.moveToLast();
        assertEquals("Fire", Sound.fromCursor(sounds).name);
        assertEquals(0, Sound.fromCursor(sounds).blockedType);

        // The grid still holds the locked row; binding it again brings no badge back.
        board.soundAdapter.notifyDataSetChanged();
        Board.idle();
        assertNull(Board.cell(board, "Fire").findViewById(R.id.icon_unblocked_source));
    }
}
