/*
 * Binds one hot-selling item per row: cover image, title, add time, address and a stock label.
 * Rows are recycled through the view holder kept in the view's tag. Every field is set on each
 * bind, so a reused row keeps no values from the item it showed before.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.HotSellItemBean;
import com.taltatra.search.holder.HotsellItemViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 热销商品适配器
 * 
 */
public class HotsellListAdapter extends BaseAdapter {

	private ArrayList<HotSellItemBean> datas;

	private Context context;

	public HotsellListAdapter(ArrayList<HotSellItemBean> listDatas,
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = ViewHolderUtils.getConvertViewIfNull(convertView,
				R.layout.hotsell_goods_item, HotsellItemViewHolder.class);
		// The holder is read back from the view tag, so the view helper must have stored one there
		// for this layout.
		HotsellItemViewHolder holder = (HotsellItemViewHolder) convertView
				.getTag();
		HotSellItemBean data = datas.get(position);
		BitmapUtils.showImage(holder.cover, "http://www.fabric-images.example/clothing/"
				+ data.getImage());
		holder.contentTitle.setText(data.getTitle());
		// A source value ending in 1 shows the in-stock label 现货, and any other value shows the
		// pre-order label 预定. For example, "1" and "11" both count as in stock.
		holder.state.setText(data.getSource().endsWith("1") ? "现货" : "预定");
		holder.date.setText(data.getAddtime());
		holder.address.setText(data.getAddress());
		return convertView;
	}

}
