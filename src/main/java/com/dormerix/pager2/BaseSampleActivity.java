/*
 * Abstract base activity holding the level pager, its fragment adapter and its page indicator,
 * which subclasses such as SelectLevelActivity create and fill.
 */
package com.dormerix.pager2;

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
