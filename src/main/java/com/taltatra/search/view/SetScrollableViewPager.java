package com.taltatra.search.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by touch can be switched off; setCurrentItem still changes pages.
 */
public class SetScrollableViewPager extends ViewPager {

	private boolean noScroll = false;

	public SetScrollableViewPager(Context context) {
		super(context);
	}

	public SetScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param noScroll true stops swiping between pages
	 */
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false never takes touches from child views while paging is off.
		return !noScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves touches unconsumed, so the pager does not drag.
		return !noScroll && super.onTouchEvent(ev);
	}
}
