/*
 * Shows system message beans as rows, each with a time, a sentence built from the message's
 * quantity, and a delete control. Pressing delete removes that bean from the shared list and calls
 * notifyDataSetChanged, so the row disappears.
 */
package com.taltatra.search.surface.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltatra.search.R;
import com.taltatra.search.bean.BeanSmsg;
import com.taltatra.search.holder.SmsgViewHolder;
import com.taltatra.search.utils.ViewHolderUtils;

import java.util.ArrayList;

public class SmglAdapter extends BaseAdapter {
	private ArrayList<BeanSmsg> datas;
	private Context context;

	public SmglAdapter(ArrayList<BeanSmsg> listDatas, Context context) {
		this.datas = listDatas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		view = ViewHolderUtils.getConvertViewIfNull(view,
				R.layout.message_sysmsg_item, SmsgViewHolder.class);
		SmsgViewHolder holder = (SmsgViewHolder) view.getTag();
		final BeanSmsg smsg = datas.get(i);
		holder.time.setText(smsg.getTime());
		// The sentence reports how many new purchase requests arrived, with the quantity inserted
		// in the middle.
		holder.text.setText("寻布新收到"+smsg.getQuantity()+"个求购请求！看去看看吧。");
		// The listener captures this row's bean rather than its position; remove(Object) matches
		// by equals and drops only the first match.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				datas.remove(smsg);
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
