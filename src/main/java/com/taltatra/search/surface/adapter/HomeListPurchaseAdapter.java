/*
 * Binds one purchase request per row: cover image, title, address, date, and two-colour lines for
 * quantity and status. Tapping the row's container opens a detail fragment for that request inside
 * the home container of the hosting activity, unless requestClickable(false) has switched taps
 * off. The click flag is read at tap time, so a change also applies to rows already shown.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.HomeListPurchaseBean;
import com.taltatra.search.holder.HomeListPurchaseViewHolder;
import com.taltatra.search.surface.activity.ViewPagerNavigationActivity;
import com.taltatra.search.surface.fragment.NeedPaticular;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

public class HomeListPurchaseAdapter extends BaseAdapter {

	private ArrayList<HomeListPurchaseBean> datas;

	/**
	 * 是否响应点击事件
	 */
	private boolean enableClick = true;

	private Context context;

	public HomeListPurchaseAdapter(ArrayList<HomeListPurchaseBean> listDatas,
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

	/**
	 * 外部请求是否响应点击事件
	 * 
	 * @param enableClick
	 *            是否
	 */
	public void requestClickable(boolean enableClick) {
		this.enableClick = enableClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = ViewHolderUtils.getConvertViewIfNull(convertView,
				R.layout.home_purchase_item, HomeListPurchaseViewHolder.class);
		HomeListPurchaseViewHolder holder = (HomeListPurchaseViewHolder) convertView
				.getTag();
		// Declared final so the tap listener can capture this row's bean. The listener is replaced
		// on every bind, so a recycled row never opens the item it showed before.
		final HomeListPurchaseBean data = datas.get(position);
		BitmapUtils.showImage(holder.purchaseCover, "http://www.fabric-images.example/clothing/"
				+ data.getCover());
		holder.contentTitle.setText(data.getTitle());
		holder.address.setText(data.getAddress());
		holder.date.setText(data.getDate());
		// The label is built as an HTML font span in black and the value in an accent colour, and
		// both are parsed into one styled text.
		Spanned quantity = Html
				.fromHtml("<font color=\"#000000\">采购数量："
						+ "</font><font color=\"#F28A73\">" + data.getNumber()
						+ "</font>");
		holder.quantity.setText(quantity);
		Spanned state = Html.fromHtml("<font color=\"#000000\">状态："
				+ "</font><font color=\"#F28A73\">" + data.getState()
				+ "</font>");
		holder.state.setText(state);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When taps are disabled, the tap is simply ignored.
				if (enableClick) {
					NeedPaticular ppf = new NeedPaticular();
					Bundle b = new Bundle();
					// The bean's id goes in as given, and the container id goes under the key
					// "container". The context must be a ViewPagerNavigationActivity or the cast
					// fails when the row is tapped.
					b.putString("id", data.getId());
					b.putInt("container", R.id.home_container);
					ppf.setArguments(b);
					((ViewPagerNavigationActivity) context).addFragment(ppf,
							R.id.home_container, ppf.getClass().getName());
				}
			}
		});
		return convertView;
	}
}
