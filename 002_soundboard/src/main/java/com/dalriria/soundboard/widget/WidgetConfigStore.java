/*
 * Persists the sound chosen for each widget id in a private SharedPreferences file, one key per
 * Sound field, and rebuilds a Sound from those keys. loadRecord returns null when no id is stored,
 * using -1 as the absent marker, so a sound whose id is -1 reads back as missing.
 */
package com.dalriria.soundboard.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.data.SoundDao;

public  class WidgetConfigStore {
	public static Sound loadRecord(Context context, int appWidgetId) {
		Sound soundRecord = new Sound();
		// Must use the same file name as saveRecord.
		SharedPreferences prefs = context.getSharedPreferences("com.dalriria.soundboard.appwidgetconfig", Context.MODE_PRIVATE);
		soundRecord.soundId = prefs.getInt(prefKey(appWidgetId, SoundDao.idColumn), -1);
		if (soundRecord.soundId == -1)
			soundRecord = null;
		else {
			// Missing text fields read back as empty strings, and looping reads back as false.
			soundRecord.name = prefs.getString(prefKey(appWidgetId, SoundDao.nameColumn), "");
			soundRecord.buttonPath = prefs.getString(prefKey(appWidgetId, SoundDao.buttonPathColumn), "");
			soundRecord.soundPath = prefs.getString(prefKey(appWidgetId, SoundDao.soundPathColumn), "");
			soundRecord.looping = prefs.getBoolean(prefKey(appWidgetId, SoundDao.isLoopingColumn), false);
		}
		
		return(soundRecord);
	}
	
	private static String prefKey(int appWidgetId, String suffix) {
		// Keys join "prefix_", the widget id and the column constant with no separator, so all of
		// widget 7's keys begin with "prefix_7".
		return "prefix_"+appWidgetId + suffix;		
	}
	
	public static void saveRecord(Context context, int appWidgetId, Sound soundRecord) {
		SharedPreferences.Editor prefs = context.getSharedPreferences("com.dalriria.soundboard.appwidgetconfig", Context.MODE_PRIVATE).edit();
		prefs.putInt(prefKey(appWidgetId, SoundDao.idColumn), soundRecord.soundId);
		prefs.putString(prefKey(appWidgetId, SoundDao.nameColumn), soundRecord.name);
		prefs.putString(prefKey(appWidgetId, SoundDao.soundPathColumn), soundRecord.soundPath);
		prefs.putString(prefKey(appWidgetId, SoundDao.buttonPathColumn), soundRecord.buttonPath);
		prefs.putBoolean(prefKey(appWidgetId, SoundDao.isLoopingColumn), soundRecord.looping);		
		// commit writes synchronously before returning.
		prefs.commit();
	}
}
