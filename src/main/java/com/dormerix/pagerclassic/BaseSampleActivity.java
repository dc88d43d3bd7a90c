/*
 * Abstract fragment activity that keeps a pager, its fragment adapter and its page indicator in
 * package-visible fields for subclasses to set up.
 */
package com.dormerix.pagerclassic;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public abstract class BaseSampleActivity extends FragmentActivity {

	private static final Random RANDOM = new Random();
	TestFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;

	
}
