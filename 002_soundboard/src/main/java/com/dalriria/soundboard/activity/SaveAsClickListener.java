package com.dalriria.soundboard.activity;

import android.view.View;

/**
 * Forwards clicks on its view to the activity's select dialog.
 */
class SaveAsClickListener implements View.OnClickListener
{
  final SoundboardActivity activity;

  SaveAsClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.showSelectDialog();
  }
}
