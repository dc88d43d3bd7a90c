/*
 * Shows puzzle levels as pages of 36 buttons in a swipeable pager with a circle indicator, and
 * opens a level's game screen when an unlocked button is tapped. onCreate picks the starting level
 * from the intent or the database, then SetPage sizes the adapter and jumps to that level's page.
 * onResume reloads the score from shared preferences each time the screen returns. Other buttons
 * reopen the first screen or open the coin store, a rating page, a share intent, or a settings
 * dialog that toggles a stored graphics flag.
 */
package com.dormerix.pager2;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.telrario.main.BuyCoinActiviy2;
import com.telrario.main.FirstActivity;
import com.telrario.main.GameActivity;
import com.telrario.main.GameActivityJadval2;
import com.viewpagerindicator.CirclePageIndicator;
import com.dormerix.database2.DatabaseHandler;
import com.dormerix.database2.LevelsData;

import java.io.File;
import java.util.List;

public class SelectLevelActivity extends BaseSampleActivity {
    /**
     * lastLevel comes from the "last_level" extra, or from the database when the extra is absent
     * (-1), and decides which page opens first.
     */
    private int lastLevel, seasonNumber;
    DatabaseHandler db;
    /**
     * Static so the settings dialog's click listeners can dismiss it; context is set in onCreate
     * and later used to load font assets.
     */
    public static Dialog MainDialog;
    public static Context context;
    private SharedPreferences preferences;
    private MediaPlayer mediaPlayer;
    /**
     * Time of the last toast shown; null until the first one.
     */
    private Time oldTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_level);
        db = new DatabaseHandler(this);
        //set score
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        //set context
        context = this;
        //get font
        Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/nazanin.ttf");
        TextView tv = (TextView) findViewById(R.id.score);
        tv.setTypeface(type);
        //set last level
        lastLevel = this.getIntent().getIntExtra("last_level", -1);
        // Clears level data left in the game activity's static field before a new level is chosen.
        GameActivityJadval2.levelData = null;
        if (lastLevel == -1) {
            db.open();
            lastLevel = db.getLastUnsolvedLevel();
            db.close();
        }
        // SetPage must run after lastLevel is settled, because it uses lastLevel to choose the
        // opening page.
        SetPage();
    }

    public void LevelButton(View v) {
        //get level number and start activity
        db.open();
        int levelNumber = db.getLevelNumber();
        // Each page holds 36 buttons tagged with their index on the page, so on page 2 the tag "5"
        // maps to level 72 + 5 = 77.
        int pageStart = mPager.getCurrentItem() * 36;
        // A level opens only when the database's level number is above it: with levelNumber 77,
        // level 77 stays locked and level 76 opens. Taps on locked levels go to the rate-limited
        // toast.
        if (levelNumber > Integer.valueOf((String) v.getTag()) + pageStart) {
            LevelsData levelData = db.getDataFromLevel(pageStart + Integer.valueOf((String) v.getTag()));
            Log.d("leveaaaa", String.valueOf(levelData.Level));
            Intent i = new Intent(this, GameActivityJadval2.class);
            i.putExtra("level", levelData.Level);
            startActivity(i);
            db.close();
            finish();
        } else {
            CustomToat(this, "\u0642\u0641\u0644\u0647");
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
        //set score
        super.onResume();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        TextView score = (TextView) findViewById(R.id.score);
        // Shows -1 when no score has been stored yet.
        score.setText(String.valueOf(preferences.getInt(GameActivityJadval2.ScoreDatabaseString, -1)));
    }

    public void BackButton(View v) {
        Intent i = new Intent(this, FirstActivity.class);
        startActivity(i);
        finish();
    }

    // shows the toast only if the previous one was more than a few seconds ago
    private void CustomToat(Context context, String msg) {
        Time t = new Time();
        t.setToNow();
        if (oldTime == null) {
            CustomToastShow(msg);
            oldTime = t;
        } else if (oldTime != null && (abs((int) ((t.toMillis(false) - oldTime.toMillis(false)) / 1000)) > 3)) {
            CustomToastShow(msg);
            oldTime = t;
        }
    }

    private int abs(int n) {
        if (n > 0) {
            return n;
        } else
            return -n;
    }

    public void CustomToastShow(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }

    public void SetPage(){
        // The level count comes from a separate DatabaseHandler class in another package, opened
        // and closed just for this query.
        com.callezo.database2.DatabaseHandler odb=new com.callezo.database2.DatabaseHandler(this);
        odb.open();
        int levelCount=odb.getLevelCount();
        odb.close();


        // The adapter starts with zero pages and is resized below once the level count is known.
        mAdapter = new TestFragmentAdapter(getSupportFragmentManager(), 0);

        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator = indicator;
        indicator.setViewPager(mPager);
        // Radius and stroke width are given in dp and scaled by screen density, so 5 dp becomes 10
        // px at density 2.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        indicator.setPageColor(0xFFFFFFFF);
        indicator.setFillColor(0xFF888888);
        indicator.setStrokeColor(0xFF000000);
        indicator.setStrokeWidth(2 * density);

        db.open();
        // The page count rounds up. 73 levels give 72/36 + 1 = 3 pages and 72 levels give 2. 0
        // levels still give 1 page, since -1/36 is 0 in integer division.
        mAdapter.setCount((levelCount-1) / 36 + 1);
        // lastLevel is still -1 here only if the database lookup in onCreate returned -1.
        // Otherwise the page is lastLevel/36, so level 40 opens page 1.
        if (lastLevel == -1) {
            mPager.setCurrentItem(db.getLastUnsolvedLevel() / 36);
        } else {
            mPager.setCurrentItem(lastLevel / 36);
        }
        db.close();

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, getActiveNetworkInfo returns null and this returns false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // The back key acts like the on-screen back button and reopens the first screen;
        // BackButton ignores its view argument, so null is passed.
        this.BackButton(null);
    }

    public void StoreButton(View v) {
    
    	Intent intent=new Intent(this, BuyCoinActiviy2.class);
    	startActivity(intent);
    	// Plays slide animations on the switch from this screen to the store.
    	overridePendingTransition(R.anim.left_to_right_activity, R.anim.right_to_left_activity);
    	
    }

    public void RateButton(View v) {
        // Tries an edit intent on the store page first; if no activity handles it, the same URI is
        // opened with a plain view intent.
        Intent browserIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("http://cafebazaar.ir/app/com.telrario.jadval/?l=fa"));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, browserIntent.getData()));
        }
    }

    public void ShareButton(View v) {

        PackageManager pm = this.getPackageManager();
        List<ApplicationInfo> list = pm.getInstalledApplications(0);
        String sourceDir = null;
        // Scans installed apps, skipping updated system apps and system apps, and stops at the
        // first whose install path contains the package string. If none matches, sourceDir holds
        // the path of the last non-system app scanned.
        for (ApplicationInfo app : list) {

            if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                continue;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                continue;
            sourceDir = app.sourceDir;
            if (sourceDir.contains("com.telrario.jadval"))
                break;
        }
        // The notice is shown before the send intent is started.
        CustomToastShow("\u00d9?\u00d8\u00a7\u00db\u0152\u00d9\u201e \u00d9\u2020\u00d8\u00b5\u00d8\u00a8 \u00d8\u00a8\u00d8\u00b1\u00d9\u2020\u00d8\u00a7\u00d9\u2026\u00d9\u2021 \u00d8\u00b1\u00d8\u00a7 \u00d8\u00a7\u00d8\u00b2 \u00d8\u00b7\u00d8\u00b1\u00db\u0152\u00d9\u201a \u00d8\u00a8\u00d9\u201e\u00d9\u02c6\u00d8\u00aa\u00d9\u02c6\u00d8\u00ab \u00d8\u0152 \u00d8\u00a7\u00db\u0152\u00d9\u2026\u00db\u0152\u00d9\u201e \u00db\u0152\u00d8\u00a7 \u00d8\u00ba\u00db\u0152\u00d8\u00b1\u00d9\u2021\u00d8\u0152 \u00d8\u00a8\u00d8\u00b1\u00d8\u00a7\u00db\u0152 \u00d8\u00af\u00d9\u02c6\u00d8\u00b3\u00d8\u00aa\u00d8\u00a7\u00d9\u2020\u00d8\u00aa\u00d8\u00a7\u00d9\u2020 \u00d8\u00a8\u00d9?\u00d8\u00b1\u00d8\u00b3\u00d8\u00aa\u00db\u0152\u00d8\u00af.");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The chosen app's package file is attached as the stream extra of a send intent.
        intent.setType("image/*");
        File image = new File(sourceDir);
        Uri uriToImage = Uri.fromFile(image);
        intent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        startActivity(intent);
    }

    public void SettingButton(View v) {
    	SettingDialog();
    }

    /**
     * Builds a new dialog on each call and stores it in the static MainDialog so its listeners can
     * dismiss it.
     */
    private void SettingDialog(){
    	
    	MainDialog = new Dialog(this);
        MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainDialog.setContentView(R.layout.setting_dialog);
        MainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainDialog.setCancelable(true);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Typeface type = Typeface.createFromAsset(context.getAssets() , "fonts/nazanin.ttf");
		TextView tv = (TextView)MainDialog.findViewById(R.id.helpText);
		tv.setTypeface(type);
		
		final Button Graphic = (Button) MainDialog.findViewById(R.id.graphic) ;
		
		// The label reflects the stored IsOldString flag, which reads as false when unset.
		if(preferences.getBoolean(GameActivity.IsOldString, false) == true)
      		Graphic.setText("\u063a\u06cc\u0631 \u0641\u0639\u0627\u0644");
      	else{
      		Graphic.setText("\u0641\u0639\u0627\u0644");
      		
		     }
		Graphic.setTypeface(type);
		// Each tap reads the flag again, writes its opposite with commit and swaps the label, so
		// the stored value and the text stay in step.
		Graphic.setOnClickListener(new View.OnClickListener() {
	    	 
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor;
				if(preferences.getBoolean(GameActivity.IsOldString, false) == true){
	    	    editor = preferences.edit() ;
	        		editor.putBoolean(GameActivity.IsOldString, false);
	        		editor.commit();
	        		Graphic.setText("\u0641\u0639\u0627\u0644");
				}else{
					editor = preferences.edit() ;
	        		editor.putBoolean(GameActivity.IsOldString, true);
	        		editor.commit();
	        		Graphic.setText("\u063a\u06cc\u0631 \u0641\u0639\u0627\u0644");
				}
				
			}
        });
	
		Button Share = (Button) MainDialog.findViewById(R.id.share) ;
		Share.setTypeface(type);
		Share.setOnClickListener(new View.OnClickListener() {
	    	 
			@Override
			public void onClick(View v) {
				MainDialog.dismiss();
				// Dismisses the dialog first, then runs the same share flow as the share button.
				ShareButton(null);
				
			}
        });
		
		Button Cancel = (Button) MainDialog.findViewById(R.id.cancel) ;
		Cancel.setTypeface(type);
		Cancel.setOnClickListener(new View.OnClickListener() {
	    	 
			@Override
			public void onClick(View v) {
				MainDialog.dismiss();
			}
        });
		
		// Copies the dialog's current window attributes, then sets full screen width, content
		// height and centred gravity.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom (MainDialog.getWindow().getAttributes());
		lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		
		MainDialog.show();
		// The attributes are set after show, so they are applied to the window once it is
		// displayed.
		MainDialog.getWindow().setAttributes (lp);
		}
}
