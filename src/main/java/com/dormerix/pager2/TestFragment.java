/*
 * Builds one page of a level-selection grid in which each page holds 36 slots and slot i on page p
 * stands for level index p*36+i. onCreateView first reads the total level count through one
 * database handler and inflates the page layout. It then has SetImageViews gather the 36 slot
 * views of each kind into four parallel lists. Finally it queries the other handler for each slot
 * to hide slots past the last level, number the available levels with a check for solved ones, or
 * show a lock image. The page index is kept across recreation through the saved-instance bundle.
 */
package com.dormerix.pager2;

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
import android.widget.TextView;

import com.telrario.jadval.R;
import com.dormerix.database2.DatabaseHandler;
import com.dormerix.database2.LevelsData;

import java.util.ArrayList;
import java.util.List;

public final class TestFragment extends Fragment {
	/**
	 * Bundle key under which onSaveInstanceState stores the page index and onCreate reads it back.
	 */
	private static final String KEY_POSITION = "TestFragment:Position";
	/**
	 * The four lists are parallel: entry i of each belongs to grid slot i, filled by SetImageViews
	 * in the order of the numbered ids 00 to 35, and onCreateView indexes all four with the same
	 * i.
	 */
	List<ImageView> LevelImages;
	List<ImageView> LevelImagesBackground;
	List<TextView> Texts;
	List<ImageView> Checks;
	DatabaseHandler db;
	/**
	 * Used only in onCreateView to read the level count, and opened and closed around that one
	 * call.
	 */
	com.callezo.database2.DatabaseHandler odb;

	/**
	 * Zero-based page index, multiplied by 36 to get the first level index shown on this page.
	 */
	private int mPosition = 0;

