/*
 * Reads level content from the SQLite database that DatabaseHelper supplies. Call open first to
 * set the shared database connection that every getter uses, then call the getters, then close.
 * Level arguments are zero-based and are shifted by one to match table ids.
 */
package com.callezo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler {
	 
	private SQLiteDatabase database;

	private DatabaseHelper dbHelper;
	private static String DB_PATH = "";

	public DatabaseHandler(Context context) {

		dbHelper = new DatabaseHelper(context, 1);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		database.close();
	}

	public void clearTable(String Table) {
		database.delete(Table, null, null);
	}
	
	public String getLevelData(int id){
		// Level 0 queries id "1", and level 4 queries id "5".
		String [] selectionArgs = {Integer.toString(id + 1)};
		Cursor cr = database.rawQuery("SELECT data FROM jdata WHERE id=?", selectionArgs);
		// A row with this id must exist; with none, moveToFirst returns false and getString
		// throws.
		cr.moveToFirst();
		String data = cr.getString(0);
		cr.close();
		return data;
	}
	public String getInitialLevelData(int id){
		String [] selectionArgs = {Integer.toString(id + 1)};
		Cursor cr = database.rawQuery("SELECT data FROM jinitdata WHERE id=?", selectionArgs);
		cr.moveToFirst();
		String data = cr.getString(0);
		cr.close();
		return data;
	}

	
	public String getInitialLevelMaskData(int id){
		String [] selectionArgs = {Integer.toString(id + 1)};
		Cursor cr = database.rawQuery("SELECT data FROM jinitmask WHERE id=?", selectionArgs);
		cr.moveToFirst();
		String data = cr.getString(0);
		cr.close();
		return data;
	}
	
	public List<SoalData> getLevelSoalData(int id){
		String [] selectionArgs = {Integer.toString(id + 1)};
		Cursor cr = database.rawQuery("SELECT * FROM jsdata WHERE id=?", selectionArgs);
		
		List<SoalData> ret = new ArrayList<SoalData>();
		// Each matching row becomes one SoalData; with no match the loop never runs and the list
		// comes back empty.
		cr.moveToFirst();
		while (!cr.isAfterLast()) {
			// Columns are read by position from SELECT *: column 1 is the text, and columns 2 to 5
			// fill x, y, alignment and direction in that order.
			ret.add(new SoalData(cr.getString(1), cr.getInt(2), cr.getInt(3), cr.getInt(4), cr.getInt(5)));
			
			cr.moveToNext();
		}
		cr.close();
		return ret;
	}
	public int getLevelCount(){
		Cursor cr = database.rawQuery("SELECT COUNT(*) FROM jdata", null);
		cr.moveToFirst();
		int count = cr.getInt(0);
		cr.close();
		return count;
	}

}
