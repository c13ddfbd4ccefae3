package com.dalriria.soundboard.activity;

import android.view.View;

/**
 * Forwards clicks on its view to the activity's sound chooser.
 */
class QuinaryActionClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  QuinaryActionClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.showSoundChooser();
  }
}
