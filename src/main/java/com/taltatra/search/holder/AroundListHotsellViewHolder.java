/*
 * Looks up five text views of one row view by resource id once and keeps them in public fields, so
 * the row can be refilled without searching its view tree again.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.TextView;

import com.taltatra.search.R;

public class AroundListHotsellViewHolder {
	public TextView category;
	public TextView title;
	public TextView content;
	public TextView date;
	public TextView address;
	
	/**
	 * An id missing under v leaves its field null, and a view with that id that is not a TextView
	 * makes the cast throw ClassCastException.
	 */
	public AroundListHotsellViewHolder(View v){
		category = (TextView) v.findViewById(R.id.talk_class);
		title = (TextView) v.findViewById(R.id.talk_tile);
		content = (TextView) v.findViewById(R.id.talk_content);
		date = (TextView) v.findViewById(R.id.talk_date);
		address = (TextView) v.findViewById(R.id.talk_address);
		
		
		
	}
}
