package com.dormerix.database2;

import android.content.Context;

/**
 * Player progress of this set, in table jadval2_levels_data_01 of its own database file.
 */
public class DatabaseHelper extends com.dormerix.database.DatabaseHelper {

	/**
	 * A separate database file, so this set's progress never mixes with the other sets'.
	 */
	public DatabaseHelper(Context context) {
		super(context, "jadval2_levels.db", "jadval2_levels_data_01");
	}
}
