/*
 * Holds the time and text views and the delete image of one row, each looked up once by id under
 * the given view.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class SmsgViewHolder {

	public TextView time;
	public ImageView delete;
	public TextView text;
	
	
	public SmsgViewHolder(View v){
		time = (TextView) v.findViewById(R.id.smsg_date);
		delete = (ImageView) v.findViewById(R.id.smsg_delete);
		text = (TextView) v.findViewById(R.id.smsg_text);
	}
	
}
