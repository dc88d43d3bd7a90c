/*
 * Shows a level-select screen that lays levels out 36 per page in a ViewPager with a circle
 * indicator, plus a score read from shared preferences on every resume. onCreate takes lastLevel
 * from the intent extra or, when it is absent, from the database; SetPage then sizes the pager
 * from a level count and turns to lastLevel's page. A level button turns its tag and the current
 * page into a level number and starts GameActivity, or shows a throttled toast if that number is
 * past the count. Other buttons open the coin store, a rating page, an app-file share, or a
 * settings dialog that toggles a stored flag.
 */
package com.dormerix.pager;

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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrario.jadval.R;
import com.telrario.main.BuyCoinActiviy;
import com.telrario.main.FirstActivity;
import com.telrario.main.GameActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.dormerix.database.DatabaseHandler;
import com.dormerix.database.LevelsData;

import java.io.File;
import java.util.List;

public class SelectLevelActivity extends BaseSampleActivity {

	/**
	 * Time the last throttled toast was shown; null until the first one.
	 */
	private Time oldTime=null;	
	DatabaseHandler db;	

	private SharedPreferences preferences;
	private MediaPlayer mediaPlayer;
	private int seasonNumber;
	private int lastLevel;
	public static Dialog MainDialog;
	
	/**
	 * Set to this activity in onCreate; SettingDialog loads its font assets through it.
	 */
	public static Context context;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_level);
        
		db = new DatabaseHandler(this);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);	

		context = this;
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/nazanin.ttf");
        TextView tv = (TextView) findViewById(R.id.score);
        tv.setTypeface(type);
        
        // -1 means the extra was not supplied, which triggers the database lookup below.
        lastLevel = getIntent().getIntExtra("last_level", -1);  
        
		GameActivity.levelData = null;
		
		if(lastLevel==-1){
			db.open();
			lastLevel = db.getLastUnsolvedLevel();
			db.close();
		}
        // Must run after lastLevel is settled, because SetPage picks the starting page from it.
        SetPage();
    }
    
    @SuppressWarnings("ResourceType")
	public void LevelButton(View v){  //select level      
    		
        	db.open();
        	// Must match the 36 per page used in SetPage, or tags map to the wrong levels.
        	int CountPerPage=36;
        	int levelNumber= db.getLevelNumber();
			
			// The tag is the button's index on its page. For example, tag "5" on page index 2
			// gives 5+72=77, and the level opens only if the count is above 77.
			if( levelNumber > (Integer.valueOf((String) v.getTag())+CountPerPage*mPager.getCurrentItem()) ){			
			
	        	int offset = CountPerPage * mPager.getCurrentItem();
	        	
				LevelsData l = db.getDataFromLevel(Integer.valueOf((String) v.getTag())+offset);
	              Log.d( "leveaaaa" ,String.valueOf(l.Level) );
	
	
				Intent intent = new Intent (this, GameActivity.class);
				// Passes the Level stored in the row rather than the computed index.
				intent.putExtra("level", l.Level);			
		
				startActivity(intent);
				db.close();
				finish();
				            
            } else{            	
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
        super.onResume();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);	
		
    	TextView score = (TextView) findViewById(R.id.score); 
    	// Re-read on each resume, so a score changed in another screen shows on return; -1 appears
    	// when no score is stored.
    	score.setText(String.valueOf(preferences.getInt(GameActivity.ScoreDatabaseString, -1)));
        
	}            
    
    
    public void BackButton(View v){//---> first page
    	Intent intent = new Intent(this, FirstActivity.class);
        startActivity(intent);
        finish();
    }
    
	/**
	 * Shows at most one toast per throttle window. The first call always shows; later calls show
	 * only when more than 3 whole seconds have passed. Example: shown at 10.0s, a call at 13.5s
	 * gives 3500/1000=3 and is suppressed, while one at 14.1s gives 4 and shows.
	 */
	private void  CustomToat(Context context, String msg){
	    Time t = new Time();
	    t.setToNow();	    
	    if(oldTime==null){    	
	    	CustomToastShow(msg);
	    	oldTime=t;
	    	
	    }
	    else if (oldTime!=null && abs((int) ((t.toMillis(false) - oldTime.toMillis(false)) / 1000)) >3) {
	    	CustomToastShow(msg);
	    	oldTime=t;
		}
	}
    
	/**
	 * Folds a backward clock change into a positive gap for the throttle check.
	 */
	private int abs(int v){
		if(v<=0){
			return -v;
		}
		return v;
	}
	
	public void CustomToastShow(String s){
	   Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	        
	}   
		
	public void SetPage()
	{
		//count & adapter-----------------------------------------------------------
		com.callezo.database.DatabaseHandler odb = new com.callezo.database.DatabaseHandler(this);
		odb.open();
		// The count comes from a separate handler class, not from db.
		int count = odb.getLevelCount();
		odb.close();		
		
		// Starts at 0 pages; the real page count is set once the count is known.
		mAdapter = new TestFragmentAdapter(getSupportFragmentManager(),0);		
		
		//init pager-----------------------------------------------------------------
		
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		
		//pageIndicator---------------------------------------------------------------
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator = indicator;
		indicator.setViewPager(mPager);
		final float density = getResources().getDisplayMetrics().density;
		// Radius and stroke are given in dp and scaled to pixels, e.g. 5 dp becomes 10 px at
		// density 2.
		indicator.setRadius(5 * density);
		indicator.setPageColor(0xFFFFFFFF);    
		indicator.setFillColor(0xFF888888);  
		indicator.setStrokeColor(0xFF000000);
		indicator.setStrokeWidth(2 * density);
        
        db.open();
        // Pages needed for count levels at 36 per page: 72 gives 2, 73 gives 3. A count of 0 gives
        // 0/36+1 = 1 page.
        mAdapter.setCount((count-1)/36+1);
		if(lastLevel==-1){
	        // This branch only runs when the onCreate query itself returned -1. The page is
	        // level/36, so level 40 opens page 1.
	        mPager.setCurrentItem(db.getLastUnsolvedLevel()/36);	        
		}else{
	        mPager.setCurrentItem(lastLevel/36);
		}
        db.close();
		
	}

	

	/**
	 * Returns false when there is no active network, and true while it is connected or still
	 * connecting.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
			return true;
		}

		return false;
	}         
    
    
    @Override
    public void onStart() {
      super.onStart();
    }
    

	@Override
	public void onBackPressed() {
	    // Replaces the default back action: it opens the first screen and finishes this one.
	    // BackButton ignores its view, so null is accepted.
	    BackButton(null);	
	}
	
	
	public void StoreButton(View v){
		Intent intent = new Intent (this, BuyCoinActiviy.class);		
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right_activity,R.anim.right_to_left_activity);
	}
	
	public void RateButton(View v){
		// If no app handles the edit action for this link, the same Uri is opened with a plain
		// view intent.
		Intent browserIntent = new Intent(Intent.ACTION_EDIT , Uri.parse("http://cafebazaar.ir/app/com.telrario.jadval/?l=fa"));
	    try {
	    	startActivity(browserIntent);
	    } catch (ActivityNotFoundException e) {
	    	startActivity(new Intent(Intent.ACTION_VIEW, browserIntent.getData()));
	    }
	}
	
	public void ShareButton(View v){	
        String sourceDir = null;
        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        // Takes the source path of each non-system app in turn and stops at the first whose path
        // contains the app's package name; that file is then sent as the share stream.
        for(ApplicationInfo packageInfo: packages) {

            // System apps and updated system apps are skipped.
            if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                continue;           
            if((packageInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                continue;
            sourceDir = packageInfo.sourceDir;
            if(sourceDir.contains("com.telrario.jadval"))
                break;
            }
            
		CustomToastShow( "فایل نصب برنامه را از طریق بلوتوث ، ایمیل یا غیره، برای دوستانتان بفرستید." );
		
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceDir)));
		startActivity(share);		
	
	}
	
	//-----------------Setting Dialogs---------------------Start----------------------------------------
	public void SettingButton(View v){
		SettingDialog();	
	}
	
	private void SettingDialog(){
		// A new dialog is built on each call and kept in the static field, so the button listeners
		// can dismiss it.
		MainDialog = new Dialog(this);
		
		MainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		MainDialog.setContentView(R.layout.setting_dialog);
		MainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		MainDialog.setCancelable(true);
		
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/nazanin.ttf");
        TextView tv = (TextView) MainDialog.findViewById(R.id.helpText);
        tv.setTypeface(type);


		final Button Graphic = (Button) MainDialog.findViewById(R.id.graphic);
        // The label reflects the stored flag, and each tap flips the flag and the label together.
        // commit() writes the change at once.
        if(preferences.getBoolean(GameActivity.IsOldString, false)){        	
        	Graphic.setText("غیر فعال");
        }else{
        	Graphic.setText("فعال");        		
        }
        Graphic.setTypeface(type);
		Graphic.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {					
				if(preferences.getBoolean(GameActivity.IsOldString, false)){
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean(GameActivity.IsOldString, false);
		        	editor.commit();
		        	
		        	Graphic.setText("فعال");
				}else{
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean(GameActivity.IsOldString, true);
		        	editor.commit();
		        	
		        	Graphic.setText("غیر فعال");
				}					
			}
		});
		Button Share = (Button) MainDialog.findViewById(R.id.share);
		Share.setTypeface(type);
		Share.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				MainDialog.dismiss(); 
				ShareButton(null);
			}
		});
		Button Cancel = (Button) MainDialog.findViewById(R.id.cancel);
		Cancel.setTypeface(type);
		Cancel.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				MainDialog.dismiss(); 
				
			}
		});
		
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Starts from the dialog window's current attributes, so only width, height and gravity
		// change; they are applied after show().
		lp.copyFrom(MainDialog.getWindow().getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		MainDialog.show();
		MainDialog.getWindow().setAttributes(lp);
		
	}
	
	//-----------------Setting Dialogs---------------------End-------------------------------------------

	}
