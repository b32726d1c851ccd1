/*
 * Stores news feed items in one SQLite table keyed by story_id, through a nested SQLiteOpenHelper
 * that creates the table on first use and recreates it on a version change. Callers construct the
 * adapter, call open() to get the writable database held in db, run the insert, delete, lookup and
 * raw query methods, then call close(); every data method uses db, so open() must come first.
 */
package com.ralnedex.divumsql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class RalnedexSQLite {
	private static final String TAG = "RalnedexDBAdapter";

	private static final String DATABASE_NAME = "divumibn";
	private static final String DATABASE_TABLE = "ibnlive";
	private static final int DATABASE_VERSION = 1;

	/**
	 * story_id is the integer primary key, so inserting an id that already exists is rejected
	 * rather than adding a second row.
	 */
	private static final String DATABASE_CREATE = "create table ibnlive (story_id integer primary key, "
			+ "feedtitle text not null, feedbody text, agency text,timestamp text,url text,imageurl text);";

	private final Context context;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public RalnedexSQLite(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Dropping before onCreate is needed because the create statement has no IF NOT EXISTS
			// and would fail on an existing table.
			db.execSQL("DROP TABLE IF EXISTS ibnlive");
			onCreate(db);
		}
	}

	// ---opens the database---
	public RalnedexSQLite open() throws SQLException {
		// db stays null until this runs, which is why open() must precede every other data call.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		DBHelper.close();
	}

	// ---deletes a particular title---
	public boolean deleteFeed(long StoryId) {
		// Because story_id is the primary key, at most one row matches, so true means that row
		// existed and was removed.
		return db.delete(DATABASE_TABLE, "story_id=" + StoryId, null) > 0;
	}

	// ---insert a title via ContentValues---
	public long insertFeed(Integer story_id, String title, String body,
			String agency, String timestamp, String url, String imageurl) {

		ContentValues initialValues = new ContentValues();
		initialValues.put("story_id", story_id);
		initialValues.put("feedtitle", title);
		initialValues.put("feedbody", body);
		initialValues.put("agency", agency);
		initialValues.put("timestamp", timestamp);
		initialValues.put("url", url);
		initialValues.put("imageurl", imageurl);
		// Returns the new row id, or -1 when SQLite rejects the row, for example on a duplicate
		// story_id or a null title.
		return db.insert(DATABASE_TABLE, null, initialValues);

	}

	public Cursor multiValueQuery(String userSQL) {
		// ---runs a raw query, null on failure---
		Cursor cursorResult;
		try {
			cursorResult = db.rawQuery(userSQL, null);
		} catch (Exception e) {
			System.out.println("Error in select all--" + e);
			return null;
		}
		if (cursorResult != null) {
			// Moving to the first row lets callers read columns at once; on an empty result the
			// move fails, so callers should check the count before reading.
			cursorResult.moveToFirst();
		}
		return cursorResult;

	}

	public SQLiteStatement singleValueQuery(String userSQL) {
		SQLiteStatement result;
		try {
			result = db.compileStatement(userSQL);
		} catch (Exception e) {
			System.out.println("User Query Error" + e);
			// Compile errors become a null return, so callers must check for null before executing
			// the statement.
			result = null;
		}
		return result;
	}

	public Cursor getFeed(Integer StoryId) throws SQLException {
		// ---retrieves a particular title---
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
				"story_id", "feedtitle", "feedbody", "agency", "timestamp",
				"url", "imageurl" }, "story_id=" + StoryId, null, null, null,
				null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
