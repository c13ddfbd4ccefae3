/*
 * Passes every touch on its view to the activity's handleTouch, then reports the event unconsumed
 * so the view's normal touch handling still runs.
 */
package com.dalriria.soundboard.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener
{
  final SoundboardActivity activity;

  ActivityTouchListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View view, MotionEvent event)
  {
    activity.handleTouch(event);
    return false;
  }
}
