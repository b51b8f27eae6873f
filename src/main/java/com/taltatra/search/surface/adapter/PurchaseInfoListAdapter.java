/*
 * Binds one purchase record per row: cover, user name, time, quantity in metres, date and contact
 * details. Each row has a delete button. A tap sends a delete request for that record, and only a
 * response with code 200 removes the bean from the shared list and refreshes the view.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.PurchaseInfoBean;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.holder.PurchaseInfoViewHolder;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

public class PurchaseInfoListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<PurchaseInfoBean> datas;

	public PurchaseInfoListAdapter(Context context,
			ArrayList<PurchaseInfoBean> datas) {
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
				R.layout.purchase_list_info_item,
				PurchaseInfoViewHolder.class);
		PurchaseInfoViewHolder holder = (PurchaseInfoViewHolder) convertView
				.getTag();
		final PurchaseInfoBean data = datas.get(position);
		BitmapUtils.showImage(holder.cover, "http://www.fabric-images.example/clothing/" + data.getCover());
		holder.time.setText(data.getTime());
		holder.userName.setText(data.getUserName());
		// Clears any tap handler on the favourites view, so a recycled row carries none over from
		// an earlier bind.
		holder.favorites.setOnClickListener(null);
		// The listener captures this row's bean and deletes it by identity, so the right record is
		// removed even if positions change while the request is in flight.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpUtils.HTTP.doJsonConnection(AppURL.getDeletePurchaseInfo(data.getId()), new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
					@Override
					public void onResponse(ResultBean jsonBean) {
						// With any other code the record stays in the list and nothing is redrawn.
						if(jsonBean.getCode() == 200){
							datas.remove(data);
							notifyDataSetChanged();
						}
					}
				});
			}
		});
		// The metre unit is appended as text, so a quantity of 20 shows as "20m".
		holder.quantity.setText(data.getQuantity() + "m");
		holder.date.setText(data.getDate());
		holder.name.setText(data.getName());
		holder.tell.setText(data.getTell());
		holder.address.setText(data.getAddress());
		return convertView;
	}

}
