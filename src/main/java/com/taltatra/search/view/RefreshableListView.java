/*
 * A pull-to-refresh list view that lets an outside object claim touch events before the list
 * handles them. When an interceptor is set and returns true, the event counts as handled and the
 * base class never receives it. Otherwise, or when no interceptor is set, dispatch goes on as
 * normal.
 */
package com.taltatra.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 封装PullToRefreshListView，支持设置触摸事件拦截器
 *
 */
public class RefreshableListView extends PullToRefreshListView{

	private DispatchTouchEventIntercept intercepter;
	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RefreshableListView(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode,
			com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public RefreshableListView(Context context,
			com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public RefreshableListView(Context context) {
		super(context);
	}
	
	public DispatchTouchEventIntercept getIntercepter() {
		return intercepter;
	}
	/**
	 * 设置该View的触摸事件拦截器
	 * @param intercepter 返回true时拦截该触摸事件
	 */
	public void setIntercepter(DispatchTouchEventIntercept intercepter) {
		this.intercepter = intercepter;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handel = false;
		if(intercepter!=null)
			handel = intercepter.dispatchTouchEvent(event);
		// Returning true without calling super means neither the list nor its pull gesture sees
		// that event, including the rest of a gesture the interceptor keeps claiming.
		return handel?true:super.dispatchTouchEvent(event);
	}
	
	public interface DispatchTouchEventIntercept{
		public boolean dispatchTouchEvent(MotionEvent event);
	}

	
	
}
