/*
 * Binds one purchase-wanted material per row: cover, title, address, date, a stock label, and two
 * badges driven by the sell field. Rows are reused through the holder stored in the view tag.
 * Every field and badge visibility is set on each bind, so a recycled row never keeps the previous
 * item's badges.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.LookforListMaterialBean;
import com.taltatra.search.holder.LookforListMaterialViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

/**
 * 求购 列表 适配器
 * 
 */
public class LookforListAdapater extends BaseAdapter {

	private Context context;

	private ArrayList<LookforListMaterialBean> datas;

	public LookforListAdapater(Context context,
			ArrayList<LookforListMaterialBean> datas) {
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
				R.layout.lookfor_material_item,
				LookforListMaterialViewHolder.class);
		LookforListMaterialViewHolder holder = (LookforListMaterialViewHolder) convertView
				.getTag();
		// Rows map one to one onto the list, so position is used as the index directly.
		LookforListMaterialBean data = datas.get(position);
		BitmapUtils.showImage(holder.cover, "http://www.fabric-images.example/clothing/" + data.getCover());
		holder.address.setText(data.getAddress());
		holder.date.setText(data.getDate());
		// Hidden badges are INVISIBLE, so they still take their space.
		holder.ishot.setVisibility(data.getSell().endsWith("1") ? View.VISIBLE : View.INVISIBLE);
		// A sell value ending in 2 shows the low-price badge. A value cannot end in both 1 and 2,
		// so at most one badge shows, and a value such as "3" shows neither.
		holder.islow.setVisibility(data.getSell().endsWith("2") ? View.VISIBLE : View.INVISIBLE);
		// Here the state field, not a source field, picks the label: a state ending in 1 shows 现货,
		// and anything else shows 预定.
		holder.state.setText(data.getState().endsWith("1") ? "现货" : "预定");
		holder.title.setText(data.getTitle());
		return convertView;
	}

}
