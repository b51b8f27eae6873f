package com.taltatra.search.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager that also reports a single tap (a touch that ends where it began), so a tap on a
 * picture can be told from a swipe.
 */
public class ADViewPager extends ViewPager {

	private OnSingleTouchListener onSingleTouchListener;

	private final int touchSlop;

	private float downX, downY;

	private boolean tapping;

	public ADViewPager(Context context) {
		this(context, null);
	}

	public ADViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The tap tolerance comes from the device, in pixels.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The pager gets every event first, so swiping works whether or not a tap is reported.
		boolean handled = super.dispatchTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			tapping = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger moves past the slop, the gesture stays a swipe even if it comes
			// back.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
				tapping = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The distance is checked again, since the finger may lift far away without a MOVE
			// beyond the slop.
			if (tapping && Math.abs(ev.getX() - downX) <= touchSlop
					&& Math.abs(ev.getY() - downY) <= touchSlop && onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch(this);
			}
			tapping = false;
			break;
		// A second finger ends the tap.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			break;
		default:
			break;
		}
		return handled;
	}

	/**
	 * Told of a single tap on the pager.
	 */
	public interface OnSingleTouchListener {
		void onSingleTouch(View v);
	}
}
