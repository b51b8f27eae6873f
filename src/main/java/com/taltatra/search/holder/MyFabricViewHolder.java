/*
 * Caches the cover and delete images and four text views of one row, looked up by id under the
 * given view when the holder is built; MyFabricCheckPassViewHolder reads five of the same ids but
 * takes a check box in place of the state text.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class MyFabricViewHolder {

	public ImageView cover;
	public TextView title;
	public TextView quantity;
	public TextView time;
	public TextView state;
	public ImageView delete;
	
	
	/**
	 * An id missing under v leaves its field null.
	 */
	public MyFabricViewHolder(View v){
		cover = (ImageView) v.findViewById(R.id.myfabric_cover);
		title = (TextView) v.findViewById(R.id.myfabric_title);
		delete = (ImageView) v.findViewById(R.id.myfabric_delete);
		quantity = (TextView) v.findViewById(R.id.myfabric_quantity);
		time = (TextView) v.findViewById(R.id.myfabric_time);
		state = (TextView) v.findViewById(R.id.myfabric_state);
	}
	
	
}
