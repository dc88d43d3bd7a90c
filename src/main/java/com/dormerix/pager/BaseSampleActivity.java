/*
 * Abstract activity base that gives subclasses package-visible slots for their fragment adapter,
 * view pager and page indicator, which subclasses assign themselves.
 */
package com.dormerix.pager;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import java.util.Random;

public abstract class BaseSampleActivity  extends FragmentActivity {


    TestFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;

    private static final Random RANDOM = new Random();
}
