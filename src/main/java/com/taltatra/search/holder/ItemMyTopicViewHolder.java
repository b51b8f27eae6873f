/*
 * Caches the category, title, time, content and state text views and a delete image of one row,
 * found by id under the given view at construction.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class ItemMyTopicViewHolder {

	public TextView category;
	public TextView title;
	public TextView time;
	public TextView content;
	public TextView state;
	public ImageView delete;
	
	
	public ItemMyTopicViewHolder(View v){
		category = (TextView) v.findViewById(R.id.mytalk_class);
		title = (TextView) v.findViewById(R.id.mytalk_tile);
		// Each lookup only reads the view tree and none depends on another, so their order does
		// not matter.
		delete = (ImageView) v.findViewById(R.id.mytalk_delete);
		content = (TextView) v.findViewById(R.id.mytalk_content);
		time = (TextView) v.findViewById(R.id.mytalk_time);
		state = (TextView) v.findViewById(R.id.mytalk_state);
	}
	
	
}
