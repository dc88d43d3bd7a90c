/*
 * Supplies TestFragment pages to a pager, passing each page index along with the season given at
 * construction; the page count starts at 1.
 */
package com.dormerix.pagerclassic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

class TestFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	private int mCount = 1;
	private int seasonNumber=0;
	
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
		// Only 1 to 2000 is accepted; any other value is ignored and sends no change notice.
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
