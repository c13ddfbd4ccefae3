/*
 * Reads a named column from the cursor's current row; an unknown column name throws
 * IllegalArgumentException instead of reading index -1.
 */
package com.dalriria.soundboard.util;

import android.database.Cursor;

public class CursorUtilities {
	public static String getStringColumn(Cursor cursor, String name) {
		return(cursor.getString(cursor.getColumnIndexOrThrow(name)));
	}
	
	public static int getIntColumn(Cursor cursor, String name) {
		return(cursor.getInt(cursor.getColumnIndexOrThrow(name)));		
	}
}
