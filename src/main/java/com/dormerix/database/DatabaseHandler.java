/*
 * Reads and writes rows of the SQLite table levels_data_01, one row per level, each mapped to a
 * LevelsData object with an integer Level and seven text columns. open must run before any other
 * call because it sets the database field that every query, insert, update and delete uses. Level
 * values are matched through bound '?' arguments. In getDataFromLevel, the row count from
 * getLevelNumber decides which level numbers are out of range.
 */
package com.dormerix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler {
	

	/**
	 * Null until open is called; close does not reset it.
	 */
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;
	/**
	 * Every query, insert and update targets this table; only clearTable takes its table name from
	 * the caller.
	 */
	private final String TableName = "levels_data_01";

	public DatabaseHandler(Context context) {
		dbHelper = new DatabaseHelper(context);
	  }

	  /**
	   * Must precede all other methods; each call replaces database with the helper's writable
	   * handle.
	   */
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }

	  /**
	   * A null where clause deletes every row of the named table, which need not be TableName.
	   */
	  public void clearTable(String tableName)
	  {
		  database.delete(tableName, null, null);
	  }
	
	  /**
	   * Writes one new row from all eight LevelsData fields; Level is stored as given, so nothing
	   * here stops two rows sharing a Level.
	   */
	  public void insertlevelData(LevelsData myLevelsData) {
	    ContentValues values = new ContentValues();
	 
	    values.put(DatabaseHandler.COLUMN_LEVEL, myLevelsData.Level);
	    values.put(DatabaseHandler.COLUMN_SLOT_ANSWERS, myLevelsData.SlotAnswers);
	    values.put(DatabaseHandler.COLUMN_SLOT_STATE, myLevelsData.SlotState);
	    values.put(DatabaseHandler.COLUMN_SLOT_WORD, myLevelsData.SlotWord);
	    values.put(DatabaseHandler.COLUMN_SlOT_IS_SOLVED_BEFORE, myLevelsData.IsSolvedBefore);
	    values.put(DatabaseHandler.COLUMN_IS_LOCKED, myLevelsData.IsLocked);
	    values.put(DatabaseHandler.COLUMN_RESERVED01, myLevelsData.Reserved01);
	    values.put(DatabaseHandler.COLUMN_RESERVED02, myLevelsData.Reserved02);

	    // Answers is only the null-column hack, which SQLite uses when values is empty; values
	    // always holds eight entries here.
	    database.insert(TableName, DatabaseHandler.COLUMN_ANSWERS, values);
	  }

	  /**
	   * Returns the id of the last row the query yields, or 0 for an empty table, where moveToLast
	   * fails and leaves the cursor before the first row. With no ORDER BY, "last" is whatever
	   * order SQLite returns.
	   */
	  public int GetSuitableIdAfterInsert()
	  {
			int countOfRows = 0;
			Cursor cursor = database.rawQuery("select id FROM " + TableName,null);
			cursor.moveToLast();
			if (!cursor.isBeforeFirst()) {
				countOfRows = cursor.getInt(0);
			}
			cursor.close();
			return countOfRows;
	  }
	  
	  /**
	   * Loads every row into a new list in cursor order; an empty table gives an empty list
	   * because the cursor is then already after the last row.
	   */
	  public List<LevelsData> getAllLevels() {
	    List<LevelsData> levelDataList = new ArrayList<LevelsData>();

	    // The column order here must match the indexes 0 to 7 read by cursorToLevelsData.
	    Cursor cursor = database.rawQuery("select "+
				DatabaseHandler.COLUMN_LEVEL+
				" , " +
				DatabaseHandler.COLUMN_SLOT_ANSWERS + 
				" , " + 
				DatabaseHandler.COLUMN_SLOT_STATE + 
				" , " +
				DatabaseHandler.COLUMN_SLOT_WORD + 
				" , " +
				DatabaseHandler.COLUMN_SlOT_IS_SOLVED_BEFORE + 
				" ," +
				DatabaseHandler.COLUMN_IS_LOCKED + 
				", " +
				DatabaseHandler.COLUMN_RESERVED01 + 
				" , " +
				DatabaseHandler.COLUMN_RESERVED02 + 
	    		  " FROM " + TableName,null);

	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	LevelsData levelData = cursorToLevelsData(cursor);
	      levelDataList.add(levelData);
	      cursor.moveToNext();
	    }
	    // make sure to close the cursor
	    cursor.close();
	    return levelDataList;
	  }
	  /**
	   * Returns null when levelId is not below the row count: with 5 rows, levelId 5 gives 5+1>5
	   * and null, while levelId 4 is looked up by Level. If the count check passes but no row has
	   * that Level, the result is a fresh LevelsData with Level 0 and null strings.
	   */
	  public LevelsData getDataFromLevel(int levelId) {
		  
		    Cursor cursor = database.rawQuery("select "+ DatabaseHandler.COLUMN_LEVEL+" , " +DatabaseHandler.COLUMN_SLOT_ANSWERS + " , " + DatabaseHandler.COLUMN_SLOT_STATE + " , " +
		    DatabaseHandler.COLUMN_SLOT_WORD + " , " + DatabaseHandler.COLUMN_SlOT_IS_SOLVED_BEFORE + "," + DatabaseHandler.COLUMN_IS_LOCKED +" , " + DatabaseHandler.COLUMN_RESERVED01 + " , " +
		    DatabaseHandler.COLUMN_RESERVED02 + " " +" FROM " + TableName + " where "+DatabaseHandler.COLUMN_LEVEL + " = ?" ,
		    		  new String[]{String.valueOf(levelId)});
		    LevelsData myLevelsData = new LevelsData();
		    cursor.moveToFirst(); 
		    // Compares levelId with the total row count, not with the largest Level stored.
		    if(levelId+1>getLevelNumber())
		    {
		    	myLevelsData = null;
		    }
		    else
		    {
		    	if (!cursor.isAfterLast()) {
		    	      myLevelsData.Level = cursor.getInt(0);
		    	      myLevelsData.SlotAnswers = cursor.getString(1);
		    	      myLevelsData.SlotState = cursor.getString(2);
		    	      myLevelsData.SlotWord = cursor.getString(3);
		    	      myLevelsData.IsSolvedBefore = cursor.getString(4);
		    	      myLevelsData.IsLocked = cursor.getString(5);
		    	      myLevelsData.Reserved01 = cursor.getString(6);
		    	      myLevelsData.Reserved02 = cursor.getString(7);
		    	      
		    	    }
		    }
		    // make sure to close the cursor
		    cursor.close();
		    return myLevelsData;
		  }
	  /**
	   * Counts rows by fetching the whole table and reading getCount; an empty table gives 0.
	   */
	  public int getLevelNumber() {
		    Cursor cursor = database.rawQuery("select "+
		DatabaseHandler.COLUMN_LEVEL+
			" , " +
			DatabaseHandler.COLUMN_SLOT_ANSWERS + 
			" , " + 
			DatabaseHandler.COLUMN_SLOT_STATE + 
			" , " +
			DatabaseHandler.COLUMN_SLOT_WORD + 
			" , " +
			DatabaseHandler.COLUMN_SlOT_IS_SOLVED_BEFORE + 
			"," +
			DatabaseHandler.COLUMN_IS_LOCKED+
			" , " +
			DatabaseHandler.COLUMN_RESERVED01 + 
			" , " +
			DatabaseHandler.COLUMN_RESERVED02 + 
    	    " " + 
    	    		" FROM " + TableName, null );
		    int count = cursor.getCount();
		    cursor.close();
		    return count;
		  }
	  /**
	   * Runs the same unfiltered query as getLevelNumber and returns the total row count;
	   * IsSolvedBefore is fetched but not examined.
	   */
	  public int getLastUnsolvedLevel() {
		    Cursor cursor = database.rawQuery("select "+
		    		DatabaseHandler.COLUMN_LEVEL+
		    			" , " +
		    			DatabaseHandler.COLUMN_SLOT_ANSWERS + 
		    			" , " + 
		    			DatabaseHandler.COLUMN_SLOT_STATE + 
		    			" , " +
		    			DatabaseHandler.COLUMN_SLOT_WORD + 
		    			" , " +
		    			DatabaseHandler.COLUMN_SlOT_IS_SOLVED_BEFORE + 
		    			"," +
		    			DatabaseHandler.COLUMN_IS_LOCKED+
		    			" , " +
		    			DatabaseHandler.COLUMN_RESERVED01 + 
		    			" , " +
		    			DatabaseHandler.COLUMN_RESERVED02 + 
		        	    " " + 
		        	    		" FROM " + TableName, null );
		    int count = cursor.getCount();
		    cursor.close();
		    return count;
		  }

	  
	 

	  /**
	   * Overwrites every row whose Level equals level with all eight fields; since Level is
	   * written too, level 3 with myLevelsData.Level 7 moves that row to 7. No matching row
	   * changes nothing.
	   */
	  public void updateOneRowViaLevel(LevelsData myLevelsData, int level) {
		    ContentValues values = new ContentValues();
		    values.put(DatabaseHandler.COLUMN_LEVEL, myLevelsData.Level);
		    values.put(DatabaseHandler.COLUMN_SLOT_ANSWERS, myLevelsData.SlotAnswers);
		    values.put(DatabaseHandler.COLUMN_SLOT_STATE, myLevelsData.SlotState);
		    values.put(DatabaseHandler.COLUMN_SLOT_WORD, myLevelsData.SlotWord);
		    values.put(DatabaseHandler.COLUMN_SlOT_IS_SOLVED_BEFORE, myLevelsData.IsSolvedBefore);
		    values.put(DatabaseHandler.COLUMN_IS_LOCKED, myLevelsData.IsLocked);
		    values.put(DatabaseHandler.COLUMN_RESERVED01, myLevelsData.Reserved01);
		    values.put(DatabaseHandler.COLUMN_RESERVED02, myLevelsData.Reserved02);
		    database.update(TableName, values, DatabaseHandler.COLUMN_LEVEL + " = ?",new String[]{String.valueOf(level)});
		}
	
      /**
       * COLUMN_ANSWERS appears only as the insert null-column hack.
       */
      private static final String COLUMN_LEVEL="Level";
      private static final String COLUMN_ANSWERS="Answers";
      private static final String COLUMN_SLOT_ANSWERS="SlotAnswers";
      private static final String COLUMN_SLOT_STATE="SlotState";
      private static final String COLUMN_SLOT_WORD="SlotWord";
      private static final String COLUMN_SlOT_IS_SOLVED_BEFORE="IsSolvedBefore";
      private static final String COLUMN_IS_LOCKED="IsLocked";
      private static final String COLUMN_RESERVED01="Reserved01";
      private static final String COLUMN_RESERVED02="Reserved02";
	  /**
	   * Reads the current row by position, so the cursor's first eight columns must come in the
	   * order selected by getAllLevels.
	   */
	  private LevelsData cursorToLevelsData(Cursor cursor) {
	    LevelsData myLevelsData = new LevelsData();
	    myLevelsData.Level = cursor.getInt(0);
	    myLevelsData.SlotAnswers = cursor.getString(1);
	    myLevelsData.SlotState = cursor.getString(2);
	    myLevelsData.SlotWord = cursor.getString(3);
	    myLevelsData.IsSolvedBefore = cursor.getString(4);
	    myLevelsData.IsLocked = cursor.getString(5);
	    myLevelsData.Reserved01 = cursor.getString(6);
	    myLevelsData.Reserved02 = cursor.getString(7);
	    return myLevelsData;
	  }
	  
	  /**
	   * True when at least one row has this Level, also with duplicates; false when none.
	   */
	  public Boolean IsLevelExistBefore(int level)
	  {
		  Cursor cursor = database.rawQuery("select "+
					DatabaseHandler.COLUMN_LEVEL+
					" , " +
					DatabaseHandler.COLUMN_SLOT_ANSWERS + 
					" , " + 
					DatabaseHandler.COLUMN_SLOT_STATE + 
					" , " +
					DatabaseHandler.COLUMN_SLOT_WORD + 
					" , " +
					DatabaseHandler.COLUMN_SlOT_IS_SOLVED_BEFORE + 
					" , " +
					DatabaseHandler.COLUMN_IS_LOCKED+
					" , " +
					DatabaseHandler.COLUMN_RESERVED01 + 
					" , " +
					DatabaseHandler.COLUMN_RESERVED02 + 
		    		  " " + " FROM " + TableName +" where "+DatabaseHandler.COLUMN_LEVEL + " = ?",
		    		  new String[]{String.valueOf(level)});
		  Boolean answer;
		  if(cursor.getCount() == 0)
			  answer = false;
		  else
			  answer = true;
		  cursor.close();
		  return answer;
	  }
}
