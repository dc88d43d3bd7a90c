package com.telrario.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrario.jadval.R;

/**
 * Start screen: opens each crossword set's game, which continues the player's last level.
 */
public class FirstActivity extends Activity {

	/**
	 * Preference key under which the games store their open time, in seconds.
	 */
	public static String TimeDatabaseString = "OpenTime01";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
	}

	// levelData is cleared as the level select screens do, so the game runs HandleLevelData.
	public void Jadval1Button(View v) {
		GameActivity.levelData = null;
		// levelData is static, so without the reset above the set would reopen the level it showed
		// last.
		startActivity(new Intent(this, GameActivity.class));
	}

	public void Jadval2Button(View v) {
		// The same reset for the second set's static level.
		GameActivityJadval2.levelData = null;
		startActivity(new Intent(this, GameActivityJadval2.class));
	}

	public void ClassicButton(View v) {
		// The same reset for the classic set's static level.
		GameActivityClassic.levelData = null;
		startActivity(new Intent(this, GameActivityClassic.class));
	}
}
