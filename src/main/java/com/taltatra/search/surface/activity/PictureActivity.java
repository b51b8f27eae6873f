/*
 * Full-screen gallery of image URLs taken from the "images" extra, opened at the "currentItem"
 * index. Swiping is turned off, so paging happens only through the previous and next buttons,
 * which wrap around at either end.
 */
package com.taltatra.search.surface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.taltatra.search.R;
import com.taltatra.search.bean.HomePagerBean;
import com.taltatra.search.surface.adapter.HomePagerAdapter;
import com.taltatra.search.view.SetScrollableViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PictureActivity extends Activity implements View.OnClickListener {
	private ImageView					ivClose;
	private ImageView					ivLastPic;
	private ImageView					ivNextPic;
	private CirclePageIndicator		ciIndicator;
	private SetScrollableViewPager		vpPager;
	
	private PagerAdapter				adapter;
	private ArrayList<HomePagerBean>	pagerDatas	= new ArrayList<HomePagerBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_image);
		ivClose = (ImageView) findViewById(R.id.iv_show_pic_close);
		ivLastPic = (ImageView) findViewById(R.id.iv_show_pic_last);
		ivNextPic = (ImageView) findViewById(R.id.iv_show_pic_next);
		ivClose.setOnClickListener(this);
		ivLastPic.setOnClickListener(this);
		ivNextPic.setOnClickListener(this);
		
		ciIndicator = (CirclePageIndicator) findViewById(R.id.pic_indicator);
		
		vpPager = (SetScrollableViewPager) findViewById(R.id.pic_pager);
		vpPager.setNoScroll(true);
		// Keeps up to 12 pages on each side alive, so moving between them does not rebuild them.
		vpPager.setOffscreenPageLimit(12);
		// getStringArrayExtra returns null when the extra is absent, and the loop below would then
		// throw.
		String[] images = getIntent().getStringArrayExtra("images");
		int currentItem = getIntent().getIntExtra("currentItem", 0);
		for (String url : images) {
			HomePagerBean hb = new HomePagerBean(1, url);
			pagerDatas.add(hb);
		}
		vpPager.setAdapter(adapter = new HomePagerAdapter(pagerDatas, this, true));
		ciIndicator.setViewPager(vpPager);
		// The indicator is bound to vpPager, so setting its item moves the pager to the same page.
		ciIndicator.setCurrentItem(currentItem);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show_pic_close:
			finish();
			break;
		case R.id.iv_show_pic_last:
			int index;
			// Wraps backwards. With 5 images, page 0 goes to 4 and page 3 goes to 2.
			if (vpPager.getCurrentItem() == 0) {
				index = adapter.getCount() - 1;
			} else {
				index = vpPager.getCurrentItem() - 1;
			}
			ciIndicator.setCurrentItem(index);
			break;
		case R.id.iv_show_pic_next:
			// Wraps forwards. With 5 images, page 4 goes to 0 and page 2 goes to 3.
			int i = vpPager.getCurrentItem() == adapter.getCount() - 1 ? 0 : vpPager.getCurrentItem() + 1;
			ciIndicator.setCurrentItem(i);
			break;
		default:
			break;
		}
		
	}
}
