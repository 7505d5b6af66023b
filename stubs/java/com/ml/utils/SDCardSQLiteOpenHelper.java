// Stand-in for the com.ml utility library's SDCardSQLiteOpenHelper (not served by any registry):
// an open helper whose database file lies in a folder the caller names, such as one on external storage.
package com.ml.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

public abstract class SDCardSQLiteOpenHelper {
    private final File file;
    private final CursorFactory factory;
    private final int version;

    public SDCardSQLiteOpenHelper(String dirPath, String name, CursorFactory factory, int version) {
        this.file = new File(dirPath, name);
        this.factory = factory;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** Opens the file anew (callers close what they get), creating or upgrading it to the version asked for. */
    public synchronized SQLiteDatabase getWritableDatabase() {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, factory);
        int current = db.getVersion();
        if (current != version) {
            db.beginTransaction();
            try {
                if (current == 0) {
                    onCreate(db);
                } else {
                    onUpgrade(db, current, version);
                }
                db.setVersion(version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return db;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }
}
