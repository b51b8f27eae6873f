package com.taltatra.search.surface.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The four main pages; each page is the list's own fragment instance. When the activity is
 * recreated the pager shows the restored fragments, and the list is pointed at them.
 */
public class ViewPagerNavigationContentAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> datas;

	public ViewPagerNavigationContentAdapter(FragmentManager fm, ArrayList<Fragment> datas) {
		super(fm);
		this.datas = datas;
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment manager calls this only when it has no fragment for the page yet.
		return datas.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// After recreation, super returns the restored fragment, not the list's. Storing it keeps
		// the list pointing at the fragment on screen.
		datas.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return datas.size();
	}
}
