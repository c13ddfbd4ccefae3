/*
 * Makes the internal array of ByteArrayOutputStream reachable through getBuffer, returning the
 * array itself rather than the copy that toByteArray makes.
 */
package com.dalriria.soundboard.audio;

import java.io.ByteArrayOutputStream;

class RecordingBuffer extends ByteArrayOutputStream
{
    public RecordingBuffer(int initialSize)
    {
        super(initialSize);
    }

    public byte[] getBuffer()
    {
        return buf;
    }
}
