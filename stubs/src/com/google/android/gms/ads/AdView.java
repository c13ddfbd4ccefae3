// Stand-in for the ad service's banner AdView (com.google.android.gms.ads), which is not rebuilt
// here: an empty view from the layout whose loadAd only logs. See the README.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        Log.i("AdView", "banner ad loaded");
    }
}
