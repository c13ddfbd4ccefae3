/*
 * A mutable record of one sound row. It converts to and from a database Cursor row and an Android
 * Bundle, using the SoundDao column names as the Bundle keys. equals and hashCode depend on the
 * sound path alone.
 */
package com.dalriria.soundboard.data;

import android.database.Cursor;
import android.os.Bundle;

import com.dalriria.soundboard.util.CursorUtilities;

public class Sound
{
  public int soundId;
  public boolean looping;
  public boolean favorite;
  public String name;
  public String buttonPath;
  public String soundPath;
  public int blockedType;

  public Sound()
  {
  }

  private Sound(Cursor cursor)
  {
    soundId = CursorUtilities.getIntColumn(cursor, SoundDao.idColumn);
    name = CursorUtilities.getStringColumn(cursor, SoundDao.nameColumn);
    buttonPath = CursorUtilities.getStringColumn(cursor, SoundDao.buttonPathColumn);
    soundPath = CursorUtilities.getStringColumn(cursor, SoundDao.soundPathColumn);
    // Only the integer 1 counts as looping, while 0, 2 or any other value gives false.
    looping = CursorUtilities.getIntColumn(cursor, SoundDao.isLoopingColumn) == 1;
    final int favoriteIndex = cursor.getColumnIndexOrThrow(SoundDao.isFavoriteColumn);
    // Favorite depends on whether the column is null, not on its value, so any non-null value,
    // even 0, means favorite.
    favorite = !cursor.isNull(favoriteIndex);
    blockedType = CursorUtilities.getIntColumn(cursor, SoundDao.blockedTypeColumn);
  }

  /**
   * Missing keys fall back to the Bundle defaults: 0 for ints, false for booleans, null for
   * strings.
   */
  private Sound(Bundle bundle)
  {
    soundId = bundle.getInt(SoundDao.idColumn);
    looping = bundle.getBoolean(SoundDao.isLoopingColumn);
    favorite = bundle.getBoolean(SoundDao.isFavoriteColumn);
    name = bundle.getString(SoundDao.nameColumn);
    buttonPath = bundle.getString(SoundDao.buttonPathColumn);
    soundPath = bundle.getString(SoundDao.soundPathColumn);
    blockedType = bundle.getInt(SoundDao.blockedTypeColumn);
  }

  public static Sound fromCursor(Cursor cursor)
  {
    return new Sound(cursor);
  }

  public static Sound fromBundle(Bundle bundle)
  {
    return new Sound(bundle);
  }

  /**
   * Round-trips with fromBundle, because every field is written under the key that constructor
   * reads.
   */
  public Bundle toBundle()
  {
    Bundle bundle = new Bundle();
    bundle.putInt(SoundDao.idColumn, soundId);
    bundle.putBoolean(SoundDao.isLoopingColumn, looping);
    bundle.putBoolean(SoundDao.isFavoriteColumn, favorite);
    bundle.putString(SoundDao.nameColumn, name);
    bundle.putString(SoundDao.buttonPathColumn, buttonPath);
    bundle.putString(SoundDao.soundPathColumn, soundPath);
    bundle.putInt(SoundDao.blockedTypeColumn, blockedType);
    return bundle;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == null || !(o instanceof Sound)) return false;
    final Sound otherSound = (Sound) o;
    // Ids and all other fields are ignored, so two objects with different ids but the same
    // soundPath are equal, matching hashCode below.
    return soundPath.equals(otherSound.soundPath);
  }

  @Override
  public int hashCode()
  {
    return soundPath.hashCode();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("[id = ");
    sb.append(soundId);
    sb.append(", soundFilename = ");
    sb.append(soundPath);
    sb.append("]");
    return sb.toString();
  }
}
