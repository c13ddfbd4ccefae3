/*
 * Shows each sound's name and, for looping sounds, a loop hint in the list used while configuring
 * a widget. newView inflates a row and binds it at once, and bindView fills reused rows again.
 */
package com.dalriria.soundboard.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard4.R;

/** An adapter for displaying sounds while configuring a widget. */
class WidgetSoundAdapter extends CursorAdapter {
    final ConfigureWidgetActivity activity;

    public WidgetSoundAdapter(ConfigureWidgetActivity activity, Context context,
            Cursor cursor) {
        super(context, cursor);
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Sound sound = Sound.fromCursor(cursor);
        // The row carries its Sound as its tag, so code holding the row can get the sound back.
        view.setTag(sound);
        final TextView nameView = (TextView) view.findViewById(R.id.text_name);
        final TextView loopView = (TextView) view.findViewById(R.id.text_loop_hint);
        nameView.setText(sound.name);
        if (sound.looping) {
            loopView.setText(R.string.loop_hint);
        } else {
            // Reused rows may still show the hint from a looping sound, so the hint is cleared for
            // non-looping ones.
            loopView.setText("");
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent creates the row unattached, so no layout params from a
        // parent are applied to its root.
        View view = inflater.inflate(R.layout.view_sound_preview, null);
        bindView(view, context, cursor);
        return view;
    }

}
