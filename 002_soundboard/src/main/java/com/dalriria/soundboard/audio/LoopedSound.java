/*
 * Loops one asset on one of three paths. On the WAV path, the constructor opens the asset past a
 * 44-byte header and sizes a RecordingBuffer for the rest. start then launches a
 * TrackPlaybackThread that runs pumpAudio, which plays the first pass from the file while copying
 * it, then replays from memory. On the SoundPool path, start begins an asynchronous load, and
 * SoundPoolLoadListener starts the looping play using soundId. On the device-model path, a
 * MediaPlayerStarter thread prepares and starts a looping MediaPlayer. stop tears down the path in
 * use, then releases the MediaPlayer, which the constructor creates on every path.
 */
package com.dalriria.soundboard.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.dalriria.soundboard.util.ThreadUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loops one asset in one of three ways. With isWavFormat true, an AudioTrack is fed from a
 * thread. When the device model is "Nexus 7", MediaPlayer is used. Otherwise SoundPool is used.
 * The constructor, start and stop must all get the same isWavFormat value.
 */
class LoopedSound
{
    /**
     * Set only on the SoundPool path by soundPool.load, and read by SoundPoolLoadListener and
     * stop.
     */
    int soundId;

    final MediaPlayer mediaPlayer;

    final int maxStreams = 5;

    private InputStream sourceStream;

    /**
     * Holds the PCM data copied during the first pass. Its initial size is the asset length minus
     * the header, so an 88,244-byte asset gives 88,200 bytes, one second of 16-bit mono at 44,100
     * Hz.
     */
    private RecordingBuffer memoryBuffer;

    SoundPool soundPool;

    AssetFileDescriptor asset;

