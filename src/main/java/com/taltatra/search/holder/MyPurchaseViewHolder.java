/*
 * Keeps the cover and delete images and five text views of one row in public fields, each found
 * once by id under the row view.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class MyPurchaseViewHolder {

	public ImageView cover;
	public TextView title;
	public TextView quantity;
	public TextView time;
	public ImageView delete;
	public TextView goodState;
	public TextView state;
	
	public MyPurchaseViewHolder(View v){
		
		cover = (ImageView) v.findViewById(R.id.mypurchase_cover);
		title = (TextView) v.findViewById(R.id.mypurchase_title);
		delete = (ImageView) v.findViewById(R.id.mypurchase_delete);
		quantity = (TextView) v.findViewById(R.id.mypurchase_quantity);
		time = (TextView) v.findViewById(R.id.mypurchase_time);
		// goodState and state come from two separate ids, so the layout needs both text views for
		// each field to be found.
		goodState =(TextView) v.findViewById(R.id.mypurchase_item_goodsstate);
		state =(TextView) v.findViewById(R.id.mypurchase_item_state);
	}
	
	
}
