/*
 * Shows a search bar in a header that slides its inner row aside when hidden and slides it back
 * over a fading tinted background when shown. onCreateView binds the views, measures the slide
 * range in a layout listener and schedules a hide 500 ms later. beginHideAnimation and
 * beginShowAnimation swap what a tap on the type label does: while hidden, a tap starts the show
 * animation; while shown, it opens a popup to pick the search type. The chosen type, held in
 * searchType, decides which SearchCallback method the search button calls with the typed text.
 */
package com.taltatra.search.surface.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;

public class MainHomeHeadSearch extends AppBaseFragment implements
		View.OnClickListener {
	/**
	 * Implemented by the host activity, which onAttach casts to this type. Each method receives
	 * the edit text's current contents, which may be empty.
	 */
	public interface SearchCallback {
		public void onSupplerSearch(String key);

		public void onPurchaseSearch(String key);
	}

	private SearchCallback callback;

	private View container, innerContainer;
	private TextView tvSearchType;
	private EditText etSearchText;
	private ImageButton ibDoSearch, ibHideSearch;

	/**
	 * A value of 1 routes searches to onSupplerSearch and 2 routes them to onPurchaseSearch. It
	 * starts at 1 and changes only through the popup choices.
	 */
	private int searchType = 1;

	/**
	 * Left-margin values for the inner container, both set by the global layout listener. Each
	 * animation runs the margin from endWidth to startWidth.
	 */
	private int startWidth, endWidth;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement SearchCallback.
		callback = (SearchCallback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_home_head_search_fragment,
				container, false);
		tvSearchType = (TextView) view.findViewById(R.id.home_supplier);
		tvSearchType.setOnClickListener(this);
		etSearchText = (EditText) view.findViewById(R.id.home_searchtext);
		ibDoSearch = (ImageButton) view.findViewById(R.id.home_dosearch);
		ibDoSearch.setOnClickListener(this);
		ibHideSearch = (ImageButton) view.findViewById(R.id.home_search_hide);
		ibHideSearch.setOnClickListener(this);
		this.container = view.findViewById(R.id.head_search_container);
		innerContainer = view.findViewById(R.id.head_search_inner_container);
		// The listener is never removed, so both widths are recomputed on every global layout pass
		// of this view tree.
		innerContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerContainer
								.getLayoutParams();
						LinearLayout.LayoutParams tvSearchTypeLp = (LinearLayout.LayoutParams) tvSearchType
								.getLayoutParams();
						// This is the space left after the type label and its margins. For
						// example, a container of 1080 px, a label of 200, an inner left margin of
						// 20 and label margins of 10 and 10 give 1080 − 200 − 20 − 10 − 10 = 840.
						startWidth = MainHomeHeadSearch.this.container
								.getWidth()
								- MainHomeHeadSearch.this.tvSearchType
										.getWidth()
								- lp.leftMargin
								- tvSearchTypeLp.leftMargin
								- tvSearchTypeLp.rightMargin;
						// Takes whatever left margin the inner container has at this layout pass,
						// and the animations themselves change that margin.
						endWidth = lp.leftMargin;
					}
				});
		// The delay lets a layout pass fill startWidth and endWidth first. If both were still 0,
		// the hide animation would run from 0 to 0.
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				beginHideAnimation();
			}
		}, 500);
		return view;
	}

	public void beginHideAnimation() {
		// The label loses its listener and both buttons are disabled before the slide, so no popup
		// or search can start while it runs.
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setClickable(false);
		tvSearchType.setOnClickListener(null);
		ibDoSearch.setEnabled(false);
		ibHideSearch.setEnabled(false);
		ValueAnimator animation = ValueAnimator.ofInt(endWidth, startWidth);
		animation.setDuration(1500);
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerContainer
						.getLayoutParams();
				// Setting the layout params again triggers a relayout with the new margin on each
				// frame.
				lp.leftMargin = (Integer) animation.getAnimatedValue();
				innerContainer.setLayoutParams(lp);
			}
		});
		animation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// From now on, a tap on the label shows the bar instead of opening the type popup.
				tvSearchType.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						beginShowAnimation();
					}
				});
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animation.start();
	}

	public void beginShowAnimation() {
		// The background alpha climbs from 0 to 170 out of 255 over the same 1500 ms as the slide,
		// and the two animators are started back to back.
		container.setClickable(true);
		ValueAnimator backgroundAni = ValueAnimator.ofInt(0, 170);
		backgroundAni.setDuration(1500);
		backgroundAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				container.setBackgroundColor(Color.argb(
						(Integer) animation.getAnimatedValue(), 63, 221, 250));
			}
		});
		backgroundAni.start();
		ValueAnimator animation = ValueAnimator.ofInt(endWidth, startWidth);
		animation.setDuration(1500);
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerContainer
						.getLayoutParams();
				lp.leftMargin = (Integer) animation.getAnimatedValue();
				// Logs each animated margin value at error level.
				Log.e("getAnimatedValue", animation.getAnimatedValue()
						.toString());
				innerContainer.setLayoutParams(lp);
			}
		});
		animation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Restores this fragment as the label's handler, so a tap opens the type popup
				// again. Both buttons are re-enabled for searching and hiding.
				tvSearchType.setOnClickListener(MainHomeHeadSearch.this);
				ibDoSearch.setEnabled(true);
				ibHideSearch.setEnabled(true);

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animation.start();
	}

	@Override
	public void onClick(View v) {
		if (v == tvSearchType) {
			View view = View.inflate(getActivity(),
					R.layout.home_popupwindow_searchchoice, null);
			final PopupWindow p = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A new popup is built on every tap, and touching outside it closes it.
			p.setOutsideTouchable(true);
			p.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			p.setOnDismissListener(null);
			TextView supplier = (TextView) view
					.findViewById(R.id.searchchoice_supply);
			TextView purchaser = (TextView) view
					.findViewById(R.id.searchchoice_purchase);
			supplier.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each choice updates the label text and searchType, then closes the popup.
					tvSearchType.setText("供应商");
					searchType = 1;
					p.dismiss();
				}
			});
			purchaser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tvSearchType.setText("求购者");
					searchType = 2;
					p.dismiss();
				}
			});
			p.showAsDropDown(v);
		} else if (v == ibDoSearch) {
			// A searchType other than 1 or 2 sends nothing.
			if (searchType == 1) {
				callback.onSupplerSearch(etSearchText.getText().toString());
			} else if (searchType == 2) {
				callback.onPurchaseSearch(etSearchText.getText().toString());
			}
		} else if (v == ibHideSearch) {
			// The buttons stay disabled from the start of a hide until a show animation ends, so
			// this cannot start while a hide is running.
			beginHideAnimation();
		}
	}
}
