/*
 * Forwards every click on the view it is set on to the activity's favorites toggle.
 */
package com.dalriria.soundboard.activity;

import android.view.View;

/**
 * Each click calls the activity's favorites toggle.
 */
class FavoritesClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  FavoritesClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.toggleFavorites();
  }
}
