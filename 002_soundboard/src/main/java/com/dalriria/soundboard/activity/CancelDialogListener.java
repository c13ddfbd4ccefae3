/*
 * Clears the activity's selected sound, setting it to null, whenever a dialog is cancelled.
 */
package com.dalriria.soundboard.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener
{
  final SoundboardActivity activity;

  CancelDialogListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialog)
  {
    activity.setSelectedSound(null);
  }
}
