/*
 * Holds the cover image and four text views of one row, each found by id under the row view once
 * in the constructor and then reused through public fields.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class HotsellItemViewHolder {
	public ImageView cover;
	public TextView contentTitle;
	public TextView state;
	public TextView date;
	public TextView address;
	
	
	
	/**
	 * Lookups search only v and its descendants, and an absent id yields a null field.
	 */
	public HotsellItemViewHolder(View v){
		cover = (ImageView) v.findViewById(R.id.hotsell_cover);
		contentTitle = (TextView) v.findViewById(R.id.hotsell_title);
		state = (TextView) v.findViewById(R.id.hotsell_state);
		date = (TextView) v.findViewById(R.id.hotsell_date);
		address = (TextView) v.findViewById(R.id.hotsell_address);
	}
	

}
