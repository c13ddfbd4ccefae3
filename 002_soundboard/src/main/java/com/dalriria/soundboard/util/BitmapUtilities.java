/*
 * Decodes an image from the app's assets into a Bitmap, returning null when the asset cannot be
 * opened or decoded; both open and close failures are only logged.
 */
package com.dalriria.soundboard.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtilities {
	  public static Bitmap loadAssetBitmap(AssetManager assets, String entryName) {
      Bitmap result = null;
    	
    	try {
				InputStream imageIs = assets.open(entryName);
				try {
					result = BitmapFactory.decodeStream(imageIs);
			  	} finally {
		  			// A failed close does not discard a bitmap that was already decoded.
		  			try { imageIs.close(); } catch(IOException ex) {
		  				Log.w("BitmapFactoryUtilities", "Failed to close image file", ex);
		  			}					    		
			  	}						  
			} catch (IOException ex) {
				Log.w("BitmapFactoryUtilities", "Failed to load image file from assets", ex);
			}
			
			return result;    	
    }
}
