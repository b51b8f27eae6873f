/*
 * Keeps the cover image and four text views of one row, each found by id under the row view once,
 * so binding a reused row skips the view search.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class  LowListGoodsViewHolder {
	public ImageView cover;
	public TextView title;
	public TextView state;
	public TextView date;
	public TextView address;
	
	
	/**
	 * Any id missing under v leaves its field null.
	 */
	public LowListGoodsViewHolder(View v){
		cover = (ImageView) v.findViewById(R.id.lowsell_cover);
		title = (TextView) v.findViewById(R.id.lowsell_title);
		state = (TextView) v.findViewById(R.id.lowsell_state);
		date = (TextView) v.findViewById(R.id.lowsell_date);
		address = (TextView) v.findViewById(R.id.lowsell_address);
	}
	
}
