/*
 * Cancels the dialog on any button click, whichever button it was.
 */
package com.dalriria.soundboard.activity;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
