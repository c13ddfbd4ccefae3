package com.dalriria.soundboard.audio;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.util.Hashtable;

public class LoopPlayer
{
    /**
     * Maps a resource id to its LoopedSound, so there is at most one running loop per id.
     */
    private final Hashtable loopedSounds = new Hashtable();

    public boolean isLoaded(int resId)
    {
        return loopedSounds.containsKey(resId);
    }

    public boolean load(int resId, AssetFileDescriptor asset, boolean isNexus7)
    {
        try
        {
            // Loading an id that is already looping does nothing and still reports true.
            if (!loopedSounds.containsKey(resId))
            {
                LoopedSound loopedSound = new LoopedSound(asset, isNexus7);
                loopedSound.start(isNexus7);
                loopedSounds.put(resId, loopedSound);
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

    public boolean unload(int resId, boolean isNexus7)
    {
        // The entry is removed before stopping, so a stop that fails still forgets the sound.
        LoopedSound loopedSound = (LoopedSound) loopedSounds.remove(resId);
        if (loopedSound == null)
        {
            return false;
        }
        return loopedSound.stop(isNexus7);
    }
}
