package com.taltatra.search.library.colortoast;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A coloured message shown over an activity's content for a while, at the top or bottom.
 */
public class AppMsg {

	/** Red, for input errors and failures. */
	public static final Style STYLE_ALERT = new Style(Color.rgb(0xD3, 0x2F, 0x2F));

	/** Green, for something that needs agreement. */
	public static final Style STYLE_CONFIRM = new Style(Color.rgb(0x38, 0x8E, 0x3C));

	/** Blue, for plain information. */
	public static final Style STYLE_INFO = new Style(Color.rgb(0x19, 0x76, 0xD2));

	/**
	 * In milliseconds; used when setDuration is not called.
	 */
	private static final int DEFAULT_DURATION = 3000;

	/**
	 * Holds each shown message until cancel runs. Being static, it keeps that message's activity
	 * reachable until then.
	 */
	private static final ArrayList<AppMsg> SHOWN = new ArrayList<AppMsg>();

	private final Activity activity;

	private final TextView view;

	/**
	 * Bound to the main looper, so the delayed hide runs on the UI thread where the view can be
	 * removed.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			cancel();
		}
	};

	private int gravity = Gravity.TOP;

	private int duration = DEFAULT_DURATION;

	private AppMsg(Activity activity, CharSequence text, Style style) {
		this.activity = activity;
		view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setGravity(Gravity.CENTER);
		// 12dp converted to pixels. For example, at density 2.0 the padding is 24px on each side.
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setBackgroundColor(style.background);
	}

	public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
		return new AppMsg(activity, text, style);
	}

	/** Gravity.TOP or Gravity.BOTTOM of the activity's content. */
	public AppMsg setLayoutGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	/** How long the message stays, in milliseconds. */
	public AppMsg setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public void show() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Call show only once per message. The view can have one parent, and adding it again
		// throws.
		content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		SHOWN.add(this);
		// The message stays for duration ms, then removes itself unless cancelAll removed it
		// first.
		handler.postDelayed(hide, duration);
	}

	/** Removes every message that is still shown. */
	public static void cancelAll() {
		// Iterate over a copy, because cancel removes from SHOWN and would break iteration over
		// the list itself.
		for (AppMsg msg : new ArrayList<AppMsg>(SHOWN)) {
			msg.cancel();
		}
	}

	private void cancel() {
		// Drop the pending hide first, so an early cancel is not followed by a second run. A later
		// call finds no parent and does nothing.
		handler.removeCallbacks(hide);
		SHOWN.remove(this);
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
	}

	/** The look of a message. */
	public static class Style {
		private final int background;

		private Style(int background) {
			this.background = background;
		}
	}
}
