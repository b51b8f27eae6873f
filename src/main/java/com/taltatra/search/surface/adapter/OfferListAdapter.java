/*
 * Binds one offer per row: cover, sender, time, quantity in metres, price per metre, stock label
 * and contact details. Each row has a delete button. A tap sends a delete request for that offer,
 * and only a response with code 200 removes the bean from the shared list and redraws the list.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.OfferInfoBean;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.holder.ItemOfferViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

public class OfferListAdapter extends BaseAdapter {

	private ArrayList<OfferInfoBean> datas;

	private Context context;

	public OfferListAdapter(Context context, ArrayList<OfferInfoBean> datas) {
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
				R.layout.seemsg_msg_item, ItemOfferViewHolder.class);
		ItemOfferViewHolder holder = (ItemOfferViewHolder) convertView.getTag();
		final OfferInfoBean data = datas.get(position);
		BitmapUtils.showImage(holder.cover, "http://www.fabric-images.example/clothing/" + data.getCover());
		holder.time.setText(data.getTime());
		holder.userName.setText(data.getUserName());
		// Clears any tap handler on the favourites view, so a recycled row keeps none from an
		// earlier bind.
		holder.favorites.setOnClickListener(null);
		// The listener captures this row's bean and removes it by identity rather than by
		// position, so the right item goes even if rows shift while the request runs.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtils.HTTP.doJsonConnection(AppURL.getDeleteOffer(data.getId()), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
					@Override
					public void onResponse(ResultBean jsonBean) {
						// Any other code leaves the list and the screen unchanged.
						if(jsonBean.getCode() == 200){
							datas.remove(data);
							notifyDataSetChanged();
						}
					}
				});
			}
		});
		// The units are appended as text: quantity 20 shows "20m", and a price of 15 shows
		// "15元/米".
		holder.quantity.setText(data.getQuantity() + "m");
		holder.price.setText(data.getPrice() + "元/米");
		// Exact match on "1" here rather than a suffix test, so "11" shows the pre-order label 预定.
		holder.source.setText(data.getSource().equals("1") ? "现货" : "预定");
		holder.name.setText(data.getName());
		holder.tell.setText(data.getTell());
		holder.address.setText(data.getAddress());
		return convertView;
	}

}
