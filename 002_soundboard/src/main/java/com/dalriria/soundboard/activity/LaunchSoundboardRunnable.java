/*
 * Moves from the splash screen to SoundboardActivity and finishes the splash, so Back does not
 * return to it.
 */
package com.dalriria.soundboard.activity;

import android.content.Intent;

class LaunchSoundboardRunnable implements Runnable {
    final SplashScreenActivity activity;

    LaunchSoundboardRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A splash that is already finishing, for example one the user closed early, starts
        // nothing.
        if (!activity.isFinishing()) {
            Intent i = new Intent(activity, SoundboardActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
