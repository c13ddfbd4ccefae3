/*
 * Runs on its own thread: it points the MediaPlayer at the asset's region, prepares it
 * synchronously, turns on looping and starts it. I/O, null and illegal-state errors are printed
 * and swallowed, so the caller sees no failure. The completion listener is set after the try,
 * whether or not the start succeeded.
 */
package com.dalriria.soundboard.audio;

import java.io.IOException;

class MediaPlayerStarter implements Runnable
{
    final LoopedSound owner;

    MediaPlayerStarter(LoopedSound owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            // The start offset and length select this asset's slice of the file descriptor.
            owner.mediaPlayer.setDataSource(owner.asset.getFileDescriptor(),
                    owner.asset.getStartOffset(), owner.asset.getLength());
            owner.mediaPlayer.prepare();
            owner.mediaPlayer.setLooping(true);
            owner.mediaPlayer.start();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        owner.mediaPlayer.setOnCompletionListener(new CompletionReleaser(this));
    }
}
