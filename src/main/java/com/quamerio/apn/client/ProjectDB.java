package com.quamerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.ml.utils.SDCardSQLiteOpenHelper;
import com.ml.utils.StorageUtil;

import java.io.File;

/**
 * Singleton open helper over a database file seeded from the bundled asset of the same name. Every
 * query method opens the database, uses it and closes it before returning.
 */
public class ProjectDB extends SDCardSQLiteOpenHelper {

	static final String DB_FILENAME = "quamerio_avp.dat";

	static ProjectDB instance;
    private static SQLiteDatabase db;
    private String hostPackageName;
	static String DB_DIR = "com.quamerio.data";
	private static final String LOGTAG = LogUtil.makeLogTag(ProjectDB.class);
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * DB_DIR is replaced with the package name on every call, but the directory is chosen only
	 * while instance is null. Later calls return the first instance whatever context they pass.
	 * With storage mounted, the path is the external storage root plus the package name.
	 */
	public static synchronized ProjectDB getInstance(Context context) {
		DB_DIR = context.getPackageName();
		if (instance == null) {
			String dbDirFullPath;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {//Use external files directory
				dbDirFullPath = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
						+ File.separator
						+ DB_DIR ;
			}
			else {//Use internal files directory
				dbDirFullPath = "data"+File.separator+"data"+File.separator+ context.getPackageName()+File.separator  + DB_DIR;
			}
			instance = new ProjectDB(context, dbDirFullPath);
		}
		return instance;
	}
    public static synchronized ProjectDB getInstance() {
        return instance;
    }
	/**
	 * init runs before any getReadableDatabase or getWritableDatabase call can open the file, so
	 * the seeded copy is already in place.
	 */
	private ProjectDB(Context context , String dbDirFullPath) {
		super(dbDirFullPath, DB_FILENAME, null, 1);
		init(context);
		instance = this;
	}

	/**
	 * Rebuilds the same directory getInstance passed to the superclass. The two must stay in step,
	 * or the asset is copied where the helper does not look.
	 */
	private void init(Context ctx) {
		String dbDirFullPath;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dbDirFullPath = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
					+ File.separator
					+ DB_DIR ;
		}
		else {
			dbDirFullPath = "data"+File.separator+"data"+File.separator+ ctx.getPackageName()+File.separator + DB_DIR;
		}

		File f = new File(dbDirFullPath);
		f.mkdirs();
		String projectDBName = dbDirFullPath + File.separator
				+ DB_FILENAME;
		f = new File(projectDBName);
		// Seed the database from the bundled asset on first use
		if (!f.exists()) {
			// A failed copy is only printed. Since onCreate creates no tables, later queries then
			// fail inside their try blocks and return their failure values.
			try {
				StorageUtil.copyAssetToDesc(ctx, DB_FILENAME, projectDBName);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else{
			Log.d("LOGTAG","project is exist");
		}
	}

    /**
     * Returns packageName from the first row matching appID. Returns null for a blank appID, no
     * match or any error.
     */
    public synchronized String getPackageName(String appID) {

        if (appID == null || appID.trim().length() <= 0)
            return null;

        SQLiteDatabase db = getReadableDatabase();
        if (db == null)
            return null;
        Cursor cursor = null;
        String resultStr = null;
        try {
            cursor = db.rawQuery(
                    "select packageName from project where appID=?",
                    new String[]{appID});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                System.out.println(cursor.toString());
                resultStr = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultStr = null;
        } finally {
            if (cursor != null)
                cursor.close();
            // Closing here means every call reopens the database. The methods are synchronized, so
            // one call cannot close it under another.
            db.close();
        }

        return resultStr;
    }

    /**
     * replace inserts a row, or overwrites a row it conflicts with on a table constraint. Its
     * result is the row ID or -1, so true means a row was written. A null packageName is stored as
     * NULL.
     */
    public synchronized boolean putProject(String appID, String packageName) {
        if (appID == null || appID.trim().length() <= 0)
            return false;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            System.out.println("DB is null");
            return false;
        }
        long result = -1;
        try {
            ContentValues v = new ContentValues();
            v.put("appID", appID);
            v.put("packageName", packageName);
            result = db.replace("project", null, v);
            System.out.println("DB insert result:" + result);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        } finally {
            db.close();
        }

        return (result >= 0);
    }

