package com.dalriria.soundboard.activity;

import android.view.View;

/**
 * Forwards clicks on its view to the activity's help dialog.
 */
class HelpClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  HelpClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.showHelpDialog();
  }
}
