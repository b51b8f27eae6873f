/*
 * Binds merchant search results to rows. Each row view comes from ViewHolderUtils, and its tagged
 * holder gets the cover picture, loaded by BitmapUtils from the image host, plus the name, main
 * and address text of the result at that position.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.SearchListShoperBean;
import com.taltatra.search.holder.SearchListShoperViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 商家搜索结果适配器
 * 
 */
public class SearchListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, and must not be null, because getCount and getView read it
	 * directly.
	 */
	private ArrayList<SearchListShoperBean> datas;

	private Context context;

	public SearchListAdapter(ArrayList<SearchListShoperBean> listDatas,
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
		// The position doubles as the id, so ids change when rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = ViewHolderUtils.getConvertViewIfNull(convertView,
				R.layout.search_shoper_item, SearchListShoperViewHolder.class);
		SearchListShoperViewHolder holder = (SearchListShoperViewHolder) convertView
				.getTag();
		SearchListShoperBean data = datas.get(position);
		// cover is a path relative to the host, so the loaded URL is the fixed prefix followed by
		// it. For example, a cover of a/b.jpg gives the prefix plus a/b.jpg, while a null cover
		// becomes the text null.
		BitmapUtils.showImage(holder.cover, "http://www.fabric-images.example/clothing/"
				+ data.getCover());
		holder.name.setText(data.getName());
		holder.main.setText(data.getMain());
		holder.address.setText(data.getAddress());
		return convertView;
	}

}
