/*
 * Caches the cover image and label of a left and a right cell held by one row view, each found by
 * resource id when the holder is built.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class HomeListFabricViewHolder {

	public ImageView leftCover;
	public TextView leftLable;
	public ImageView rightCover;
	public TextView rightLable;
	
	
	
	/**
	 * Every field is set only here, and an id missing under v leaves its field null rather than
	 * failing.
	 */
	public HomeListFabricViewHolder(View v){
		leftCover = (ImageView) v.findViewById(R.id.fabric_wrapper_left_cover);
		leftLable = (TextView) v.findViewById(R.id.fabric_wrapper_left_lable);
		rightCover = (ImageView) v.findViewById(R.id.fabric_wrapper_right_cover);
		rightLable = (TextView) v.findViewById(R.id.fabric_wrapper_right_lable);
	}
	
}
