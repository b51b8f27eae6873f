/*
 * Holds a cover and a delete image, three text views and a check box of one row, found by id at
 * construction; five of its ids are the same ones MyFabricViewHolder reads.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class MyFabricCheckPassViewHolder {

	public ImageView cover;
	public TextView title;
	public TextView quantity;
	public TextView time;
	/**
	 * This is the only field typed as CheckBox, so the view with its id must be a CheckBox or the
	 * cast throws ClassCastException.
	 */
	public CheckBox onlineState;
	public ImageView delete;
	
	
	public MyFabricCheckPassViewHolder(View v){
		cover = (ImageView) v.findViewById(R.id.myfabric_cover);
		title = (TextView) v.findViewById(R.id.myfabric_title);
		delete = (ImageView) v.findViewById(R.id.myfabric_delete);
		quantity = (TextView) v.findViewById(R.id.myfabric_quantity);
		time = (TextView) v.findViewById(R.id.myfabric_time);
		onlineState = (CheckBox) v.findViewById(R.id.myfabrc_online_state);
	}
	
	
}
