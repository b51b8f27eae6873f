/*
 * Binds around-list topics to the rows of a list. Each row view comes from ViewHolderUtils, its
 * holder is read from the view's tag, and five text fields of the topic at that position are
 * copied into the holder.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.AroundListHotsellBean;
import com.taltatra.search.holder.AroundListHotsellViewHolder;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 周边话题适配器
 * 
 */
public class AroundListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes to the caller's list show once the adapter is notified. It
	 * must not be null, because getCount calls size on it.
	 */
	private ArrayList<AroundListHotsellBean> datas;

	private Context context;

	public AroundListAdapter(ArrayList<AroundListHotsellBean> listDatas,
			Context context) {
		this.datas = listDatas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The returned view replaces the possibly null convertView. Its tag is then cast to
		// AroundListHotsellViewHolder, so a view carrying another tag type would throw
		// ClassCastException.
		convertView = ViewHolderUtils.getConvertViewIfNull(convertView,
				R.layout.around_talk_item, AroundListHotsellViewHolder.class);
		AroundListHotsellViewHolder holder = (AroundListHotsellViewHolder) convertView
				.getTag();
		AroundListHotsellBean data = datas.get(position);
		holder.category.setText(data.getCategory());
		holder.title.setText(data.getTitle());
		holder.content.setText(data.getContent());
		holder.date.setText(data.getDate());
		holder.address.setText(data.getAddress());
		return convertView;
	}

}