	/**
	 * The page index is kept only in a field, not in fragment arguments, so after recreation it
	 * comes back solely through the bundle written in onSaveInstanceState.
	 */
	public static TestFragment newInstance(int _pos, int _season) {
		TestFragment f = new TestFragment();
		f.mPosition = _pos;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a saved bundle, or with one lacking the key, the value set by newInstance, or 0,
		// stays in place.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_POSITION)) {
			mPosition = savedInstanceState.getInt(KEY_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created here but opened only around the slot loop below.
		db = new DatabaseHandler(getActivity());

		odb = new com.callezo.database2.DatabaseHandler(getActivity());
		// The count is read once, before the loop, and this handler is closed before the other one
		// is opened.
		odb.open();
		final int LEVEL_COUNT = odb.getLevelCount();
		odb.close();

		LayoutInflater lInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops any layout params from the layout's root element, which
		// is why params are set on it explicitly below.
		LinearLayout layout = (LinearLayout) lInflater.inflate(
				R.layout.page_level, null);
		// Outer wrapper that fills the page and centers the wrap-content grid inside it.
		LinearLayout ln = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		ln.setOrientation(LinearLayout.VERTICAL);
		ln.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ln.setGravity(Gravity.CENTER);
		ln.addView(layout);
		// Must run before the loop because it fills the four lists the loop indexes; an id missing
		// from page_level leaves a null entry that throws on first use.
		SetImageViews(layout);
		// getDataFromLevel is called only while this connection is open, and it is closed right
		// after the loop.
		db.open();
		// Each page shows 36 levels
		for (int i = 0; i < LevelImages.size(); i++) {
			// Slots past the last level are hidden. Example with 50 levels on page 1: slot 13 is
			// index 49 and stays, slot 14 is index 50, which is >= 50, so it and the rest of the
			// page are hidden; the check view is not touched in this branch.
			if (mPosition * 36 + i >= LEVEL_COUNT) {
				LevelImages.get(i).setVisibility(View.INVISIBLE);
				LevelImagesBackground.get(i).setVisibility(View.INVISIBLE);
				Texts.get(i).setVisibility(View.INVISIBLE);
			} else {

				// A non-null result marks the level as available, while null marks it as locked.
				LevelsData l = db.getDataFromLevel(mPosition * 36 + i);
				// Only writes to the log; nothing on the page depends on it.
				Log.d("afq", String.valueOf(db.getLevelNumber()));
				if (l != null) {
					// For available levels the slot picture is hidden and the number label is
					// filled in.
					LevelImages.get(i).setVisibility(View.INVISIBLE);
					// The label is one-based while the database index is zero-based: page 1, slot
					// 0 reads index 36 and shows 37.
					Texts.get(i).setText(String.valueOf(i + 1 + mPosition * 36));
					Checks.get(i).setVisibility(View.INVISIBLE);
					// Only the exact string "1" counts as solved and shows the check; any other
					// value hides it, and a null field would throw here.
					if (l.IsSolvedBefore.equals("1"))
						Checks.get(i).setVisibility(View.VISIBLE);
					else
						Checks.get(i).setVisibility(View.INVISIBLE);
				} else {
					Checks.get(i).setVisibility(View.INVISIBLE);
					// Locked slots get the lock drawable and no number text; the image's
					// visibility is not changed here, so it stays as the layout set it.
					LevelImages.get(i).setImageResource(R.drawable.lock);
				}
			}
		}
		db.close();
		// Returns the wrapper rather than the inflated layout, so the grid sits centered in the
		// full page.
		return ln;
	}

	/**
	 * Looks up the 36 views of each kind by id in the inflated page, stores them in the four
	 * parallel lists, then applies the asset font to every label. It needs an attached activity
	 * for the asset manager, and each call replaces the lists with new ones.
	 */
	public void SetImageViews(LinearLayout layout) {
		LevelImages = new ArrayList<ImageView>();
		LevelImages.clear();
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic00));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic01));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic02));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic03));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic04));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic05));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic06));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic07));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic08));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic09));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic10));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic11));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic12));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic13));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic14));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic15));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic16));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic17));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic18));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic19));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic20));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic21));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic22));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic23));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic24));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic25));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic26));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic27));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic28));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic29));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic30));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic31));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic32));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic33));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic34));
		LevelImages.add((ImageView) layout.findViewById(R.id.level_pic35));

		// Background views are only ever hidden, for slots past the last level; for other slots
		// onCreateView leaves them unchanged.
		LevelImagesBackground = new ArrayList<ImageView>();
		LevelImagesBackground.clear();
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background00));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background01));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background02));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background03));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background04));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background05));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background06));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background07));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background08));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background09));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background10));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background11));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background12));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background13));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background14));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background15));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background16));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background17));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background18));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background19));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background20));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background21));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background22));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background23));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background24));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background25));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background26));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background27));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background28));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background29));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background30));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background31));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background32));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background33));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background34));
		LevelImagesBackground.add((ImageView) layout
				.findViewById(R.id.level_background35));

		// Check marks start in whatever state the layout gives them, but onCreateView sets the
		// visibility of every check for slots within the level count.
		Checks = new ArrayList<ImageView>();
		Checks.clear();
		Checks.add((ImageView) layout.findViewById(R.id.check00));
		Checks.add((ImageView) layout.findViewById(R.id.check01));
		Checks.add((ImageView) layout.findViewById(R.id.check02));
		Checks.add((ImageView) layout.findViewById(R.id.check03));
		Checks.add((ImageView) layout.findViewById(R.id.check04));
		Checks.add((ImageView) layout.findViewById(R.id.check05));
		Checks.add((ImageView) layout.findViewById(R.id.check06));
		Checks.add((ImageView) layout.findViewById(R.id.check07));
		Checks.add((ImageView) layout.findViewById(R.id.check08));
		Checks.add((ImageView) layout.findViewById(R.id.check09));
		Checks.add((ImageView) layout.findViewById(R.id.check10));
		Checks.add((ImageView) layout.findViewById(R.id.check11));
		Checks.add((ImageView) layout.findViewById(R.id.check12));
		Checks.add((ImageView) layout.findViewById(R.id.check13));
		Checks.add((ImageView) layout.findViewById(R.id.check14));
		Checks.add((ImageView) layout.findViewById(R.id.check15));
		Checks.add((ImageView) layout.findViewById(R.id.check16));
		Checks.add((ImageView) layout.findViewById(R.id.check17));
		Checks.add((ImageView) layout.findViewById(R.id.check18));
		Checks.add((ImageView) layout.findViewById(R.id.check19));
		Checks.add((ImageView) layout.findViewById(R.id.check20));
		Checks.add((ImageView) layout.findViewById(R.id.check21));
		Checks.add((ImageView) layout.findViewById(R.id.check22));
		Checks.add((ImageView) layout.findViewById(R.id.check23));
		Checks.add((ImageView) layout.findViewById(R.id.check24));
		Checks.add((ImageView) layout.findViewById(R.id.check25));
		Checks.add((ImageView) layout.findViewById(R.id.check26));
		Checks.add((ImageView) layout.findViewById(R.id.check27));
		Checks.add((ImageView) layout.findViewById(R.id.check28));
		Checks.add((ImageView) layout.findViewById(R.id.check29));
		Checks.add((ImageView) layout.findViewById(R.id.check30));
		Checks.add((ImageView) layout.findViewById(R.id.check31));
		Checks.add((ImageView) layout.findViewById(R.id.check32));
		Checks.add((ImageView) layout.findViewById(R.id.check33));
		Checks.add((ImageView) layout.findViewById(R.id.check34));
		Checks.add((ImageView) layout.findViewById(R.id.check35));

		Texts = new ArrayList<TextView>();
		Texts.clear();
		Texts.add((TextView) layout.findViewById(R.id.level_text00));
		Texts.add((TextView) layout.findViewById(R.id.level_text01));
		Texts.add((TextView) layout.findViewById(R.id.level_text02));
		Texts.add((TextView) layout.findViewById(R.id.level_text03));
		Texts.add((TextView) layout.findViewById(R.id.level_text04));
		Texts.add((TextView) layout.findViewById(R.id.level_text05));
		Texts.add((TextView) layout.findViewById(R.id.level_text06));
		Texts.add((TextView) layout.findViewById(R.id.level_text07));
		Texts.add((TextView) layout.findViewById(R.id.level_text08));
		Texts.add((TextView) layout.findViewById(R.id.level_text09));
		Texts.add((TextView) layout.findViewById(R.id.level_text10));
		Texts.add((TextView) layout.findViewById(R.id.level_text11));
		Texts.add((TextView) layout.findViewById(R.id.level_text12));
		Texts.add((TextView) layout.findViewById(R.id.level_text13));
		Texts.add((TextView) layout.findViewById(R.id.level_text14));
		Texts.add((TextView) layout.findViewById(R.id.level_text15));
		Texts.add((TextView) layout.findViewById(R.id.level_text16));
		Texts.add((TextView) layout.findViewById(R.id.level_text17));
		Texts.add((TextView) layout.findViewById(R.id.level_text18));
		Texts.add((TextView) layout.findViewById(R.id.level_text19));
		Texts.add((TextView) layout.findViewById(R.id.level_text20));
		Texts.add((TextView) layout.findViewById(R.id.level_text21));
		Texts.add((TextView) layout.findViewById(R.id.level_text22));
		Texts.add((TextView) layout.findViewById(R.id.level_text23));
		Texts.add((TextView) layout.findViewById(R.id.level_text24));
		Texts.add((TextView) layout.findViewById(R.id.level_text25));
		Texts.add((TextView) layout.findViewById(R.id.level_text26));
		Texts.add((TextView) layout.findViewById(R.id.level_text27));
		Texts.add((TextView) layout.findViewById(R.id.level_text28));
		Texts.add((TextView) layout.findViewById(R.id.level_text29));
		Texts.add((TextView) layout.findViewById(R.id.level_text30));
		Texts.add((TextView) layout.findViewById(R.id.level_text31));
		Texts.add((TextView) layout.findViewById(R.id.level_text32));
		Texts.add((TextView) layout.findViewById(R.id.level_text33));
		Texts.add((TextView) layout.findViewById(R.id.level_text34));
		Texts.add((TextView) layout.findViewById(R.id.level_text35));
		// The font is loaded once per call from the app assets and shared by all 36 labels.
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/nazanin.ttf");
		for (int i = 0; i < Texts.size(); i++) {
			TextView tv = Texts.get(i);
			tv.setTypeface(type);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate, so a recreated fragment shows the same page.
		outState.putInt(KEY_POSITION, mPosition);
	}

}
