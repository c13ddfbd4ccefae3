package com.dalriria.soundboard.activity;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard4.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Tracks button presses to ensure that each button is released exactly once. */
class PressTracker {
    final SoundboardActivity activity;

    /** 
     * A map from the pointer ids of pressed views, to the views themselves.
     */
    private final Hashtable<Integer, View> pressedViews;

    /**
     * Initialize the button press tracker.
     */
    PressTracker(SoundboardActivity activity) {
        this.activity = activity;
        // Keyed by the pointer id from the event; each entry is one press still waiting for its
        // release.
        pressedViews = new Hashtable<Integer, View>();
    }

    /**
     * Determine the view corresponding to a pointer, if any.
     */
    private View findPressedView(int pointerId, MotionEvent event) {
        // Pointers are matched by id, so a pointer is found even after others come or go. Returns
        // null if the pointer is not in this event or is over no grid cell.
        for (int index=0; index<event.getPointerCount(); index++) {
            if (event.getPointerId(index) == pointerId) {
                final int x = (int) event.getX(index);
                final int y = (int) event.getY(index);
                int position = activity.soundGrid.pointToPosition(x, y);
                if (position != GridView.INVALID_POSITION) {
                    Cursor cursor =
                        (Cursor) activity.soundAdapter.getItem(position);
                    Sound sound = Sound.fromCursor(cursor);
                    // Tags are compared with equals, so this finds the cell whose bound Sound
                    // equals the one under the pointer.
                    return activity.soundGrid.findViewWithTag(sound);
                }
            }
        }
        return null;
    }

    /**
     * Cleanly releases a press.
     */
    private void releasePointer(int pointerId) {
        /* Only modify the list if we find a value for the given pointerId */
        View view = pressedViews.remove(pointerId);
        // The entry is removed before anything else, so a second release of the same id does
        // nothing and each press is released once.
        if (view != null) {
            // PressableFrameLayout accepts setPressed only while ready is false; restoring it
            // makes other pressed changes be ignored again.
            activity.ready = false;
            view.setPressed(false);
            activity.ready = true;
            activity.soundPlayer.stopSound(pointerId);
        }
    }

    /**
     * Cleanly presses a sound for an additional pointer.
     * 
     * @param pointerId
     *            ID for the pointer being pressed
     * @param view
     *            Sound view that will be attached to this pointer
     */
    private void pressPointer(int pointerId, View view) {
        Sound sound = (Sound) view.getTag();
        // A badge still on the cell marks a locked sound. Pressing unlocks it, removes the badge
        // and records the id in unlockedSounds so bindView does not add the badge back.
        if (view.findViewById(R.id.icon_unblocked_source) != null) {
            activity.repository.unblockSound(sound.soundId);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.icon_image_root);
            layout.removeView(view.findViewById(R.id.icon_unblocked_source));
            activity.unlockedSounds.add(sound.soundId);
        }
        // In select mode the tap opens the sound's options instead of playing it, and nothing is
        // recorded, so no release follows.
        if (activity.selectMode) {
            activity.setSelectedSound(sound);
            activity.showSoundOptions(sound);
            activity.selectMode = false;
        } else {
            /* Add this to the hash table. */
            pressedViews.put(pointerId, view);
            activity.ready = false;
            view.setPressed(true);
            activity.ready = true;
            activity.soundPlayer.playSound(pointerId, sound);
        }
    }

    /**
     * Cleanly releases all presses.
     */
    private void releaseAll() {
        // The keys are copied first because releasePointer removes entries while this loop runs.
        Vector<Integer> keys = new Vector<Integer>();
        keys.addAll(pressedViews.keySet());
        for (int pointerId : keys) {
            releasePointer(pointerId);
        }
    }

    /**
     * Cleanly releases all presses.
     */
    public void reset() {
        releaseAll();
    }

    /**
     * Handle a touch event.
     */
    public void handleTouch(MotionEvent event) {
        final int action = event.getAction();

        // The bits above the action code carry the pointer's index; for ACTION_DOWN they are zero.
        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        final int pointerId = event.getPointerId((action & MotionEvent.ACTION_POINTER_ID_MASK)
                >> MotionEvent.ACTION_POINTER_ID_SHIFT);

        final boolean isActionPress = 
                (actionCode == MotionEvent.ACTION_DOWN)
                || (actionCode == MotionEvent.ACTION_POINTER_DOWN);
        final boolean isActionRelease =
                (actionCode == MotionEvent.ACTION_UP)
                || (actionCode == MotionEvent.ACTION_POINTER_UP);
        final boolean isActionMove = (actionCode == MotionEvent.ACTION_MOVE);
        final boolean isActionCancel = (actionCode == MotionEvent.ACTION_CANCEL);

        if (isActionPress) {
            /* Step 1: Release any present pointer for this id. */
            if (pressedViews.containsKey(pointerId)) {
                releasePointer(pointerId);
            }

            /* Step 2: Press the pointer at its current position. */
            View view = findPressedView(pointerId, event);
            if (view != null) {
                pressPointer(pointerId, view);
            }
        }

        if (isActionMove) {
            /* Step 3: Look for pointers whose position has moved out of its
             * currently pressed view. */
            Vector<Integer> movedOut = new Vector<Integer>();
            // Releases are collected here and done after the loop, so the table is not changed
            // while it is enumerated.
            for (Enumeration<Integer> i = pressedViews.keys();
                    i.hasMoreElements();) {
                int movedPointerId = i.nextElement();
                // equals against a null result is false, so a pointer that leaves the grid is
                // released too. Moving onto another cell only releases; it never presses the new
                // cell.
                boolean inView = pressedViews.get(movedPointerId).equals(
                        findPressedView(movedPointerId, event));
                if (!inView) {
                    movedOut.add(movedPointerId);
                }
            }
            for (int movedOutId : movedOut) {
                releasePointer(movedOutId);
            }
        }

        if (isActionRelease) {
            // A count of one means the last pointer is going up, so every entry still held is
            // released, whatever its id.
            if (event.getPointerCount() == 1) {
                /* Step 4a: Release all pointers if only one leaves or has
                 * released. */
                releaseAll();
            } else {
                /* Step 4b: Release the pointer corresponding to this event. */
                if (pressedViews.containsKey(pointerId)) {
                    releasePointer(pointerId);
                }
            }
        }

        if (isActionCancel) {
            /* Step 5: Cancellation event. Release all pointers. */
            releaseAll();
        }
    }
}
