/*
 * Reports whether the current thread is interrupted, while leaving its interrupt flag set as it
 * was.
 */
package com.dalriria.soundboard.util;

public class ThreadUtilities {
	public static boolean consumeInterruptFlag() {
		boolean wasInterrupted = Thread.interrupted();
		if (wasInterrupted)
			Thread.currentThread().interrupt();
		
		return(wasInterrupted);
 	}	
}
