/*
 * Selects whether querySounds lists all sounds or only favorites.
 */
package com.dalriria.soundboard.data;

public enum SoundFilter
{
  ALL, FAVORITES_ONLY;
}
