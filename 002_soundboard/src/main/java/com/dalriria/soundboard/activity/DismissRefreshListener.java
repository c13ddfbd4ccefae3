/*
 * When a dialog is dismissed, reloads the sound list only if the preference flag
 * soundsCountChanged is present. It then removes the flag, so later dismissals skip the reload.
 */
package com.dalriria.soundboard.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.dalriria.soundboard.data.SoundFilter;

class DismissRefreshListener implements DialogInterface.OnDismissListener
{
  final SoundboardActivity activity;

  DismissRefreshListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public void onDismiss(DialogInterface dialog)
  {
    // Only the key's presence counts, and its stored value is never read.
    if (activity.prefs.contains("soundsCountChanged"))
    {
      Cursor cursor = activity.repository.querySounds(activity.favoritesOnly ? SoundFilter.FAVORITES_ONLY : SoundFilter.ALL);
      activity.soundAdapter.changeCursor(cursor);

      SharedPreferences.Editor editor = activity.prefs.edit();
      editor.remove("soundsCountChanged");
      editor.commit();
    }
  }
}
