/*
 * Keeps IMEIs in one local SQLite table, where each row holds an autoincrement id, the IMEI text,
 * a date text and a type text. addIMEI inserts a row, getIMEIDetails reads every row in id order
 * into Imei objects, and removeIMEI deletes rows by IMEI value. Each of the three methods opens
 * its own database handle and closes it before returning, so no handle is held between calls.
 */
package helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dataBinding.Imei;

import java.util.ArrayList;
import java.util.List;

/**
 * IMEIs entered with no network, kept until they are resubmitted from the Pending tab.
 */
public class SQLiteHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and every
     * row kept in it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "pending_imei";
    private static final String TABLE_IMEI = "pending_imei";
    private static final String KEY_ID = "id";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_DATE = "date";
    private static final String KEY_TYPE = "type";

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id only grows, and getIMEIDetails sorts on it to return rows in the
        // order they were inserted.
        db.execSQL("CREATE TABLE " + TABLE_IMEI + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_IMEI + " TEXT," + KEY_DATE + " TEXT," + KEY_TYPE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and then recreating discards the kept rows rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMEI);
        onCreate(db);
    }

    public void addIMEI(String imei, String date, String type) {
        ContentValues values = new ContentValues();
        values.put(KEY_IMEI, imei);
        values.put(KEY_DATE, date);
        values.put(KEY_TYPE, type);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_IMEI, null, values);
        db.close();
    }

    /**
     * The kept IMEIs, oldest first.
     */
    public List<Imei> getIMEIDetails() {
        List<Imei> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The projection order here (imei, date, type) fixes the column indexes 0, 1 and 2 that
        // the loop reads.
        Cursor cursor = db.query(TABLE_IMEI, new String[]{KEY_IMEI, KEY_DATE, KEY_TYPE},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            list.add(new Imei(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public void removeIMEI(String imei) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches on the IMEI value rather than the id, so if two rows hold the same IMEI, both
        // are deleted.
        db.delete(TABLE_IMEI, KEY_IMEI + "=?", new String[]{imei});
        db.close();
    }
}
