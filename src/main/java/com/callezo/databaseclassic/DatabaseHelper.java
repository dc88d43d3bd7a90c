/*
 * Supplies the database file named by DATABASE_NAME, which SQLiteAssetHelper copies from the app's
 * assets, at the caller's version.
 */
package com.callezo.databaseclassic;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper extends SQLiteAssetHelper 
{
    private static final String DATABASE_NAME = "cjadvals-v14.db";
    public DatabaseHelper(Context context, int dbVersion) 
    {
    	super(context, DATABASE_NAME, null, dbVersion);
    }
 }
