/*
 * Reads and updates the sounds and favorites tables of an already open SQLite database.
 * querySounds lists rows whose blocked type is below 1, either all of them or only those joined to
 * favorites. setFavorite adds or deletes favorites rows. blockSound turns positive types 1 to 3
 * into their negatives, and unblockSound resets one negative row to 0, so both changes leave rows
 * that querySounds lists.
 */
package com.dalriria.soundboard.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class SoundDao
{
  public static String blockedTypeColumn = "BLOCKED_TYPE";
  public static String soundsTable = "ZSOUNDSPATHEX";
  public static String favoritesTable = "ZFAVORITES";
  public static String rowIdColumn = "ROW_ID";
  public static String idColumn = "_id";
  public static String soundIdColumn = "SOUND_ID";
  public static String nameColumn = "ZNAME";
  public static String buttonPathColumn = "ZBUTTONPATH";
  public static String soundPathColumn = "ZSOUNDPATH";
  public static String isLoopingColumn = "ZISLOPPING";
  public static String isFavoriteColumn = "ZISFAVORITE";

  public SoundDao(SQLiteDatabase db)
  {
    this.db = db;
  }

  public Cursor querySounds(SoundFilter filter)
  {
    String[] columns =
    { idColumn, nameColumn, buttonPathColumn, soundPathColumn, isLoopingColumn, isFavoriteColumn, blockedTypeColumn };
    String[] selectionArgs =
    { "1" };
    Cursor cursor;
    if (filter == SoundFilter.FAVORITES_ONLY)
    {
      // The order of replacements matters. pkTable and fkTable are replaced first, so pk and fk
      // then touch only the ON clause, giving ZSOUNDSPATHEX INNER JOIN ZFAVORITES ON
      // (ZSOUNDSPATHEX._id = ZFAVORITES.SOUND_ID).
      String table = "pkTable INNER JOIN fkTable ON (pkTable.pk = fkTable.fk)".replace("pkTable", soundsTable).replace("fkTable", favoritesTable)
          .replace("pk", idColumn).replace("fk", soundIdColumn);
      // Rows are kept only if their blocked type is below 1, so 0 and negative values are listed.
      // Favorites are ordered by ROW_ID, and all sounds by ZPAGEID, then sound path.
      cursor = db.query(table, columns, blockedTypeColumn + "< ?", selectionArgs, null, null, rowIdColumn);
    }
    else cursor = db.query(soundsTable, columns, blockedTypeColumn + "< ?", selectionArgs, null, null, "ZPAGEID," + soundPathColumn);
    return cursor;
  }

  public boolean unblockSound(int soundId)
  {
    db.beginTransaction();

    try
    {
      // Only a row that has this id and a negative value is reset to 0. A non-negative or unknown
      // id changes nothing but still returns true.
      String sql = "update " + soundsTable + " set " + blockedTypeColumn + " = 0 WHERE " + blockedTypeColumn + " < 0 AND " + idColumn + " = " + soundId;
      db.execSQL(sql);
      db.setTransactionSuccessful();
    }
    catch (SQLiteException ex)
    {
      return false;
    }
    finally
    {
      db.endTransaction();
    }

    return true;
  }

  public boolean setFavorite(int soundId, boolean toFavorite)
  {
    try
    {
      if (toFavorite)
      {
        ContentValues values = new ContentValues();
        values.put(soundIdColumn, soundId);
        db.insert(favoritesTable, null, values);
      }
      else
      {
        String whereClause = soundIdColumn + "=?";
        String[] whereArgs =
        { String.valueOf(soundId) };
        // Deletes every favorites row for the id, so any duplicates are removed together.
        db.delete(favoritesTable, whereClause, whereArgs);
      }
      return true;
    }
    catch (SQLiteException ex)
    {
      return false;
    }
  }

  public boolean blockSound(int blockedType)
  {
    db.beginTransaction();

    try
    {
      // Only types 1, 2 and 3 are handled, each turning all rows of that type into its negative.
      // Any other value runs no update but still commits and returns true.
      switch (blockedType)
      {
        case 1:
        {
          String sql = "update " + soundsTable + " set " + blockedTypeColumn + " = -1 WHERE " + blockedTypeColumn + " = 1";
          db.execSQL(sql);
          break;
        }
        case 2:
        {
          String sql = "update " + soundsTable + " set " + blockedTypeColumn + " = -2 WHERE " + blockedTypeColumn + " = 2";
          db.execSQL(sql);
          break;
        }
        case 3:
        {
          String sql = "update " + soundsTable + " set " + blockedTypeColumn + " = -3 WHERE " + blockedTypeColumn + " = 3";
          db.execSQL(sql);
          break;
        }
      }

      db.setTransactionSuccessful();
    }
    catch (SQLiteException ex)
    {
      return false;
    }
    finally
    {
      db.endTransaction();
    }

    return true;
  }

  private final SQLiteDatabase db;
}
