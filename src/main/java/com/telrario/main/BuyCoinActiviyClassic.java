package com.telrario.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.telrario.jadval.R;

/**
 * The classic game's coin store: BuyCoinActiviy2's store, crediting and showing the classic
 * balance.
 */
public class BuyCoinActiviyClassic extends BuyCoinActiviy2 {

	@Override
	public void AddScore(int inScore) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.purchase);
			mediaPlayer.setVolume(0.5f, 0.5f);
			mediaPlayer.start();
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		int Score = preferences.getInt(GameActivityClassic.ScoreDatabaseString, -2) + inScore;
		preferences.edit().putInt(GameActivityClassic.ScoreDatabaseString, Score).commit();
		CustomToastShow(String.valueOf(inScore) + " سکه دریافت شد!");
		onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView score = (TextView) findViewById(R.id.score);
		score.setText(String.valueOf(PreferenceManager.getDefaultSharedPreferences(this)
				.getInt(GameActivityClassic.ScoreDatabaseString, -1)));
	}
}
