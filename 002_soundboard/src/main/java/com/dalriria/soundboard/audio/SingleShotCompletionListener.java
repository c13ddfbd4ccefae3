/*
 * When a single-shot sound finishes, removes the player stored for its sound id from the owner's
 * map and releases that stored player. If no entry remains, nothing is released.
 */
package com.dalriria.soundboard.audio;

import android.media.MediaPlayer;

class SingleShotCompletionListener implements MediaPlayer.OnCompletionListener
{
    final SingleShotPlayer owner;

    final int soundId;

    SingleShotCompletionListener(SingleShotPlayer owner, int soundId)
    {
        this.owner = owner;
        this.soundId = soundId;
    }

    @Override
    public void onCompletion(MediaPlayer current)
    {
        MediaPlayer removed = owner.players.remove(soundId);
        if (removed != null)
        {
            removed.release();
        }
    }
}
