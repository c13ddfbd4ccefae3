/*
 * Plays asset sounds for touch pointers. Looping sounds go to the activity's loopPlayer and are
 * remembered by pointer id, so stopSound can unload them. One-shot sounds go to singleShotPlayer
 * and are not tracked. Both paths open a fresh descriptor for the asset under sounds/.
 */
package com.dalriria.soundboard.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.dalriria.soundboard.data.AssetPaths;
import com.dalriria.soundboard.data.Sound;

import java.io.IOException;
import java.util.HashMap;

class SoundPlayer
{
  final SoundboardActivity activity;

  SoundPlayer(SoundboardActivity activity)
  {
    this.activity = activity;
    playingSounds = new HashMap<Integer, Sound>();
  }

  private AssetFileDescriptor openSoundAsset(Sound sound) throws IOException
  {
    AssetManager assetManager = activity.getApplicationContext().getAssets();
    return assetManager.openFd(AssetPaths.soundAssetPath(sound.soundPath));
  }

  public Sound stopSound(int pointerId)
  {
    // An untracked pointer, including one whose sound was one-shot, gives null here, so nothing is
    // unloaded and null is returned.
    Sound playingSound = playingSounds.remove(pointerId);
    if (playingSound != null && playingSound.looping)
    {
      // The format is judged by the last four characters of the path, ignoring case: clip.WAV
      // counts as wav and clip.ogg does not.
      boolean isWavFormat = playingSound.soundPath.substring(playingSound.soundPath.length() - 4, playingSound.soundPath.length()).equalsIgnoreCase(".wav");
      activity.loopPlayer.unload(playingSound.soundId, isWavFormat);
    }
    return playingSound;
  }

  public void playSound(int pointerId, Sound sound)
  {
    try
    {
      if (sound.looping)
      {
        boolean isWavFormat = sound.soundPath.substring(sound.soundPath.length() - 4, sound.soundPath.length()).equalsIgnoreCase(".wav");
        activity.loopPlayer.load(sound.soundId, openSoundAsset(sound), isWavFormat);
        // The sound is recorded only after load returns. If opening the asset throws, nothing is
        // tracked and the failure is silent.
        playingSounds.put(pointerId, sound);
      }
      else activity.singleShotPlayer.play(sound.soundId, openSoundAsset(sound));
    }
    catch (IOException ex)
    {
      // Nothing to do
    }
  }

  private final HashMap<Integer, Sound> playingSounds;
}
