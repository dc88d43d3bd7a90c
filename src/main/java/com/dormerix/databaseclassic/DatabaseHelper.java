package com.dormerix.databaseclassic;

import android.content.Context;

/**
 * Player progress of this set, in table classsic_levels_data_01 of its own database file.
 */
public class DatabaseHelper extends com.dormerix.database.DatabaseHelper {

	public DatabaseHelper(Context context) {
		// Its own file and table, so the other sets' progress is left untouched.
		super(context, "classic_levels.db", "classsic_levels_data_01");
	}
}