    public LoopedSound(AssetFileDescriptor asset, boolean isWavFormat) throws IOException
    {
        mediaPlayer = new MediaPlayer();
        if (isWavFormat)
        {
            // Opened here and closed in the finally block of pumpAudio.
            sourceStream = asset.createInputStream();
            // Skip WAV file header
            sourceStream.skip(44);
            memoryBuffer = new RecordingBuffer((int) asset.getLength() - 44);
        }
        else
        {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPoolLoadListener(this));
            // Kept for soundPool.load in start and for MediaPlayerStarter.
            this.asset = asset;
        }
    }

    /**
     * Serves both as the AudioTrack's buffer size and as the size of each chunk pumpAudio reads.
     */
    private static final int minBufferSize = AudioTrack.getMinBufferSize(
            44100, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Runs on the playback thread. Each pass fills one whole chunk and then writes all of it to
     * the track. The loop ends on interrupt or on an IOException, and the track is released before
     * returning.
     */
    void pumpAudio(AudioTrack audioTrack)
    {
        byte[] audioBuffer = new byte[minBufferSize];
        InputStream stream = sourceStream;

        try
        {
            for (;;)
            {
                if (Thread.interrupted())
                {
                    break;
                }

                // The chunk keeps filling until it is full or ThreadUtilities.consumeInterruptFlag
                // reports true.
                int totalBytesRead = 0;
                while (totalBytesRead != audioBuffer.length
                        && !ThreadUtilities.consumeInterruptFlag())
                {
                    int bytesRead = stream.read(audioBuffer, totalBytesRead,
                            audioBuffer.length - totalBytesRead);
                    // An identity check tells whether this is still the first pass over the file.
                    boolean readFromSource = stream == sourceStream;
                    if (bytesRead == -1)
                    {
                        // At end of file the chunk keeps filling from the recorded copy, so the
                        // loop wraps inside a single chunk.
                        if (readFromSource)
                        {
                            Log.d("LowLatencyLoopedTrack",
                                    "Finished loading file, "
                                            + "creating in memory stream");
                            stream = new ByteArrayInputStream(
                                    memoryBuffer.getBuffer());
                            Log.d("LowLatencyLoopedTrack",
                                    "In memory stream created");
                        }
                        else
                        {
                            // Reset to beginning of sound
                            stream.reset();
                        }
                        // Retries the read on the new or reset stream without adding the -1 to the
                        // total.
                        continue;
                    }
                    // Only first-pass bytes are recorded, so the buffer holds one copy of the
                    // data.
                    if (readFromSource)
                    {
                        memoryBuffer.write(audioBuffer, totalBytesRead,
                                bytesRead);
                    }
                    totalBytesRead += bytesRead;
                }

                int totalBytesSent = 0;
                while (totalBytesSent != audioBuffer.length
                        && !ThreadUtilities.consumeInterruptFlag())
                {
                    // write can accept fewer bytes than asked, so the loop continues until the
                    // whole chunk is sent. A negative value is an error code.
                    int bytesWritten = audioTrack.write(audioBuffer, totalBytesSent,
                            audioBuffer.length - totalBytesSent);

                    if (bytesWritten < 0)
                    {
                        throw new IOException("AudioTrack.write returned "
                                + bytesWritten);
                    }
                    totalBytesSent += bytesWritten;
                }

                audioTrack.flush();
                // Playback starts only after the first chunk is queued. Later passes skip play
                // because the track is already playing.
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
                {
                    audioTrack.play();
                }
            }
        }
        catch (IOException e)
        {
            Log.e("LowLatencyLoopedTrack",
                    "Failed to read data from sound file", e);
        }
        finally
        {
            // Closes the file stream on every exit from the loop. A failed close is ignored.
            try
            {
                sourceStream.close();
            }
            catch (IOException e)
            {
            }
        }

        // Pause is called only on an initialized track, while release is always called.
        if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
        {
            audioTrack.pause();
        }
        audioTrack.release();
    }

    private Thread playbackThread;

    /**
     * Returns false only on the WAV path when a thread already exists. The other paths return true
     * because their outcome arrives later, on another thread.
     */
    public boolean start(boolean isWavFormat)
    {
        boolean succeeded = true;

        if (isWavFormat)
        {
            if (playbackThread != null)
            {
                succeeded = false;
            }
            else
            {
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        44100, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
                        AudioTrack.MODE_STREAM);
                playbackThread = new TrackPlaybackThread(this, audioTrack);
                playbackThread.start();
            }
        }
        else
        {
            if (Build.MODEL.equalsIgnoreCase("Nexus 7"))
            {
                // prepare blocks, so running it on a new thread keeps it off the caller's thread.
                Thread thread = new Thread(new MediaPlayerStarter(this));
                thread.start();
            }
            else
            {
                // The load is asynchronous, and playback begins in SoundPoolLoadListener when it
                // completes.
                soundId = soundPool.load(asset, 1);
            }
        }
        return succeeded;
    }

    /**
     * With isWavFormat, this interrupts the pumping thread and waits for it to end, so the track
     * is released before returning. It returns false only when no thread was started.
     */
    public boolean stop(boolean isWavFormat)
    {
        boolean succeeded = true;
        if (isWavFormat)
        {
            if (playbackThread == null)
            {
                succeeded = false;
            }
            else
            {
                // The interrupt ends pumpAudio's loops, and join waits until the track has been
                // released.
                playbackThread.interrupt();
                try
                {
                    playbackThread.join();
                }
                catch (InterruptedException e)
                {
                    // Restores the caller's interrupt status. The field is still cleared.
                    Thread.currentThread().interrupt();
                }
                playbackThread = null;
            }
        }
        else
        {
            if (Build.MODEL.equalsIgnoreCase("Nexus 7"))
            {
                mediaPlayer.stop();
            }
            else
            {
                // The stream is stopped, the sample unloaded and the pool released, so this pool
                // cannot be used again.
                soundPool.stop(soundId);
                soundPool.unload(soundId);
                soundPool.release();
            }
        }
        // Each path is done with the MediaPlayer here, as the sound cannot restart.
        mediaPlayer.release();
        return succeeded;
    }
}
