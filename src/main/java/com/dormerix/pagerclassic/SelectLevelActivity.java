/*
 * Shows puzzle levels in pages of 36 through a ViewPager with a circle indicator, and opens the
 * game activity for a chosen level. onCreate loads the font, reads "last_level" from the intent
 * (falling back to the database's last unsolved level) and calls SetPage, which sizes the adapter
 * from a level count and turns to the page holding that level. LevelButton turns a button tag plus
 * the current page offset into a level number and starts the game only for levels below the
 * database's level number. Other handlers go back, open the store, rate, share the installed APK,
 * or show a settings dialog that toggles a graphics preference.
 */
package com.dormerix.pagerclassic;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrario.jadval.R;
import com.telrario.main.BuyCoinActiviyClassic;
import com.telrario.main.FirstActivity;
import com.telrario.main.GameActivity;
import com.telrario.main.GameActivityClassic;
import com.viewpagerindicator.CirclePageIndicator;
import com.dormerix.databaseclassic.DatabaseHandler;
import com.dormerix.databaseclassic.LevelsData;

import java.io.File;
import java.util.List;

public class SelectLevelActivity extends BaseSampleActivity{

	/**
	 * Time of the last toast shown by CustomToat; null until the first one.
	 */
	private Time oldTime=null;
	/**
	 * Opened and closed around each group of queries rather than held open.
	 */
	DatabaseHandler db;
	private SharedPreferences preferences;
	private int seasonNumber;
	/**
	 * Static and replaced on each SettingDialog call; the dialog's button listeners dismiss it
	 * through this field.
	 */
	public static Dialog MainDialog;
	/**
	 * Level used to pick the start page; -1 means the intent carried none.
	 */
	private int lastLevel;
	/**
	 * Set to this activity in onCreate; SettingDialog loads its font asset through it.
	 */
	public static Context context;
	private MediaPlayer mediaPlayer;
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_level);
		db=new DatabaseHandler(this);
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		context=this;
        
		Typeface type=Typeface.createFromAsset(getAssets(),"fonts/nazanin.ttf");
		TextView tv=(TextView)findViewById(R.id.score);
		tv.setTypeface(type);
		lastLevel=getIntent().getIntExtra("last_level", -1);
		// Resets GameActivityClassic's static level data to null before any level is chosen here.
		GameActivityClassic.levelData=null;
		// Filling lastLevel here means SetPage's own -1 fallback runs only if the database also
		// returns -1.
		if(lastLevel==-1){
			db.open();
			lastLevel=db.getLastUnsolvedLevel();
			db.close();
		}
		SetPage();
    }
	/**
	 * Each level button's tag holds its index on the page as a string; adding page times 36 gives
	 * the level. E.g. tag "5" on page 2 gives 5 + 72 = 77, which opens only if getLevelNumber()
	 * returns more than 77; the game is started with that row's Level and this activity finishes.
	 */
	public void LevelButton(View v){
		db.open();
		int levelNumber=db.getLevelNumber();
		int pageStart=mPager.getCurrentItem()*36;
		if(levelNumber>Integer.valueOf((String)v.getTag())+pageStart){

			LevelsData l=db.getDataFromLevel(Integer.valueOf((String)v.getTag())+pageStart);
			Log.d("leveaaaa",String.valueOf(l.Level));
			Intent intent=new Intent(this, GameActivityClassic.class);
			intent.putExtra("level", l.Level);
			startActivity(intent);
			db.close();
			finish();
			
		}else{
			// Locked level: the message goes through CustomToat, so repeated taps within the
			// throttle window show nothing.
			CustomToat(this, "قفله");
		}
		db.close();
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		// Re-reads the score from preferences on every resume, so values changed in other
		// activities show on return; -1 is shown if the key is absent.
		super.onResume();
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		TextView score=(TextView)findViewById(R.id.score);
		score.setText(String.valueOf(preferences.getInt(GameActivityClassic.ScoreDatabaseString, -1)));
	}

	

	/**
	 * Starts FirstActivity and finishes this one; onBackPressed calls it with a null view, which
	 * it never reads.
	 */
	public void BackButton(View v){
		Intent intent=new Intent(this, FirstActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Throttles repeated toasts: the first one always shows, and later ones only when more than 3
	 * whole seconds have passed since the last shown one.
	 */
	private void CustomToat(Context context,String msg){
		
		Time t=new Time();
		t.setToNow();
		if(oldTime==null){
			CustomToastShow(msg);
			oldTime=t;
		}else if(oldTime!=null&& abs((int) ((t.toMillis(false) - oldTime.toMillis(false)) / 1000))>3){
			CustomToastShow(msg);
			oldTime=t;
		}
	}
	
	private int abs(int i) {
		return i <= 0 ? -i : i;
	}
	
	/**
	 * Long toast with no throttle; ShareButton calls it directly.
	 */
	public void CustomToastShow(String text){
		Toast toast=Toast.makeText(this, text, Toast.LENGTH_LONG );
		toast.show();
	}
	/**
	 * Page count comes from the level count in com.callezo.databaseclassic, but the start page
	 * comes from com.dormerix.databaseclassic.
	 */
	public void SetPage() {

		com.callezo.databaseclassic.DatabaseHandler odb=new com.callezo.databaseclassic.DatabaseHandler(this);
  		odb.open();
  		int levelCount=odb.getLevelCount();
  		odb.close();
        // The adapter starts with zero pages; setCount below gives the real count once the
        // indicator is attached.
        mAdapter = new TestFragmentAdapter(getSupportFragmentManager(),0);
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        CirclePageIndicator iconIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator = iconIndicator;
        iconIndicator.setViewPager(mPager);
        // Radius and stroke are 5 and 2 density-independent pixels; at density 2.0 they become 10
        // px and 4 px.
        final float density = getResources().getDisplayMetrics().density;
        iconIndicator.setRadius(5 * density);
        iconIndicator.setPageColor(0xFFFFFFFF);
        iconIndicator.setFillColor(0xFF888888);
        iconIndicator.setStrokeColor(0xFF000000);
        iconIndicator.setStrokeWidth(2 * density);
        
        db.open();
        // Ceiling division into pages of 36: 36 levels give 35/36 + 1 = 1 page, 37 give 2, and a
        // count of 0 still gives 1.
        mAdapter.setCount((levelCount-1)/36+1);
        // Page index is level / 36, so level 35 lands on page 0 and level 36 on page 1, matching
        // LevelButton's page * 36 offset.
        if(lastLevel==-1)
        	mPager.setCurrentItem(db.getLastUnsolvedLevel()/36);
        else
        	mPager.setCurrentItem(lastLevel/36);
        
        
        db.close();
        
    }

	
	/**
	 * True only when an active network exists and is connected or connecting; false when there is
	 * no active network.
	 */
	public boolean isConnectedToInternet(){

		ConnectivityManager conManager=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo=conManager.getActiveNetworkInfo();

		return netInfo != null && netInfo.isConnectedOrConnecting();

	}

	@Override
	public void onStart() {
	  super.onStart();
	
	}
	@Override
	public void onBackPressed() {
		 BackButton(null);
	}
	public void StoreButton(View v) {
		Intent intent=new Intent(this, BuyCoinActiviyClassic.class);
		startActivity(intent);
		overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_left_activity);
	}
	/**
	 * Tries an ACTION_EDIT intent for the store page; if no activity handles it, retries with
	 * ACTION_VIEW on the same URI.
	 */
	public void RateButton(View v){
		Intent browserIntent = new Intent(
				Intent.ACTION_EDIT,
				Uri.parse("http://cafebazaar.ir/app/com.telrario.jadval/?l=fa"));
		try {
			startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, browserIntent.getData()));
		}
	}
	/**
	 * Walks installed apps, skipping those flagged as system or updated system apps, and stops at
	 * the first APK path that contains the app's package string; that file is then sent with
	 * ACTION_SEND under an image MIME type.
	 */
	public void ShareButton(View v){
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm
				.getInstalledApplications(0);	
		String sourceDir = null;
		// find the installed APK of this app so it can be shared
		for (ApplicationInfo packageInfo : packages) {
			if ((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
					|| (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
				continue;
			sourceDir = packageInfo.sourceDir;
			if (sourceDir.contains("com.telrario.jadval"))
				break;
		}
		CustomToastShow("\u00d9?\u00d8\u00a7\u00db\u0152\u00d9\u201e \u00d9\u2020\u00d8\u00b5\u00d8\u00a8 \u00d8\u00a8\u00d8\u00b1\u00d9\u2020\u00d8\u00a7\u00d9\u2026\u00d9\u2021 \u00d8\u00b1\u00d8\u00a7 \u00d8\u00a7\u00d8\u00b2 \u00d8\u00b7\u00d8\u00b1\u00db\u0152\u00d9\u201a \u00d8\u00a8\u00d9\u201e\u00d9\u02c6\u00d8\u00aa\u00d9\u02c6\u00d8\u00ab \u00d8\u0152 \u00d8\u00a7\u00db\u0152\u00d9\u2026\u00db\u0152\u00d9\u201e \u00db\u0152\u00d8\u00a7 \u00d8\u00ba\u00db\u0152\u00d8\u00b1\u00d9\u2021\u00d8\u0152 \u00d8\u00a8\u00d8\u00b1\u00d8\u00a7\u00db\u0152 \u00d8\u00af\u00d9\u02c6\u00d8\u00b3\u00d8\u00aa\u00d8\u00a7\u00d9\u2020\u00d8\u00aa\u00d8\u00a7\u00d9\u2020 \u00d8\u00a8\u00d9?\u00d8\u00b1\u00d8\u00b3\u00d8\u00aa\u00db\u0152\u00d8\u00af.");
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND); 
        intent.setType("image/*"); //切记需要设置MIME类型
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceDir)));        
        startActivity(intent);
	}
	public void SettingButton(View v){
		 SettingDialog();
	}
	/**
	 * Builds a new untitled dialog with a transparent background on each call, with graphics
	 * toggle, share and cancel buttons all using the same font.
	 */
	private void SettingDialog() {
		
		 MainDialog=new Dialog(this);
		 MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 MainDialog.setContentView(R.layout.setting_dialog);
		 MainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		 
		 
		 MainDialog.setCancelable(true);
		 
		 final SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(this);
		 
		 Typeface type=Typeface.createFromAsset(context.getAssets(), "fonts/nazanin.ttf");
		 TextView tv=(TextView)MainDialog.findViewById(R.id.helpText);
		 tv.setTypeface(type);
		 final Button Graphic=(Button)MainDialog.findViewById(R.id.graphic);
		 	// The label follows the stored flag; the listener below flips the flag, commits it at
		 	// once and swaps the label, so label and preference stay in step.
		 	if(preferences.getBoolean(GameActivity.IsOldString, false)){
			 	Graphic.setText("غیر فعال");
		 	}else{
			 	Graphic.setText("فعال");
		 	}
		 Graphic.setTypeface(type);
		 Graphic.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				 if(preferences.getBoolean(GameActivity.IsOldString, false)){
					 	SharedPreferences.Editor editor =preferences.edit();
						editor.putBoolean(GameActivity.IsOldString, false);
						editor.commit();
						Graphic.setText("فعال");
					}else{
					 	SharedPreferences.Editor editor =preferences.edit();
						editor.putBoolean(GameActivity.IsOldString, true);
						editor.commit();
						Graphic.setText("غیر فعال");
					}
			}
			 
		 });
		 Button Share=(Button)MainDialog.findViewById(R.id.share);
		 Share.setTypeface(type);
		 Share.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Dismisses first, then calls ShareButton with a null view, which it does not
				// read.
				MainDialog.dismiss();
				ShareButton(null);
			}

		 });
		 Button Cancel=(Button)MainDialog.findViewById(R.id.cancel);
		 Cancel.setTypeface(type);
		 Cancel.setOnClickListener(new Button.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					MainDialog.dismiss();
				}
				 
			 });
		 
		 // Copies the window's attributes, widens them to full width with content height, and
		 // centers them; they are set on the window after show().
		 WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		    lp.copyFrom(MainDialog.getWindow().getAttributes());
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    lp.gravity=Gravity.CENTER;
		 
		 MainDialog.show();
		 
		 MainDialog.getWindow().setAttributes(lp);
	}
	
}
