package com.dalriria.soundboard.activity;

import android.view.View;

/**
 * Forwards clicks on its view to the activity's social dialog.
 */
class SocialClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  SocialClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.showSocialDialog();
  }
}
