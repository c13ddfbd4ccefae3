// Stand-in for the ad service's AdRequest (com.google.android.gms.ads), which is not rebuilt here:
// it only lets the app's ad calls run. See the README.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
