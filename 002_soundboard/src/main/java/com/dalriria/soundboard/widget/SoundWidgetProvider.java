/*
 * Keeps home-screen widgets in step with the sound saved for each widget id. Updates draw the
 * sound's button image and name and attach a click that starts AudioPlayerService. Deleting a
 * widget sends an unload for its sound. Ids with no saved sound are skipped in both paths.
 */
package com.dalriria.soundboard.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dalriria.soundboard.data.AssetPaths;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.service.AudioPlayerService;
import com.dalriria.soundboard.util.BitmapUtilities;
import com.dalriria.soundboard4.R;

public class SoundWidgetProvider extends AppWidgetProvider {
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Sound soundRecord) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_sound_record);
	  Bitmap image = BitmapUtilities.loadAssetBitmap(context.getResources().getAssets(), AssetPaths.normalImagePath(soundRecord.buttonPath));
	  // When the asset image cannot be loaded, the layout's own image stays.
	  if (image != null)
	  	views.setBitmap(R.id.icon_image, "setImageBitmap", image);

	  views.setTextViewText(R.id.icon_text, soundRecord.name);
	  // looping sounds toggle (2), others play (0)
	  Intent clickIntent = AudioPlayerService.createIntent(context, soundRecord, soundRecord.looping ? 2 : 0);
	  // With request code 0 and no flags, distinct pending intents depend on the per-sound intent
	  // action set by createIntent.
	  views.setOnClickPendingIntent(R.id.icon_image, PendingIntent.getService(context.getApplicationContext(), 0, clickIntent, 0));
	  
	  appWidgetManager.updateAppWidget(appWidgetId, views);
	
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for(int i = 0; i < appWidgetIds.length; i++) {
    	Sound soundRecord = WidgetConfigStore.loadRecord(context, appWidgetIds[i]);
    	// Unload is sent for every sound, but the service acts on it only for looping ones.
    	if (soundRecord != null)
    		AudioPlayerService.unload(context, soundRecord);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {    
    for(int i = 0; i < appWidgetIds.length; i++) {
    	int appWidgetId = appWidgetIds[i];          	
    	Sound soundRecord = WidgetConfigStore.loadRecord(context, appWidgetId);
    	
    	if (soundRecord != null)
    		updateWidget(context, appWidgetManager, appWidgetId, soundRecord);
    }
	}
}
