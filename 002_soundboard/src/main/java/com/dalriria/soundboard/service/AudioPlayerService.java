/*
 * Plays and stops soundboard sounds in response to start intents, each carrying a Sound bundle and
 * an integer action code. Clients build intents with createIntent. The system delivers them to
 * onStartCommand or onStart, and handleIntent decodes them. It then drives the loop and
 * single-shot players that onCreate took from the application, so those players are shared with
 * the rest of the app rather than owned here.
 */
package com.dalriria.soundboard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.dalriria.soundboard.SoundboardApplication;
import com.dalriria.soundboard.audio.LoopPlayer;
import com.dalriria.soundboard.audio.SingleShotPlayer;
import com.dalriria.soundboard.data.AssetPaths;
import com.dalriria.soundboard.data.Sound;

import java.io.IOException;

public class AudioPlayerService extends Service {
	public static Intent createIntent(Context context, Sound sound, int action) {
	  assert(context != null);
	  assert(sound != null);	  	
		
		Intent intent = new Intent(context, AudioPlayerService.class);
		intent.putExtra("soundRecord", sound.toBundle());
		intent.putExtra("action", action);
		// Using the sound id as the intent action makes intents for different sounds unequal under
		// Intent.filterEquals, so pending intents built from them stay separate even though extras
		// are ignored in that comparison.
		intent.setAction(String.valueOf(sound.soundId));
		
		return(intent);
	}	
	
	private final IBinder binder = new Binder();
	// Nonstatic members, access instance via SoundboardApplication
	private SingleShotPlayer	singleShotPlayer;
  private LoopPlayer	      loopPlayer;  
	
	private AssetFileDescriptor openSoundFd(Sound sound) throws IOException {
    String resourcePath = AssetPaths.soundAssetPath(sound.soundPath);
    AssetManager assets = getApplicationContext().getAssets();
    AssetFileDescriptor fd = assets.openFd(resourcePath);
    return(fd);
	}
	
		
	public static void unload(Context context, Sound sound) {
		// action 1: unload a looping sound
		context.startService(createIntent(context, sound, 1));
	}
	
	private void handleIntent(Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
					
			try {				
				Sound sound = Sound.fromBundle(extras.getBundle("soundRecord"));
				int action = extras.getInt("action");
				
				// actions: 0 = load / play, 1 = unload, 2 = toggle
				if (action == 2) {
					// A toggle becomes unload when the loop player already holds the sound, and
					// load otherwise.
					action = (loopPlayer.isLoaded(sound.soundId)) ? 1 : 0;
				}
				
				int soundId = sound.soundId;
				
					if (sound.looping) {
		        // The extension is the last four characters, so "rain.WAV" gives ".WAV" and counts
		        // as wave; a path shorter than four characters throws and is logged by the generic
		        // handler.
		        String soundExtension = sound.soundPath.substring(sound.soundPath.length() - 4, sound.soundPath.length());
			      boolean isWave = soundExtension.equalsIgnoreCase(".wav");
					
						if (action == 0) {
							loopPlayer.load(soundId, openSoundFd(sound), isWave);
						} else if (action == 1) {
							loopPlayer.unload(soundId, isWave);
						}
					} else {
						// Single-shot sounds react only to load/play; unload requests for them do
						// nothing.
						if (action == 0)
							singleShotPlayer.play(soundId, openSoundFd(sound));
					}
				
			} catch (IOException ex) {
				Log.e("AudioPlayerService", "Failed to load sound", ex);			
			} catch (Exception ex) {
				Log.e("AudioPlayerService", "Failed to handle action", ex);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		SoundboardApplication app = (SoundboardApplication) getApplication();
		singleShotPlayer = app.getSingleShotPlayer();
		loopPlayer = app.getLoopPlayer();
  }

	@Override
	public void onDestroy() {	  
	}	
	
	@Override
  public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	@Override
  public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
	  // Sticky restarts can redeliver a null intent, which handleIntent skips.
	  return(Service.START_STICKY);
  }	
}
