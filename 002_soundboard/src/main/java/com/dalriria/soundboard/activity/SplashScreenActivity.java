/*
 * Shows the splash layout. While the activity is resumed, it schedules LaunchSoundboardRunnable to
 * run on the main thread one second later. Pausing removes the pending post, so leaving early
 * cancels the launch and coming back restarts the full delay.
 */
package com.dalriria.soundboard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalriria.soundboard4.R;

public class SplashScreenActivity extends Activity
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared instance, so removeCallbacks matches exactly what postDelayed queued.
     */
    private final Runnable launchTask = new LaunchSoundboardRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        handler.removeCallbacks(launchTask);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        handler.postDelayed(launchTask, 1000);
    }
}
