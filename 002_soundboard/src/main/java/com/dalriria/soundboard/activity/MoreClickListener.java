/*
 * Forwards clicks on its view to the activity's showMoreSounds and ignores the clicked view.
 */
package com.dalriria.soundboard.activity;

import android.view.View;

class MoreClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  MoreClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.showMoreSounds();
  }
}