    /**
     * True whenever the delete ran, including when no row matched (result 0). False only for a
     * blank appID, no database or an exception.
     */
    public synchronized boolean deleteProject(String appID) {
        if (appID == null || appID.trim().length() <= 0)
            return false;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            System.out.println("DB is null");
            return false;
        }
        int result = -1;
        try {
            String[] s = {appID};
            result = db.delete("project", "appID=?", s);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        return (result >= 0);
    }

    public synchronized boolean deleteAllProject() {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            System.out.println("DB is null");
            return false;
        }
        int result = -1;
        try {
            // Passing "1" as the where clause matches every row and makes delete report how many
            // rows were removed.
            result = db.delete("project", "1", null);
            System.out.println("DB delete result:" + result);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        return (result >= 0);
    }

    /**
     * -1 means no database, no result row or a failed query; otherwise the value is the row count.
     */
    public synchronized int getCount() {
        SQLiteDatabase db = getReadableDatabase();
        if (db == null) {
            System.out.println("DB is null");
            return -1;
        }
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = db.rawQuery("select count(*) from project", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            } else {
                count = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = -1;
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return count;
    }

    public synchronized boolean putAVPKey(String key, String value) {
        if (key == null || key.trim().length() <= 0)
            return false;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            System.out.println("DB is null");
            return false;
        }
        long result = -1;
        try {
            ContentValues v = new ContentValues();
            v.put("key", key);
            v.put("value", value);
            result = db.replace("avp", null, v);
            System.out.println("DB insert result:" + result);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        } finally {
            db.close();
        }

        return (result >= 0);
    }

    /**
     * Returns the value from the first row with this key. Returns null when the key is blank or
     * absent, or on error.
     */
    public synchronized String getAVPValue(String key) {

        if (key == null || key.trim().length() <= 0)
            return null;

        SQLiteDatabase db = getReadableDatabase();
        if (db == null)
            return null;

        String resultStr = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select value from avp where key=?", new String[]{key});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                System.out.println(cursor.toString());
                resultStr = cursor.getString(0);
            }
        } catch (Exception e) {
            resultStr = null;
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }

        return resultStr;
    }

    public synchronized String getAVPValue(String key, String defaultValue) {

        String v = getAVPValue(key);
        if (v == null)
            return defaultValue;
        else
            return v;
    }

    /**
     * A missing key gives null, which parseInt rejects, so absent, blank and non-numeric values
     * all fall back to defaultValue. "42" gives 42; "4.2" gives the default.
     */
    public synchronized int getAVPValueInt(String key, int defaultValue) {

        try {
            return Integer.parseInt(getAVPValue(key));
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public synchronized long getAVPValueLong(String key, long defaultValue) {

        try {
            return Long.parseLong(getAVPValue(key));
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public synchronized double getAVPValueDouble(String key, double defaultValue) {

        try {
            return Double.parseDouble(getAVPValue(key));
        } catch (Exception e) {

        }
        return defaultValue;
    }

    /**
     * Only "true" or "1", trimmed and in any case, return true. Anything else, including "false"
     * or "0", returns defaultValue, so with a default of true this never returns false.
     */
    public synchronized boolean getAVPValueBoolean(String key, boolean defaultValue) {

        String v = getAVPValue(key, null);
        if (v != null) {
            v = v.trim();
            if (v.equalsIgnoreCase("TRUE") || v.equalsIgnoreCase("1"))
                return true;
        }
        return defaultValue;
    }

    public synchronized boolean deleteAVPKey(String key) {
        if (key == null || key.trim().length() <= 0)
            return false;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            System.out.println("DB is null");
            return false;
        }
        int result = -1;
        try {
            String[] s = {key};
            result = db.delete("avp", "key=?", s);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        return (result >= 0);
    }

}
