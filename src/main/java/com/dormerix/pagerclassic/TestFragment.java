/*
 * Builds one page of a level-selection grid for a pager, where each page holds 36 slots and page p
 * covers the zero-based level indices p*36 to p*36+35. onCreateView first reads the total level
 * count from odb and inflates the page layout. It then gathers the 36 picture, background, check
 * and label views through SetImageViews. Finally it asks db about each in-range index to number
 * the slot, mark it solved, or show a lock. The page index is set by newInstance and carried
 * across recreation through the saved-state bundle.
 */
package com.dormerix.pagerclassic;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.telrario.jadval.R;
import com.dormerix.databaseclassic.DatabaseHandler;
import com.dormerix.databaseclassic.LevelsData;

import java.util.ArrayList;
import java.util.List;

public final class TestFragment extends Fragment {
	/**
	 * Bundle key under which the page index is saved and restored.
	 */
	private static final String KEY_POSITION = "TestFragment:Position";
	/**
	 * Zero-based page index; slot i on this page stands for level index mPosition*36+i.
	 */
	private int mPosition = 0;
	/**
	 * These four lists are parallel and are filled by SetImageViews in slot order 00 to 35, so
	 * index i in each one refers to the same grid cell.
	 */
	List<ImageView> LevelImages ;
	List<ImageView> LevelImagesBackground ;
	List<TextView> Texts ;
	List<ImageView> Checks;
	DatabaseHandler db;
	com.callezo.databaseclassic.DatabaseHandler odb;
	/**
	 * The page index is written straight into the field rather than into fragment arguments, so
	 * only onSaveInstanceState and onCreate carry it across a recreation.
	 */
	public static TestFragment newInstance(int _pos,int _season) {
		TestFragment f = new TestFragment();
		f.mPosition = _pos;
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the bundle is null and the value from newInstance stays; after
		// recreation the saved value replaces the default of 0.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_POSITION)) {
			mPosition = savedInstanceState.getInt(KEY_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		db = new DatabaseHandler(getActivity());
		odb=new com.callezo.databaseclassic.DatabaseHandler(getActivity());
		// odb is opened only long enough to read the level count that decides which slots are
		// shown, and it is closed before db is opened.
		odb.open();
		int LevelNumber=odb.getLevelCount();
		odb.close();
		// Inflated with a null parent, so the layout params set below are the ones the wrapper ln
		// uses when it adds this view.
		LinearLayout layout = (LinearLayout) ((LayoutInflater) 
				getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.page_level, null);  
		// Outer wrapper that fills the page and centres the grid; this, not the inflated layout,
		// is the view returned.
		LinearLayout ln=new LinearLayout(getActivity());
		 
		layout.setOrientation(LinearLayout.VERTICAL); 
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER); 
		
		ln.setOrientation(LinearLayout.VERTICAL); 
		ln.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ln.setGravity(Gravity.CENTER); 
		ln.addView(layout);
		
		
		
		
		// Must run before the loop, because it creates the lists the loop indexes; without it they
		// would still be null.
		SetImageViews(layout);
		// db stays open across all the per-slot lookups and is closed once after the loop.
		db.open();
		// each page shows 36 levels
		for(int i=0;i<LevelImages.size();i++)
		{
			// Slots past the last level hide their picture, background and label, but this branch
			// leaves the check view untouched. Example: with LevelNumber=50 on page 1, slots 14 to
			// 35 map to indices 50 to 71 and are hidden, while slots 0 to 13 show levels 36 to 49.
			if(mPosition*36+i>=LevelNumber)
			{ 
				LevelImages.get(i).setVisibility(View.INVISIBLE);
				LevelImagesBackground.get(i).setVisibility(View.INVISIBLE);
				Texts.get(i).setVisibility(View.INVISIBLE);
			}
			else {
				// A non-null record marks the level as available; null sends the slot to the lock
				// branch below.
				LevelsData l=db.getDataFromLevel(mPosition*36+i);
				Log.d("afq", String.valueOf(db.getLevelNumber()));
				if(l!=null)
				{ 
					// The picture is hidden so the background and number show through. The label
					// is the 1-based level number, e.g. page 1, slot 5 gives index 41 and shows
					// 42.
					LevelImages.get(i).setVisibility(View.INVISIBLE);
					Texts.get(i).setText(String.valueOf(i+1+mPosition*36));
					Checks.get(i).setVisibility(View.INVISIBLE);
					// The check is shown only when the flag is exactly the string "1"; any other
					// value hides it.
					if(l.IsSolvedBefore.equals("1")){
						Checks.get(i).setVisibility(View.VISIBLE);
					}
					else
					{
						Checks.get(i).setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					// No record for this index: the slot shows the lock drawable, and its label
					// text is not set here.
					Checks.get(i).setVisibility(View.INVISIBLE);
					LevelImages.get(i).setImageResource(R.drawable.lock);
				}
			}
			
		}
		db.close();
				return ln;
				
				
	}
	
	/**
	 * Rebuilds all four lists from scratch on each call, looking up ids 00 to 35 for pictures,
	 * backgrounds, checks and labels in that order, so list position equals slot number.
	 * onCreateView bounds its loop by LevelImages.size() and uses the same index on the other
	 * three lists. Any cell added to or removed from the layout therefore needs matching edits in
	 * all four blocks.
	 */
	public void SetImageViews(LinearLayout layout)
	{
		LevelImages = new ArrayList<ImageView>();
		LevelImages.clear();
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic00));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic01));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic02));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic03));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic04));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic05));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic06));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic07));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic08));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic09));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic10));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic11));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic12));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic13));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic14));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic15));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic16));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic17));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic18));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic19));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic20));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic21));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic22));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic23));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic24));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic25));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic26));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic27));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic28));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic29));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic30));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic31));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic32));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic33));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic34));
		LevelImages.add((ImageView)layout.findViewById(R.id.level_pic35));
		
		
		
		LevelImagesBackground=new ArrayList<ImageView>();
		LevelImagesBackground.clear();
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background00));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background01));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background02));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background03));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background04));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background05));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background06));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background07));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background08));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background09));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background10));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background11));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background12));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background13));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background14));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background15));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background16));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background17));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background18));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background19));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background20));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background21));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background22));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background23));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background24));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background25));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background26));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background27));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background28));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background29));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background30));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background31));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background32));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background33));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background34));
		LevelImagesBackground.add((ImageView)layout.findViewById(R.id.level_background35));

		Checks = new ArrayList<ImageView>();
		Checks.clear();
		Checks.add((ImageView)layout.findViewById(R.id.check00));
		Checks.add((ImageView)layout.findViewById(R.id.check01));
		Checks.add((ImageView)layout.findViewById(R.id.check02));
		Checks.add((ImageView)layout.findViewById(R.id.check03));
		Checks.add((ImageView)layout.findViewById(R.id.check04));
		Checks.add((ImageView)layout.findViewById(R.id.check05));
		Checks.add((ImageView)layout.findViewById(R.id.check06));
		Checks.add((ImageView)layout.findViewById(R.id.check07));
		Checks.add((ImageView)layout.findViewById(R.id.check08));
		Checks.add((ImageView)layout.findViewById(R.id.check09));
		Checks.add((ImageView)layout.findViewById(R.id.check10));
		Checks.add((ImageView)layout.findViewById(R.id.check11));
		Checks.add((ImageView)layout.findViewById(R.id.check12));
		Checks.add((ImageView)layout.findViewById(R.id.check13));
		Checks.add((ImageView)layout.findViewById(R.id.check14));
		Checks.add((ImageView)layout.findViewById(R.id.check15));
		Checks.add((ImageView)layout.findViewById(R.id.check16));
		Checks.add((ImageView)layout.findViewById(R.id.check17));
		Checks.add((ImageView)layout.findViewById(R.id.check18));
		Checks.add((ImageView)layout.findViewById(R.id.check19));
		Checks.add((ImageView)layout.findViewById(R.id.check20));
		Checks.add((ImageView)layout.findViewById(R.id.check21));
		Checks.add((ImageView)layout.findViewById(R.id.check22));
		Checks.add((ImageView)layout.findViewById(R.id.check23));
		Checks.add((ImageView)layout.findViewById(R.id.check24));
		Checks.add((ImageView)layout.findViewById(R.id.check25));
		Checks.add((ImageView)layout.findViewById(R.id.check26));
		Checks.add((ImageView)layout.findViewById(R.id.check27));
		Checks.add((ImageView)layout.findViewById(R.id.check28));
		Checks.add((ImageView)layout.findViewById(R.id.check29));
		Checks.add((ImageView)layout.findViewById(R.id.check30));
		Checks.add((ImageView)layout.findViewById(R.id.check31));
		Checks.add((ImageView)layout.findViewById(R.id.check32));
		Checks.add((ImageView)layout.findViewById(R.id.check33));
		Checks.add((ImageView)layout.findViewById(R.id.check34));
		Checks.add((ImageView)layout.findViewById(R.id.check35));
		
		Texts=new ArrayList<TextView>();
		Texts.clear();
		Texts.add((TextView)layout.findViewById(R.id.level_text00));
		Texts.add((TextView)layout.findViewById(R.id.level_text01));
		Texts.add((TextView)layout.findViewById(R.id.level_text02));
		Texts.add((TextView)layout.findViewById(R.id.level_text03));
		Texts.add((TextView)layout.findViewById(R.id.level_text04));
		Texts.add((TextView)layout.findViewById(R.id.level_text05));
		Texts.add((TextView)layout.findViewById(R.id.level_text06));
		Texts.add((TextView)layout.findViewById(R.id.level_text07));
		Texts.add((TextView)layout.findViewById(R.id.level_text08));
		Texts.add((TextView)layout.findViewById(R.id.level_text09));
		Texts.add((TextView)layout.findViewById(R.id.level_text10));
		Texts.add((TextView)layout.findViewById(R.id.level_text11));
		Texts.add((TextView)layout.findViewById(R.id.level_text12));
		Texts.add((TextView)layout.findViewById(R.id.level_text13));
		Texts.add((TextView)layout.findViewById(R.id.level_text14));
		Texts.add((TextView)layout.findViewById(R.id.level_text15));
		Texts.add((TextView)layout.findViewById(R.id.level_text16));
		Texts.add((TextView)layout.findViewById(R.id.level_text17));
		Texts.add((TextView)layout.findViewById(R.id.level_text18));
		Texts.add((TextView)layout.findViewById(R.id.level_text19));
		Texts.add((TextView)layout.findViewById(R.id.level_text20));
		Texts.add((TextView)layout.findViewById(R.id.level_text21));
		Texts.add((TextView)layout.findViewById(R.id.level_text22));
		Texts.add((TextView)layout.findViewById(R.id.level_text23));
		Texts.add((TextView)layout.findViewById(R.id.level_text24));
		Texts.add((TextView)layout.findViewById(R.id.level_text25));
		Texts.add((TextView)layout.findViewById(R.id.level_text26));
		Texts.add((TextView)layout.findViewById(R.id.level_text27));
		Texts.add((TextView)layout.findViewById(R.id.level_text28));
		Texts.add((TextView)layout.findViewById(R.id.level_text29));
		Texts.add((TextView)layout.findViewById(R.id.level_text30));
		Texts.add((TextView)layout.findViewById(R.id.level_text31));
		Texts.add((TextView)layout.findViewById(R.id.level_text32));
		Texts.add((TextView)layout.findViewById(R.id.level_text33));
		Texts.add((TextView)layout.findViewById(R.id.level_text34));
		Texts.add((TextView)layout.findViewById(R.id.level_text35));
		
		// The font asset is loaded once and applied to every label, so the numbers set later in
		// onCreateView render in it.
		Typeface type=Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/nazanin.ttf");
        for(int i=0;i<Texts.size();i++)
        {
        	TextView tv=Texts.get(i);
        	tv.setTypeface(type);
        }
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written so that onCreate can restore the page index when the fragment is recreated.
		outState.putInt(KEY_POSITION, mPosition);
	}
}
