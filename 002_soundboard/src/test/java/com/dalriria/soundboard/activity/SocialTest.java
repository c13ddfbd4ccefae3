/*
 * Drives the more-links dialog, the social unlock dialog, the start-up choice and the ads. A local
 * HTTP server on a free port feeds MoreLinksTask its JSON, and the test waits for the task while
 * idling the main looper. Later checks read the more dialog's buttons, the links saved in
 * SoundboardPrefs, and the social entries' texts, pages and unlocked sounds. The start-up checks
 * age the stored time by days to switch between dialog and interstitial.
 */
package com.dalriria.soundboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriria.soundboard4.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** S9 more links, S10 the social unlock dialog, S11 the start-up choice and the ads. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest
{
    /**
     * The same preferences file that Board.open writes its later-start flag into.
     */
    final SharedPreferences prefs = Board.app().getSharedPreferences("SoundboardPrefs", Context.MODE_PRIVATE);
    HttpServer server;

    @After
    public void stopServer()
    {
        // Tests that start no server leave the field null.
        if (server != null) server.stop(0);
    }

    /** A local links server that answers every request with this reply; returns its URL. */
    String serve(String reply) throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back in the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Any method but POST gets status 405, so the task must POST to get a 200. An empty
            // reply passes length 0, which HttpServer takes as a chunked body.
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The context "/" matches every path, so "/links" is only what the task asks for.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/links";
    }

    /** Runs the links task on the board as the "more" button does, and returns the more dialog. */
    static Dialog fetchLinks(SoundboardActivity board, String url) throws Exception
    {
        Bundle args = new Bundle();
        args.putString("url", url);
        MoreLinksTask task = new MoreLinksTask(board);
        // The progress dialog must be up as soon as the task starts.
        task.execute(new Bundle[] { args });
        assertTrue(board.progressDialog.isShowing());
        // Polls for up to 1000 × 10 ms, about 10 seconds. Idling each time lets the task's result
        // reach the main thread and close the progress dialog.
        for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++)
        {
            Thread.sleep(10);
            Board.idle();
        }
        assertFalse(board.progressDialog.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicking a link image must start an activity whose data is exactly that URL, and close the
     * dialog.
     */
    static void assertOpens(Dialog more, int imageId, String url)
    {
        more.findViewById(imageId).performClick();
        assertEquals(url, shadowOf(Board.app()).getNextStartedActivity().getData().toString());
        assertFalse(more.isShowing());
    }

    @Test
    public void moreShowsAndSavesTheFetchedLinks() throws Exception
    {
        SoundboardActivity board = Board.open(false).get();
        // Both links come back. The lower one is saved as given, without a scheme, and the top
        // button shows the ad_button_top image.
        Dialog more = fetchLinks(board, serve("{\"ItunesLinks\":{\"upper\":\"http://up.example\",\"lower\":\"low.example\"}}"));
        ImageView top = more.findViewById(R.id.get_more_top);
        assertEquals(R.drawable.ad_button_top, shadowOf(top.getDrawable()).getCreatedFromResId());
        assertEquals("low.example", prefs.getString("moreBottomURL", null));
        assertOpens(more, R.id.get_more_top, "http://up.example");
        assertOpens(fetchLinks(board, serve("{\"ItunesLinks\":{\"upper\":\"http://new.example\"}}")), R.id.get_more_bottom, "http://low.example");
    }

    @Test
    public void failedFetchFallsBackToTheDefaultLinksAndNoNetworkToasts() throws Exception
    {
        SoundboardActivity board = Board.open(false).get();
        String url = serve("");
        // Stopping the server before the fetch makes the connection fail, so the top button falls
        // back to the default URL from the strings.
        server.stop(0);
        assertOpens(fetchLinks(board, url), R.id.get_more_top, board.getString(R.string.more_button_top_default_url));

        // With no active network the more button only toasts: the shown-dialog count stays the
        // same.
        shadowOf(board.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int dialogs = ShadowDialog.getShownDialogs().size();
        Board.click(board, R.id.show_more);
        assertEquals(board.getString(R.string.more_button_internet_required), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    static String text(Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void socialEntriesOpenTheirPagesAndUnlockTheirSounds()
    {
        SoundboardActivity board = Board.open(false).get();
        Board.click(board, R.id.show_social);
        Dialog social = ShadowDialog.getLatestDialog();
        // Each row holds the entry's clickable block, its text view, its page URL string, and its
        // long and short texts.
        int[][] entries = { { R.id.social_game_block, R.id.social_game_text, R.string.social_get_game_url, R.string.social_get_game_text_long, R.string.social_get_game_text_short },
                { R.id.social_twitter_block, R.id.social_twitter_text, R.string.social_twitter_url, R.string.social_follow_twitter_long, R.string.social_follow_twitter_short },
                { R.id.social_fb_block, R.id.social_fb_text, R.string.social_fb_url, R.string.social_like_fb_long, R.string.social_like_fb_short } };
        for (int[] entry : entries)
        {
            assertEquals(board.getString(entry[3]), text(social, entry[1]));
            // The click opens the entry's page at once. One second later the entry's text has
            // changed from the long to the short form.
            social.findViewById(entry[0]).performClick();
            assertEquals(board.getString(entry[2]), shadowOf(Board.app()).getNextStartedActivity().getData().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(board.getString(entry[4]), text(social, entry[1]));
        }
        // The grid keeps its 4 cells while the dialog is open. Dismissing it reloads the grid with
        // 7, and the new Like cell carries a badge.
        assertEquals(4, board.soundAdapter.getCount());
        social.dismiss();
        Board.idle();
        assertEquals(7, board.soundAdapter.getCount());
        assertTrue(Board.cell(board, "Like").findViewById(R.id.icon_unblocked_source) != null);

        // Reopening the dialog shows the short text again, so each click is remembered.
        Board.click(board, R.id.show_social);
        assertEquals(board.getString(R.string.social_like_fb_short), text(ShadowDialog.getLatestDialog(), R.id.social_fb_text));
    }

    @Test
    public void socialChoicesAreStoredAndNoNetworkToasts()
    {
        // A first start opens the social dialog by itself.
        SoundboardActivity board = Board.open(true).get();
        Dialog social = ShadowDialog.getLatestDialog();
        social.findViewById(R.id.social_remind_me_later_button).performClick();
        assertFalse(social.isShowing());
        // "Remind me later" closes the dialog and stores a positive time under isNativeBanner.
        assertTrue(prefs.getLong("isNativeBanner", 0) > 0);

        Board.click(board, R.id.show_social);
        social = ShadowDialog.getLatestDialog();
        // Without a network, the Twitter entry toasts, starts no activity and stores no
        // twitterClicked key.
        shadowOf(board.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        social.findViewById(R.id.social_twitter_block).performClick();
        assertEquals(board.getString(R.string.more_button_internet_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Board.app()).getNextStartedActivity());
        assertFalse(prefs.contains("twitterClicked"));

        // Clearing the preferences first proves that "No thanks" itself writes disableInfo.
        prefs.edit().clear().commit();
        social.findViewById(R.id.social_no_thanks).performClick();
        assertFalse(social.isShowing());
        assertEquals("true", prefs.getString("disableInfo", null));
    }

    @Test
    public void firstStartShowsTheSocialDialogLaterOnesTheInterstitial()
    {
        Board.open(true);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.social_game_block) != null);
        // No interstitial is logged on a first start.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days back. A later start with that stored
        // time loads the interstitial and shows no dialog.
        prefs.edit().putLong("isNativeBanner", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        Board.open(false);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Four days back (345,600,000 ms), the social dialog is shown again, the key is removed
        // and no further interstitial is logged.
        prefs.edit().putLong("isNativeBanner", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        Board.open(false);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(prefs.contains("isNativeBanner"));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        // The three board opens leave three AdView log entries.
        assertEquals(3, ShadowLog.getLogsForTag("AdView").size());
    }
}
