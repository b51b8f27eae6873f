/*
 * Supplies one pre-built image view per banner to a view pager. Every view is created up front in
 * the constructor, and the same view is reused for its position each time that page is
 * instantiated. instantiateItem loads the image and adds the view, destroyItem removes it, and
 * isViewFromObject matches because the view itself serves as the page key. The constructor that
 * takes a pager also makes a single tap open a full-screen picture activity with every image path
 * and the current page index.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltatra.search.bean.HomePagerBean;
import com.taltatra.search.surface.activity.PictureActivity;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.view.ADViewPager;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {

	private ArrayList<HomePagerBean> datas;

	/**
	 * One view per data item at the same index. The views are built only once, so indexes line up
	 * with datas only while datas keeps its size from construction.
	 */
	private ArrayList<ImageView> ivDatas = new ArrayList<ImageView>();

	private Context context;

	private ADViewPager pager;

	public HomePagerAdapter(ArrayList<HomePagerBean> datas, Context context) {
		this.datas = datas;
		this.context = context;
		for (HomePagerBean bean : datas) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivDatas.add(iv);
		}
	}

	public HomePagerAdapter(final ArrayList<HomePagerBean> datas, final Context context, final ADViewPager pager) {
		this.datas = datas;
		this.context = context;
		for (HomePagerBean bean : datas) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ivDatas.add(iv);
		}
		this.pager = pager;
		// Registered on the pager itself rather than on each page, so a tap anywhere on the pager
		// opens the viewer.
		this.pager.setOnSingleTouchListener(new ADViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch(View v) {
				Intent i = new Intent(context, PictureActivity.class);
				// Rebuilt from datas at each tap, so it reflects the list at that moment. It holds
				// the raw paths from getUrl, without the base URL that instantiateItem prepends.
				String[] imgs = new String[datas.size()];
				for(int ix = 0;ix < datas.size();ix ++){
					imgs[ix] = datas.get(ix).getUrl();
				}
				i.putExtra("images", imgs);
				// Passes the shown page index so the picture activity can open on the same image.
				i.putExtra("currentItem", pager.getCurrentItem());
				context.startActivity(i);
			}
		});
	}
	
	public HomePagerAdapter(ArrayList<HomePagerBean> datas, Context context,boolean useGesture) {
		this.datas = datas;
		this.context = context;
		for (HomePagerBean bean : datas) {
			// Pages for this constructor are GestureImageView, fitted whole with FIT_CENTER
			// instead of cropped; useGesture is not read.
			GestureImageView iv = new GestureImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ivDatas.add(iv);
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view by position rather than the passed object; both are the same
		// view because instantiateItem returns the cached one.
		container.removeView(ivDatas.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The image is loaded again every time the page is instantiated, for example when it is
		// swiped back into range.
		BitmapUtils.showImage(ivDatas.get(position),
				"http://www.fabric-images.example/clothing/" + datas.get(position).getUrl());
		container.addView(ivDatas.get(position));
		// Returning the view itself is what lets the identity check in isViewFromObject match
		// pages.
		return ivDatas.get(position);
	}

}
