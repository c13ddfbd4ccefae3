/*
 * Forwards a tap in the widget's sound list to ConfigureWidgetActivity.selectSound.
 */
package com.dalriria.soundboard.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalriria.soundboard.data.Sound;

class WidgetItemClickListener implements AdapterView.OnItemClickListener
{
    final ConfigureWidgetActivity activity;

    WidgetItemClickListener(ConfigureWidgetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Relies on the adapter having tagged each row view with its Sound; position and id are
        // unused.
        Sound soundRecord = (Sound) view.getTag();
        activity.selectSound(soundRecord);
    }
}
