/*
 * Caches the cover image and the name, main and address text views of one row, found by id under
 * the given view so later binding skips the search.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class SearchListShoperViewHolder {
	public ImageView cover;
	public TextView name;
	public TextView main;
	public TextView address;
	
	public SearchListShoperViewHolder(View v){
		cover = (ImageView) v.findViewById(R.id.merchant_cover);
		name = (TextView) v.findViewById(R.id.merchant_name);
		main = (TextView) v.findViewById(R.id.merchant_main);
		address = (TextView) v.findViewById(R.id.merchant_address);
		
	}
	
	
}
