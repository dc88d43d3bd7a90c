/*
 * Supplies level pages to a pager: the page count starts at 1 and changes through setCount, and
 * each position gets a new TestFragment for that page.
 */
package com.dormerix.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

class TestFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	
	private int mCount = 1;
	private int seasonNumber = 0;
	public TestFragmentAdapter(FragmentManager fm,int season) {
		super(fm);
		seasonNumber=season;
	}

	@Override
	public Fragment getItem(int position) {
		return TestFragment.newInstance(position,seasonNumber);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		// Counts outside 1 to 2000 are ignored and leave the current count unchanged.
		if (count > 0 && count <= 2000) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	@Override
    public int getIconResId(int index) {
      return 0;
    }
}
