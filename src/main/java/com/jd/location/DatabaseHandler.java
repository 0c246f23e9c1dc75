/*
 * Stores location records waiting for upload in a single SQLite table, gis_loc, each row holding
 * an upload string, a create time and a status. Callers add rows, read the row count, the first
 * row or up to ten rows, and delete rows by id. Each method opens the writable database and closes
 * it in finally, so no connection stays open between calls. Exceptions are swallowed and printed
 * only in debug mode: reads then return 0, null or an empty list, and writes are silently lost.
 */
package com.jd.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    public static final String KEY_CREATE_TIME = "createTime";
    public static final String KEY_ID = "id";
    public static final String KEY_STATUS = "status";
    public static final String KEY_UPLOAD_STR = "uploadStr";
    private static final String DATABASE_NAME = "dj_location.db";
    /**
     * Raising this triggers onUpgrade, which drops the table and discards every queued record.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_GIS = "gis_loc";
    private static final String TAG = "DatabaseHandler";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The id is not written; because it is declared INTEGER PRIMARY KEY, SQLite assigns it on
     * insert.
     */
    public void addLocation(GisLocation location) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_UPLOAD_STR, location.getUploadStr());
            contentValues.put(KEY_CREATE_TIME, location.getCreateTime());
            contentValues.put(KEY_STATUS, Integer.valueOf(location.getStatus()));
            db.insert(TABLE_GIS, null, contentValues);
        } catch (Exception e) {
            if (JDEBUG.DEBUG)
                e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }

    public void deleteLocation(GisLocation location) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            String tag = TAG;
            LocUtils.logd(tag, "location delete id:" + location.getId());
            // Deletes by id only; an id with no row deletes nothing and raises no error.
            db.delete(TABLE_GIS, "id = ?", new String[]{String.valueOf(location.getId())});
        } catch (Exception e) {
            if (JDEBUG.DEBUG)
                e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Counts by opening a cursor over every row; 0 is returned both for an empty table and after
     * an error.
     */
    public int getAllCount() {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        try {
            Cursor cursor = db.query(TABLE_GIS,
                    new String[]{KEY_ID, KEY_UPLOAD_STR,
                            KEY_CREATE_TIME, KEY_STATUS}, null,
                    null, null, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            if (JDEBUG.DEBUG)
                e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    /**
     * Limit "1" with no ORDER BY, so SQL does not fix which row comes back; the loop runs at most
     * once, and null means an empty table or an error.
     */
    public GisLocation getFirstRecord() {
        GisLocation gisLocation = null;
        SQLiteDatabase db = getWritableDatabase();
        try {
            Cursor cursor = db.query(TABLE_GIS,
                    new String[]{KEY_ID, KEY_UPLOAD_STR, KEY_CREATE_TIME, KEY_STATUS},
                    null, null, null, null, null, "1");
            if (cursor.moveToFirst()) {
                do {
                    gisLocation = new GisLocation();
                    gisLocation.setId(cursor.getInt(0));
                    gisLocation.setUploadStr(cursor.getString(1));
                    gisLocation.setCreateTime(cursor.getString(2));
                    gisLocation.setStatus(cursor.getInt(3));
                    String str = TAG;
                    LocUtils.logd(str, "location get first id:" +
                            gisLocation.getId() +
                            ",time:" +
                            gisLocation.getCreateTime());
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            if (JDEBUG.DEBUG)
                e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return gisLocation;
    }

    /**
     * At most ten rows, with no ORDER BY, so SQL does not fix their order; the list is empty when
     * the table is empty or the query fails.
     */
    public ArrayList<GisLocation> getLimitLocationList() {
        ArrayList<GisLocation> arrayList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        try {
            Cursor cursor = db.query(TABLE_GIS,
                    new String[]{KEY_ID,
                            KEY_UPLOAD_STR,
                            KEY_CREATE_TIME, KEY_STATUS}, null,
                    null, null, null, null, "10");
            if (cursor.moveToFirst()) {
                do {
                    GisLocation location = new GisLocation();
                    location.setId(cursor.getInt(0));
                    location.setUploadStr(cursor.getString(1));
                    location.setCreateTime(cursor.getString(2));
                    location.setStatus(cursor.getInt(3));
                    String tag = TAG;
                    LocUtils.logd(tag, "location get id:" + location.getId() + ",time:" + location.getCreateTime());
                    arrayList.add(location);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            if (JDEBUG.DEBUG)
                e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return arrayList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE gis_loc(" +
                        KEY_ID + " INTEGER PRIMARY KEY," +
                        KEY_UPLOAD_STR + " TEXT," +
                        KEY_CREATE_TIME + " TEXT," +
                        KEY_STATUS + " INTEGER" + ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Upgrade drops and recreates the table, losing all stored rows rather than migrating
        // them.
        db.execSQL("DROP TABLE IF EXISTS gis_loc");
        onCreate(db);
    }
}
