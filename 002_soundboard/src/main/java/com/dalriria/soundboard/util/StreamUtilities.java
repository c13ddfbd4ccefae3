/*
 * Copies input to output in 1024-byte chunks, flushing after each chunk, until a read returns no
 * bytes; neither stream is closed.
 */
package com.dalriria.soundboard.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtilities {
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		int readCount;
		byte[] buffer = new byte[1024];		
		while((readCount = in.read(buffer)) > 0) {
			out.write(buffer, 0, readCount);
			out.flush();
		}		
	}
}
