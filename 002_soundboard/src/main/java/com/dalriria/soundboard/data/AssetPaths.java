/*
 * Builds asset-relative paths by prefixing a folder, so soundAssetPath("a.wav") gives
 * sounds/a.wav.
 */
package com.dalriria.soundboard.data;

public class AssetPaths
{
  public static String normalImagePath(String name)
  {
    return "images/normal/" + name;
  }

  public static String pressedImagePath(String name)
  {
    return "images/pressed/" + name;
  }

  public static String soundAssetPath(String filename)
  {
    return "sounds/" + filename;
  }
}
