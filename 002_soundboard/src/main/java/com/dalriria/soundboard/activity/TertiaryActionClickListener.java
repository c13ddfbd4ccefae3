package com.dalriria.soundboard.activity;

import android.view.View;

/**
 * Forwards clicks on its view to the activity's notice.
 */
class TertiaryActionClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  TertiaryActionClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.showHelpDialog();
  }
}
