/*
 * A thread whose body is owner.pumpAudio on the given track. pumpAudio releases the track before
 * returning, and LoopedSound.stop interrupts and joins this thread.
 */
package com.dalriria.soundboard.audio;

import android.media.AudioTrack;

class TrackPlaybackThread extends Thread
{
    final LoopedSound owner;

    final AudioTrack track;

    TrackPlaybackThread(LoopedSound owner, AudioTrack track)
    {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public void run()
    {
        owner.pumpAudio(track);
    }
}
