package com.dalriria.soundboard.audio;

import android.media.MediaPlayer;

class SingleShotCompletionListener implements MediaPlayer.OnCompletionListener
{
    final SingleShotPlayer owner;

    final int resId;

    SingleShotCompletionListener(SingleShotPlayer owner, int resId)
    {
        this.owner = owner;
        this.resId = resId;
    }

    @Override
    public void onCompletion(MediaPlayer current)
    {
        // The player is taken out of the map by id, so the map never holds a released player. The
        // result is null if the entry is already gone.
        MediaPlayer removed = (MediaPlayer) owner.players.remove(resId);
        if (removed != null)
        {
            removed.release();
        }
    }
}
