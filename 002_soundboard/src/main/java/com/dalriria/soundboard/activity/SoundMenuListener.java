/*
 * Carries out the item chosen in a sound's menu dialog: install as ringtone, install as
 * notification, or toggle favorite. Each failure is reported with a short toast.
 */
package com.dalriria.soundboard.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.data.SoundFilter;
import com.dalriria.soundboard.util.RingtoneUtilities;
import com.dalriria.soundboard4.R;

class SoundMenuListener implements DialogInterface.OnClickListener
{
  final SoundboardActivity activity;
  final Context context;
  final Sound sound;

  SoundMenuListener(SoundboardActivity activity, Context context, Sound sound)
  {
    this.activity = activity;
    this.context = context;
    this.sound = sound;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // The selection is cleared before any item runs, including an index other than 0 to 2, which
    // does nothing else.
    activity.setSelectedSound(null);
    switch (which)
    {
      case 0: // Ringtone
        if (!RingtoneUtilities.installAsRingtone(context, sound)) Toast.makeText(context, R.string.cannot_set_ringtone, Toast.LENGTH_SHORT).show();
        break;
      case 1: // Notification
        if (!RingtoneUtilities.installAsNotification(context, sound)) Toast.makeText(context, R.string.cannot_set_notification, Toast.LENGTH_SHORT).show();
        break;
      case 2: // Favorite
        // In the favorites view this item removes the sound and requeries so it leaves the list.
        // In the full view it adds the sound and does not requery.
        if (activity.favoritesOnly)
        {
          if (activity.repository.setFavorite(sound.soundId, false))
          {
            // favoritesOnly is already true here, so this always queries FAVORITES_ONLY.
            Cursor cursor = activity.repository.querySounds(activity.favoritesOnly ? SoundFilter.FAVORITES_ONLY : SoundFilter.ALL);
            activity.soundAdapter.changeCursor(cursor);
          }
          else Toast.makeText(context, R.string.cannot_remove_from_favorites, Toast.LENGTH_SHORT).show();
        }
        else if (!activity.repository.setFavorite(sound.soundId, true)) Toast.makeText(context, R.string.cannot_add_to_favorites, Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
