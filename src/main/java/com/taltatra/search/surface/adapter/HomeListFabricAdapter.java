/*
 * Lays out a flat list of fabric items two per row, so row n shows items 2n and 2n+1 of the shared
 * list. getCount derives the row count and stores in isPaired whether the item count is even.
 * getView reads that flag, so it relies on getCount having run first, which the list widget does
 * before it asks for rows. Tapping a cover or title opens a detail fragment for that item inside
 * the home container of the hosting activity, unless requestClickable(false) has switched taps
 * off.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.HomeListFrabricBean;
import com.taltatra.search.holder.HomeListFabricViewHolder;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.taltatra.search.surface.fragment.MaterialMdetail;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

/**
 * Home界面布局数据适配器
 * 
 */
public class HomeListFabricAdapter extends BaseAdapter {

	private ArrayList<HomeListFrabricBean> datas;

	/**
	 * True when the item count is even. It is set as a side effect of getCount and read in getView
	 * to decide whether the last row has a right-hand item.
	 */
	private boolean isPaired;

	private Context context;

	/**
	 * Read when a tap happens, not when the listener is attached, so a change also applies to rows
	 * already on screen.
	 */
	private boolean enableClick = true;

	public HomeListFabricAdapter(ArrayList<HomeListFrabricBean> listDatas,
			Context context) {
		this.datas = listDatas;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Recomputed on every call, so the flag follows the list whenever items are added or
		// removed.
		isPaired = (datas.size() % 2) == 0;
		// Rounds up to whole rows: 5 items give 5/2 + 1 = 3 rows, 4 items give 2 rows, and an
		// empty list gives 0.
		return (datas.size() / 2) + (isPaired ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = ViewHolderUtils.getConvertViewIfNull(convertView,
				R.layout.home_fabric_item, HomeListFabricViewHolder.class);
		HomeListFabricViewHolder holder = (HomeListFabricViewHolder) convertView
				.getTag();
		// The right-hand views are reset first because a recycled row may come from an odd last
		// row that hid and disabled them.
		holder.rightLable.setVisibility(View.VISIBLE);
		holder.rightCover.setEnabled(true);
		holder.rightLable.setEnabled(true);
		// Index of the row's left item; for example, row 2 starts at item 4.
		int location = position * 2;
		// Every row before the last is always full, so both of its slots are filled; only the last
		// row can be half empty.
		if (position != getCount() - 1) {
			HomeListFrabricBean dataLeft = datas.get(location);
			HomeListFrabricBean dataRight = datas.get(location + 1);
			BitmapUtils.showImage(holder.leftCover,
					"http://www.fabric-images.example/clothing/" + dataLeft.getCover());
			holder.leftLable.setText(dataLeft.getTitle());
			setClickListener(holder.leftCover, dataLeft.getId());
			setClickListener(holder.leftLable, dataLeft.getId());
			BitmapUtils.showImage(holder.rightCover,
					"http://www.fabric-images.example/clothing/" + dataRight.getCover());
			holder.rightLable.setText(dataRight.getTitle());
			setClickListener(holder.rightCover, dataRight.getId());
			setClickListener(holder.rightLable, dataRight.getId());
		} else {
			// With an even count the last row still has two items; for example, 4 items put items
			// 2 and 3 in row 1.
			if (isPaired) {
				HomeListFrabricBean dataLeft = datas.get(location);
				HomeListFrabricBean dataRight = datas.get(location + 1);
				BitmapUtils.showImage(holder.leftCover,
						"http://www.fabric-images.example/clothing/" + dataLeft.getCover());
				holder.leftLable.setText(dataLeft.getTitle());
				setClickListener(holder.leftCover, dataLeft.getId());
				setClickListener(holder.leftLable, dataLeft.getId());
				BitmapUtils.showImage(holder.rightCover,
						"http://www.fabric-images.example/clothing/" + dataRight.getCover());
				holder.rightLable.setText(dataRight.getTitle());
				setClickListener(holder.rightCover, dataRight.getId());
				setClickListener(holder.rightLable, dataRight.getId());
			} else {
				// With an odd count the last row shows only one item; for example, 5 items put
				// item 4 alone in row 2, and the right slot is blanked, hidden and disabled so it
				// shows no stale content and takes no taps.
				HomeListFrabricBean data = datas.get(location);
				BitmapUtils.showImage(holder.leftCover,
						"http://www.fabric-images.example/clothing/" + data.getCover());
				holder.leftLable.setText(data.getTitle());
				setClickListener(holder.leftCover, data.getId());
				setClickListener(holder.leftLable, data.getId());
				holder.rightCover.setImageDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				// INVISIBLE keeps the slot's space in the row instead of collapsing it.
				holder.rightLable.setVisibility(View.INVISIBLE);
				holder.rightCover.setEnabled(false);
				holder.rightLable.setEnabled(false);
			}
		}
		return convertView;
	}

	/**
	 * 外部请求是否响应点击事件
	 * 
	 * @param enableClick
	 *            是否
	 */
	public void requestClickable(boolean enableClick) {
		this.enableClick = enableClick;
	}

	/**
	 * 设置条目监听事件
	 * 
	 * @param id
	 *            条目id
	 */
	private void setClickListener(View v, final int id) {
		// Replaces any listener set on this view by an earlier bind, so a recycled row opens only
		// its current item. The tap sends the id as a string under "id", with the container id
		// under "containerId", to a new detail fragment. The context must be a
		// ViewPagerNavigationActivity or the cast fails when the view is tapped.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enableClick) {
					MaterialMdetail ppf = new MaterialMdetail();
					Bundle b = new Bundle();
					b.putString("id", id + "");
					b.putInt("containerId", R.id.home_container);
					ppf.setArguments(b);
					((ViewPagerNavigationActivity) context).addFragment(ppf,
							R.id.home_container, ppf.getClass().getName());
				}

			}
		});
	}

}
