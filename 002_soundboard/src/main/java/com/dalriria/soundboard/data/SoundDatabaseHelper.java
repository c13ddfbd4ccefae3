/*
 * Keeps the app's SQLite file in step with a pre-built copy shipped in assets, carrying the
 * favorites across a version change. upgradeDatabase reads the stored version. If the file is
 * missing or older than DATABASE_VERSION, it saves the favorite ids, copies the asset over the
 * file and inserts the ids again. openDatabase then opens that file directly. lastVersion and
 * favoriteIds are filled and read within upgradeDatabase.
 */
package com.dalriria.soundboard.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalriria.soundboard.util.StreamUtilities;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SoundDatabaseHelper extends SQLiteOpenHelper
{
  static final String DATABASE_NAME = "db.sqlite";
  static final int DATABASE_VERSION = 3;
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

  public SoundDatabaseHelper(Context context)
  {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  /**
   * The app's database file, for example /data/data/<package>/databases/db.sqlite: the same file
   * that deleteDatabase(DATABASE_NAME) removes.
   */
  private static String databasePath(Context context)
  {
    return context.getDatabasePath(DATABASE_NAME).getPath();
  }

  /**
   * Opening read-only throws SQLiteException when the file is absent or unreadable, which counts
   * as missing. On success the stored user version is kept in lastVersion for upgradeDatabase.
   */
  private boolean databaseExists()
  {
    boolean exists = true;
    SQLiteDatabase database;
    try
    {
      database = SQLiteDatabase.openDatabase(databasePath(context), null, SQLiteDatabase.OPEN_READONLY);
      lastVersion = database.getVersion();
    }
    catch (SQLiteException ex)
    {
      return false;
    }
    database.close();
    return exists;
  }

  private void copyDatabaseFromAssets() throws IOException
  {
    InputStream databaseInput = context.getAssets().open(DATABASE_NAME);
    try
    {
      String databasePath = databasePath(context);
      OutputStream databaseOutput = new FileOutputStream(databasePath);
      try
      {
        StreamUtilities.copyStream(databaseInput, databaseOutput);
      }
      finally
      {
        databaseOutput.close();
      }
    }
    finally
    {
      databaseInput.close();
    }
  }

  public SQLiteDatabase openDatabase()
  {
    return SQLiteDatabase.openDatabase(databasePath(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
  }

  public boolean upgradeDatabase() throws IOException
  {
    boolean updated = false;
    boolean exists = databaseExists();
    // With DATABASE_VERSION 3, a file at version 2 is replaced. A file at version 3 or above is
    // left alone, and the method returns false.
    if (exists && lastVersion < DATABASE_VERSION)
    {
      try
      {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(databasePath(context), null, SQLiteDatabase.OPEN_READONLY);
        String[] columns = {idColumn};
        Cursor cursor = database
            .query(
                "pkTable INNER JOIN fkTable ON (pkTable.pk = fkTable.fk)".replace("pkTable", soundsTable).replace("fkTable", favoritesTable)
                    .replace("pk", idColumn).replace("fk", soundIdColumn), columns, null, null, null, null, rowIdColumn);
        // If the cursor is empty, getCount is 0 and the loop never reads. isLast stops the loop
        // before it moves past the final row.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++)
        {
          favoriteIds.add(cursor.getInt(cursor.getColumnIndex(idColumn)));
          if (cursor.isLast()) break;
          cursor.moveToNext();
        }
        cursor.close();
        database.close();
      }
      catch (SQLiteException ex)
      {
        // A failed read is only printed. The file is still deleted and copied again, keeping just
        // the ids read so far.
        ex.printStackTrace();
      }

      context.deleteDatabase(DATABASE_NAME);
      exists = false;
    }

    if (!exists)
    {
      // getWritableDatabase makes the helper create the database file and its directory.
      // FileOutputStream needs that directory before it can overwrite the file with the asset.
      getWritableDatabase().close();
      copyDatabaseFromAssets();
      updated = true;

      // The saved ids are inserted into the favorites table of the fresh copy. On a first install
      // the list is empty and this step is skipped.
      if (favoriteIds.size() > 0)
      {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath(context), null, SQLiteDatabase.OPEN_READWRITE);
        for (int i = 0; i < favoriteIds.size(); i++)
        {
          ContentValues values = new ContentValues();
          values.put(soundIdColumn, favoriteIds.get(i));
          db.insert(favoritesTable, null, values);
        }
        db.close();
      }
    }

    // True means the asset was copied, either on a first install or after an older version was
    // replaced.
    return updated;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // Copy the pre-built database from assets instead
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Remove the old database and copy the pre-built database from assets instead
  }

  private final Context context;
  private int lastVersion = -1;
  private ArrayList<Integer> favoriteIds = new ArrayList<Integer>();
}
