/*
 * Installs a bundled sound as the system's default ringtone or notification sound. installSound
 * copies the asset to a ringtone folder on external storage and looks that file up in MediaStore's
 * internal, then external, audio tables. It inserts a new row or flags the existing one, then
 * points RingtoneManager's default for the requested type at the row's URI. The result is true
 * only when a URI was obtained and setting the default did not throw.
 */
package com.dalriria.soundboard.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.dalriria.soundboard.data.AssetPaths;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneUtilities {	
	private static Uri queryUriByPath(ContentResolver cr, Uri contentUri, String filePath) {
		Uri result = null;
		
		// Matches rows whose stored file path equals filePath exactly, and fetches only their _ID.
		Cursor mediaCursor = cr.query(contentUri, new String[]{ MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?", new String[]{ filePath }, null);
		try {
			if (mediaCursor != null && mediaCursor.moveToFirst()) {
					String  rowId = mediaCursor.getString(0);
				// The first matching id is appended to the table URI, so id "42" gives that
				// table's URI followed by "/42".
				result = Uri.withAppendedPath(contentUri, rowId);
			}
		} finally {
			if (mediaCursor != null) {
				mediaCursor.close();
				mediaCursor = null;
			}			
		}
		
		return result;
	}
	
	private static Uri findAudioUri(ContentResolver cr, String filePath) {
		Uri result = null;

		result = queryUriByPath(cr, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, filePath);
		// The external table is queried only when the internal one has no match.
		if (result == null) 
			result = queryUriByPath(cr, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePath);
		
		return result;
	}
	
	public static boolean installAsNotification(Context context, Sound sound) {
		return(installSound(context, sound, RingtoneManager.TYPE_NOTIFICATION));
	}
	
	
	public static boolean installAsRingtone(Context context, Sound sound) {
		return(installSound(context, sound, RingtoneManager.TYPE_RINGTONE));		
	}

	public static boolean installSound(Context context, Sound sound, int type) {		
		boolean result = false;
    // soundPath is kept as a relative path under media/ringtone, so any folders inside it become
    // subfolders there.
    File soundFile = new File(new File(Environment.getExternalStorageDirectory(), "media/ringtone"), sound.soundPath);
    Context appContext = context.getApplicationContext(); 
		
    Log.d("RingtoneUtilities", "Copying soundfile to " + soundFile.getAbsolutePath());
    // Copy the file to ringtone folder
    try {
  		// Parent folders must exist before the file can be created; an existing file is
  		// overwritten by the stream that follows.
  		soundFile.getParentFile().mkdirs();
  		soundFile.createNewFile();
  		InputStream soundIs = appContext.getAssets().open(AssetPaths.soundAssetPath(sound.soundPath));
  		try {
  			OutputStream soundOs = new FileOutputStream(soundFile);
  		  try {
  		  	StreamUtilities.copyStream(soundIs, soundOs);
			  } finally {
			  	soundOs.close();
			  }
  		} finally {
  			soundIs.close();
  		}
      Log.d("RingtoneUtilities", "Soundfile copied");
      
      ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, soundFile.getAbsolutePath());
      values.put(MediaStore.MediaColumns.TITLE, sound.name);
      // Only looping sounds get a MIME type, chosen from the four-character extension as wave or,
      // for anything else, Ogg.
      if (sound.looping) {
      		String soundExtension = sound.soundPath.substring(sound.soundPath.length() - 4, sound.soundPath.length());
          boolean isWave = soundExtension.equalsIgnoreCase(".wav");
          if (isWave)
          	values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
          else
          	values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
      }
      // Size is read after the copy, so it reflects the written file.
      values.put(MediaStore.MediaColumns.SIZE, soundFile.length());
      values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
      values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
      values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
      values.put(MediaStore.Audio.Media.IS_ALARM, true);
      values.put(MediaStore.Audio.Media.IS_MUSIC, false);      
      try {
	      // The insert target table is chosen from the file's path.
	      Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(soundFile.getAbsolutePath());
				Uri ringtoneUri = findAudioUri(appContext.getContentResolver(), soundFile.getAbsolutePath());
				if (ringtoneUri == null) {
			    Log.d("RingtoneUtilities", "Ringtone not found in ringtone db, inserting new record");
          ringtoneUri = appContext.getContentResolver().insert(contentUri, values);
	        Log.d("RingtoneUtilities", "Ringtone row inserted");
				} else {
					// An existing row keeps its title and size; only the four usage flags are
					// rewritten.
					ContentValues cv = new ContentValues();
					cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					cv.put(MediaStore.Audio.Media.IS_ALARM, true);					      
					cv.put(MediaStore.Audio.Media.IS_MUSIC, false);					      
					int rows = appContext.getContentResolver().update(ringtoneUri, cv, null, null);
					Log.d("RingtoneUtilities", "Rows updated = " + rows);
				}
	      Log.d("RingtoneUtilities", "Soundfile uri = " + soundFile);
	      Log.d("RingtoneUtilities", "Ringtone uri = " + ringtoneUri);
	      
	      // A failed insert leaves the URI null, so the default is left unchanged and false is
	      // returned.
	      if (ringtoneUri != null) {
	      	RingtoneManager.setActualDefaultRingtoneUri(
	      			appContext,
	      			type,
	      			ringtoneUri);
	      	result = true;
	      }
      } catch (Exception ex) {
      	Log.e("RingtoneUtilities", "Failed to set ringtone", ex);
      }
		} catch (IOException ex) {
			Log.e("RingtoneUtilities", "Failed to copy ringtone file", ex);
		}
				
		 return(result);
	}
}
