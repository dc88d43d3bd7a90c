/*
 * Wraps a SQLite database that holds one row per level in a single table. Rows are read and
 * written as LevelsData objects, whose eight fields map one-to-one onto the table's columns.
 * open() must be called first, because it sets the database field that every other method uses;
 * close() then closes the helper. Lookups, updates and existence checks match on the Level column,
 * while counts come from the number of rows a full query returns.
 */
package com.dormerix.databaseclassic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler {

	
	/**
	 * Every query here uses this table except clearTable, which deletes from whatever name it is
	 * given.
	 */
	private final String TableName = "classsic_levels_data_01";
	
	// Database fields
	private SQLiteDatabase database;
	 private DatabaseHelper dbHelper;

	  public DatabaseHandler(Context context) {
		  dbHelper = new DatabaseHelper(context);
	  }

	  /**
	   * Until this runs, database is null, so any query or insert made before it fails.
	   */
	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
	  }
	  
	  public void clearTable( String tableName)
	  {
		  // A null where clause deletes every row, so the table remains but is empty.
		  database.delete(tableName, null, null);
	  }
	  
	  public void insertlevelData(LevelsData levelData)
	  {
		  ContentValues cv = new ContentValues();
		  cv.put("Level", levelData.Level);
		  cv.put("SlotAnswers", levelData.SlotAnswers );
		  cv.put("SlotState", levelData.SlotState );
		  cv.put("SlotWord", levelData.SlotWord );
		  cv.put("IsSolvedBefore", levelData.IsSolvedBefore );
		  cv.put("IsLocked", levelData.IsLocked );
		  cv.put("Reserved01", levelData.Reserved01 );
		  cv.put("Reserved02", levelData.Reserved02 );
		
		  // The second argument only matters for an empty ContentValues, which cannot happen here
		  // because all eight columns are put above.
		  database.insert(TableName, "Answers" ,	 cv );		  
	  }
	  
	  /**
	   * Returns the id of the last row the unordered query yields. On an empty table moveToLast
	   * fails and leaves the cursor before the first row, so the result is 0.
	   */
	  public int GetSuitableIdAfterInsert(){
		  int ID;
		  Cursor cursor = database.rawQuery("select id FROM " + TableName, null);
		  cursor.moveToLast();
		  if(cursor.isBeforeFirst()){
			  // empty table
			  ID=0;
		  }else{
				  ID=cursor.getInt(0);
			  }
		  cursor.close();		  
		  
		  return ID;
	  }
	  
	  public List<LevelsData> getAllLevels()
	  {
		  List<LevelsData> levelDataList = new ArrayList<LevelsData>();
		  Cursor cursor = database.rawQuery("select Level , SlotAnswers , SlotState , SlotWord , IsSolvedBefore ,IsLocked, Reserved01 , Reserved02  FROM "  + TableName,null );
		  
		  // On an empty result moveToFirst fails and isAfterLast is already true, so the method
		  // returns an empty list.
		  cursor.moveToFirst();
		  while(!cursor.isAfterLast()) 
		  {
			  LevelsData levelData = new LevelsData();
			  // Indexes 0 to 7 follow the column order of the select list above; a change to one
			  // must be matched in the other.
			  levelData.Level = cursor.getInt(0);
			  levelData.SlotAnswers = cursor.getString(1);
			  levelData.SlotState = cursor.getString(2);
			  levelData.SlotWord = cursor.getString(3);
			  levelData.IsSolvedBefore = cursor.getString(4);
			  levelData.IsLocked = cursor.getString(5);
			  levelData.Reserved01 = cursor.getString(6);
			  levelData.Reserved02 = cursor.getString(7);			  
			  
			  levelDataList.add(levelData);
			  
			  cursor.moveToNext();
		  }
		  cursor.close();
		  return levelDataList;	
		  
	  }
	  
	  
	  public LevelsData getDataFromLevel(int level)
	  {
		  Cursor cursor = database.rawQuery("select Level , SlotAnswers , SlotState , SlotWord , IsSolvedBefore,IsLocked , Reserved01 , Reserved02  FROM "+ TableName +" where level = ?" ,new String[] {String.valueOf(level)});
		  LevelsData levelData = new LevelsData();
		  // If level+1 passes the count check but no row has that Level, the cursor is empty and
		  // the loop never runs. A fresh LevelsData is then returned, with Level 0 and null
		  // strings.
		  cursor.moveToFirst();
		  
		  // Returns null when level+1 exceeds the row count, so with 10 rows, level 9 is looked up
		  // and level 10 gives null. This compares against a count, not against the stored Level
		  // values.
		  if(level+1>getLevelNumber()){
			  levelData=null;
		  }else{
		  
		  while(!cursor.isAfterLast()) 
		  {			  
			  levelData.Level = cursor.getInt(0);
			  levelData.SlotAnswers = cursor.getString(1);
			  levelData.SlotState = cursor.getString(2);
			  levelData.SlotWord = cursor.getString(3);
			  levelData.IsSolvedBefore = cursor.getString(4);
			  levelData.IsLocked = cursor.getString(5);
			  levelData.Reserved01 = cursor.getString(6);
			  levelData.Reserved02 = cursor.getString(7);
			  
			  // Only the first matching row is read, even if several rows share the level.
			  break;
			 
			  
		  }
		  }
		  
		  cursor.close();
		  return levelData;
		  
	  }
	  
	  /**
	   * Counts rows by fetching them all. getLastUnsolvedLevel runs the same query and returns the
	   * same count.
	   */
	  public int getLevelNumber()
	  {
		  Cursor cursor = database.rawQuery("select Level , SlotAnswers , SlotState , SlotWord , IsSolvedBefore,IsLocked , Reserved01 , Reserved02  FROM "  + TableName,null );
		  int i = cursor.getCount();
		  cursor.close();		  
		  return i;
	  }
	  
	  public int getLastUnsolvedLevel()
	  {
			  Cursor cursor = database.rawQuery("select Level , SlotAnswers , SlotState , SlotWord , IsSolvedBefore,IsLocked , Reserved01 , Reserved02  FROM "  + TableName,null );
			  int i = cursor.getCount();
			  cursor.close();		  
			  return i;
		  }
	  
	  public void updateOneRowViaLevel(LevelsData levedata, int level){	  
			  ContentValues cv = new ContentValues();
			  cv.put("Level", levedata.Level);
			  cv.put("SlotAnswers", levedata.SlotAnswers );
			  cv.put("SlotState", levedata.SlotState );
			  cv.put("SlotWord", levedata.SlotWord );
			  cv.put("IsSolvedBefore", levedata.IsSolvedBefore );
			  cv.put("IsLocked", levedata.IsLocked );
			  cv.put("Reserved01", levedata.Reserved01 );
			  cv.put("Reserved02", levedata.Reserved02 );
				  
			// Every row whose Level equals the level argument gets all eight values, Level
			// included. Passing a levedata.Level different from level therefore renumbers that
			// row.
			database.update(TableName, cv , "Level = ?", new String[] { String.valueOf(level) });
	  }
	  
	  public Boolean IsLevelExistBefore(int level)
	  {
		  Cursor cursor = database.rawQuery("select Level , SlotAnswers , SlotState , SlotWord , IsSolvedBefore , IsLocked , Reserved01 , Reserved02  FROM "+ TableName +" where level = ?" ,new String[] {String.valueOf(level)});
		  Boolean Result;
		  // Any number of matching rows above zero gives true.
		  if(cursor.getCount()==0){
			  Result=false;
		  }else{
			  Result=true;
		  }
		  cursor.close();
		  return Result;
	  }
	  
}
