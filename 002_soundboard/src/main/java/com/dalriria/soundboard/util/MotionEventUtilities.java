/*
 * Writes one debug log line describing a touch event's action and every pointer's id and integer
 * coordinates, e.g. "event ACTION_DOWN[#0(pid 0)=120,340]".
 */
package com.dalriria.soundboard.util;

import android.util.Log;
import android.view.MotionEvent;

public class MotionEventUtilities {
	public static void logMotionEvent(MotionEvent event) {
		String[] mnemonics = new String[] { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,  "POINTER_DOWN" , "POINTER_UP" ,  "7?" ,  "8?" , "9?" } ;
		
		StringBuilder sb = new StringBuilder();
		final int action = event.getAction();
		final int actionCode = action & MotionEvent.ACTION_MASK;
		// The masked action code indexes the name table, so code 5 maps to "POINTER_DOWN".
		sb.append("event ACTION_" ).append(mnemonics[actionCode]);
		
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP) {
			// Shifting the raw action drops the action code bits, so 0x0105 logs as POINTER_DOWN
			// with pid 1.
			sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			sb.append(")" );
		}
		
		sb.append("[" );
		for (int i = 0; i < event.getPointerCount(); i++) {
			sb.append("#" ).append(i);
			sb.append("(pid " ).append(event.getPointerId(i));
			sb.append(")=" ).append((int) event.getX(i));
			sb.append("," ).append((int) event.getY(i));
			if (i + 1 < event.getPointerCount())
					sb.append(";" );
		}
		
		sb.append("]");
	  Log.d("MotionEventUtilities", sb.toString());
	}
}
