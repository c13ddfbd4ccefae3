/*
 * Builds the objects the whole process shares when the app starts: one single-shot player, one
 * loop player, and a data-access object over the SQLite database. onCreate creates both players
 * first, then calls initDatabase, which runs the helper's upgrade step and opens the database. The
 * repository is built only when both steps succeed. Activities read these objects through the
 * getters. getRepository returns null after a failed setup, and the two activities shown check for
 * that and finish.
 */
package com.dalriria.soundboard;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.dalriria.soundboard.audio.LoopPlayer;
import com.dalriria.soundboard.audio.SingleShotPlayer;
import com.dalriria.soundboard.data.SoundDao;
import com.dalriria.soundboard.data.SoundDatabaseHelper;
import com.dalriria.soundboard4.R;

public class SoundboardApplication extends Application
{
    private SoundDao repository;

    private SQLiteDatabase database;

    private SingleShotPlayer singleShotPlayer;

    private LoopPlayer loopPlayer;

    /**
     * Returns false if the upgrade step throws, and then the open is never tried. It also returns
     * false if the open throws. It returns true only when the database field holds an opened
     * database.
     */
    private boolean initDatabase()
    {
        boolean succeeded = false;
        SoundDatabaseHelper databaseHelper = new SoundDatabaseHelper(getApplicationContext());
        try
        {
            // The two results only choose which message is logged, and both let setup continue to
            // the open.
            if (databaseHelper.upgradeDatabase())
            {
                Log.i("TEST", "Database created from assets");
            }
            else
            {
                Log.d("TEST", "Database already created");
            }
        }
        catch (Exception createException)
        {
            Log.e("TEST", "Failed to create database", createException);
            return succeeded;
        }
        try
        {
            database = databaseHelper.openDatabase();
            succeeded = true;
        }
        catch (Exception openException)
        {
            Log.e("TEST", "Failed to open database", openException);
        }
        return succeeded;
    }

    /**
     * Null when database setup failed in onCreate, so callers must check before they use it.
     */
    public SoundDao getRepository()
    {
        return repository;
    }

    public SingleShotPlayer getSingleShotPlayer()
    {
        return singleShotPlayer;
    }

    public LoopPlayer getLoopPlayer()
    {
        return loopPlayer;
    }

    @Override
    public void onCreate()
    {
        singleShotPlayer = new SingleShotPlayer();
        loopPlayer = new LoopPlayer();
        if (initDatabase())
        {
            // On failure the repository stays null and a long toast reports it.
            repository = new SoundDao(database);
        }
        else
        {
            Log.e("TEST", "Application panic: failed to initialize database");
            Toast.makeText(this, getString(R.string.failed_to_initialize_db), Toast.LENGTH_LONG).show();
        }
    }
}
