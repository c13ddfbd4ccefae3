/*
 * When playback completes, releases the MediaPlayer of the LoopedSound whose starter registered
 * this listener, not through the mp argument.
 */
package com.dalriria.soundboard.audio;

import android.media.MediaPlayer;

class CompletionReleaser implements MediaPlayer.OnCompletionListener
{
    final MediaPlayerStarter starter;

    CompletionReleaser(MediaPlayerStarter starter)
    {
        this.starter = starter;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        starter.owner.mediaPlayer.release();
    }
}
