// Stand-in for the ad service's InterstitialAd (com.google.android.gms.ads), which is not rebuilt
// here: loadAd reports the ad loaded to its listener at once, and show only logs. See the README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
    private AdListener listener;

    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        listener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = true;
        if (listener != null)
        {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        Log.i("InterstitialAd", "interstitial ad shown");
    }
}
