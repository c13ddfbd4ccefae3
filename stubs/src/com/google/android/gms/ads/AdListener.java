// Stand-in for the ad service's AdListener (com.google.android.gms.ads), which is not rebuilt here:
// it only lets the app's ad calls run. See the README.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }
}
