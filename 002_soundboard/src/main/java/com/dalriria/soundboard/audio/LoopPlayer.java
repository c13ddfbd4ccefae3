/*
 * Tracks running loops by sound id. load builds and starts a LoopedSound only when none exists for
 * the id. It returns true in that case and when a loop already exists, and any exception gives
 * false with nothing stored.
 */
package com.dalriria.soundboard.audio;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.util.Hashtable;

public class LoopPlayer
{
    /**
     * Maps a sound id to its LoopedSound, so there is at most one running loop per id.
     */
    private final Hashtable<Integer, LoopedSound> loopedSounds =
            new Hashtable<Integer, LoopedSound>();

    public boolean isLoaded(int soundId)
    {
        return loopedSounds.containsKey(soundId);
    }

    /**
     * isWavFormat picks the playback path and must match the value later passed to unload.
     */
    public boolean load(int soundId, AssetFileDescriptor asset, boolean isWavFormat)
    {
        try
        {
            if (!loopedSounds.containsKey(soundId))
            {
                LoopedSound loopedSound = new LoopedSound(asset, isWavFormat);
                loopedSound.start(isWavFormat);
                // Stored only after the constructor and start return without throwing, so a failed
                // load leaves the id free.
                loopedSounds.put(soundId, loopedSound);
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("LoopPlayer", "Failed to play sound", e);
            return false;
        }
    }

    public boolean unload(int soundId, boolean isWavFormat)
    {
        // The entry is removed before stopping, so the id is free for a new load even if stop
        // returns false.
        LoopedSound loopedSound = loopedSounds.remove(soundId);
        if (loopedSound == null)
        {
            return false;
        }
        return loopedSound.stop(isWavFormat);
    }
}
