package com.dalriria.soundboard.activity;

import android.content.Context;
import android.widget.FrameLayout;

/** A FrameLayout which only changes its pressed state while the activity is not ready. */
class PressableFrameLayout extends FrameLayout {
    final SoundRecordAdapter adapter;

    PressableFrameLayout(SoundRecordAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only calls made while PressTracker holds ready false reach the view; the framework's own
        // pressed changes are dropped.
        if (!adapter.activity.ready) {
            super.setPressed(pressed);
        }
    }
}
