package com.dalriria.soundboard.activity;

import android.view.View;

/**
 * Forwards clicks on its view to the activity's info dialog.
 */
class PrimaryActionClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  PrimaryActionClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.showInfoDialog();
  }
}
