/*
 * Creates the Gallery table in the PuddingCamDB SQLite file on first open, and drops and recreates
 * it when DATABASE_VERSION is raised.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltarix.util.Logger;

final class GalleryDbHelper extends SQLiteOpenHelper
{

    /**
     * Raising this runs onUpgrade, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    
    GalleryDbHelper(Context context)
    {
        super(context, "PuddingCamDB", null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // AUTOINCREMENT keeps each new _id above all earlier ones, which the newest-first ordering
        // by _id in GalleryDatabase relies on.
        db.execSQL("CREATE TABLE Gallery (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, filename VARCHAR, date VARCHAR, datetime DOUBLE, camera INTEGER, film INTEGER, fileurl VARCHAR, postno VARCHAR, latitude DOUBLE, longitude DOUBLE, exposure DOUBLE, photosize INTEGER, photoframe INTEGER, flash INTEGER, etc VARCHAR, ver INTEGER );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.logDebug("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS Gallery");
        onCreate(db);
    }
}
