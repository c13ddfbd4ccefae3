package com.dalriria.soundboard.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Hashtable;

public class SingleShotPlayer
{
    /**
     * Holds one MediaPlayer per sound id while its sound plays. The completion listener removes
     * and releases it.
     */
    final Hashtable<Integer, MediaPlayer> players = new Hashtable<Integer, MediaPlayer>();

    public boolean play(int soundId, AssetFileDescriptor asset)
    {
        MediaPlayer current = null;
        try
        {
            current = players.get(soundId);
            if (current == null)
            {
                current = new MediaPlayer();
                current.setOnCompletionListener(new SingleShotCompletionListener(
                        this, soundId));
            }
            // reset lets a player still in the map be reused, so replaying the same id restarts it
            // with fresh data.
            current.reset();
            current.setDataSource(asset.getFileDescriptor(),
                    asset.getStartOffset(), asset.getLength());
            current.prepare();
            current.start();
            // A player is stored only after start succeeds. A new player that failed to start is
            // never put in the map, and is released.
            players.put(soundId, current);
            return true;
        }
        catch (Exception e)
        {
            Log.e("SingleShotPlayer", "Failed to play sound", e);
            if (current != null && players.get(soundId) != current)
            {
                current.release();
            }
            return false;
        }
    }
}
