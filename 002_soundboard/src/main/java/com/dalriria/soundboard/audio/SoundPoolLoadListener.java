/*
 * When the SoundPool finishes loading, plays loopedSound.soundId at volume 1.0 on both channels
 * with priority 1. The loop count is -1, which loops forever, and the rate is 1.0. The new
 * stream's priority is then raised to 10.
 */
package com.dalriria.soundboard.audio;

import android.media.SoundPool;

class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener
{
    final LoopedSound loopedSound;

    SoundPoolLoadListener(LoopedSound loopedSound)
    {
        this.loopedSound = loopedSound;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status)
    {
        int streamId = pool.play(loopedSound.soundId, 1.0f, 1.0f, 1, -1, 1.0f);
        pool.setPriority(streamId, 10);
    }
}
