package com.dormerix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Player progress: one row per level reached, in table levels_data_01. The other sets' helpers
 * reuse it with their own database file and table name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Version 1 is passed to SQLiteOpenHelper, which calls onCreate only for a database file that
	 * does not exist yet.
	 */
	private static final int DATABASE_VERSION = 1;
	private final String tableName;

	public DatabaseHelper(Context context) {
		this(context, "levels.db", "levels_data_01");
	}

	/**
	 * Each set passes its own file and table, so the sets keep separate progress. tableName goes
	 * straight into the SQL below, so it must be a plain identifier.
	 */
	protected DatabaseHelper(Context context, String databaseName, String tableName) {
		super(context, databaseName, null, DATABASE_VERSION);
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + tableName + " (id INTEGER PRIMARY KEY AUTOINCREMENT, Level INTEGER,"
				+ " Answers TEXT, SlotAnswers TEXT, SlotState TEXT, SlotWord TEXT, IsSolvedBefore TEXT,"
				+ " IsLocked TEXT, Reserved01 TEXT, Reserved02 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
