/*
 * Binds one clearance item per row: cover image, title, stock label, add time and address. Rows
 * are reused through the holder kept in the view tag, and all five fields are set on every bind so
 * a recycled row shows no old data.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.LowListGoodsBean;
import com.taltatra.search.holder.LowListGoodsViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 低价清仓适配器
 * 
 */
public class LowListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<LowListGoodsBean> datas;

	public LowListAdapter(Context context, ArrayList<LowListGoodsBean> datas) {
		super();
		this.context = context;
		this.datas = datas;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = ViewHolderUtils.getConvertViewIfNull(convertView,
				R.layout.low_lowgoods_item, LowListGoodsViewHolder.class);
		LowListGoodsViewHolder holder = (LowListGoodsViewHolder) convertView
				.getTag();
		LowListGoodsBean data = datas.get(position);
		// The image path is read directly from the bean's images field and appended to the fixed
		// image base URL.
		BitmapUtils.showImage(holder.cover, "http://www.fabric-images.example/clothing/" + data.images);
		holder.title.setText(data.getTitle());
		// A source value ending in 1 shows the in-stock label 现货, and any other value shows the
		// pre-order label 预定.
		holder.state.setText(data.getSource().endsWith("1") ? "现货" : "预定");
		holder.date.setText(data.getAddtime());
		holder.address.setText(data.getAddress());
		return convertView;
	}

}
