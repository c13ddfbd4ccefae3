package com.dalriria.soundboard.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the activity's interstitial ad once it has loaded.
 */
class InterstitialAdListener extends AdListener
{
  final SoundboardActivity activity;

  InterstitialAdListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAdLoaded()
  {
    activity.showInterstitialAd();
  }
}
