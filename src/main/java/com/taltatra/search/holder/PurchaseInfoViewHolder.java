/*
 * Collects the avatar, favorites and delete images and seven text views of one row, each found
 * once by id under the given view.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.view.CircleImageView;

public class PurchaseInfoViewHolder {

	/**
	 * Any view other than a CircleImageView with id purchase_info_cover makes the constructor's
	 * cast throw ClassCastException.
	 */
	public CircleImageView cover;
	public TextView userName;
	public TextView time;
	public ImageView favorites;
	public ImageView delete;
	public TextView quantity;
	public TextView date;
	public TextView name;
	public TextView tell;
	public TextView address;
	
	
	/**
	 * Only reads the view tree, and an id missing under v leaves its field null.
	 */
	public PurchaseInfoViewHolder(View v){
		cover = (CircleImageView) v.findViewById(R.id.purchase_info_cover);
		userName = (TextView) v.findViewById(R.id.purchase_info_username);
		time = (TextView) v.findViewById(R.id.purchase_info_time);
		favorites = (ImageView) v.findViewById(R.id.purchase_info_favorites);
		delete = (ImageView) v.findViewById(R.id.purchase_info_delete);
		quantity = (TextView) v.findViewById(R.id.purchase_info_quantity);
		date = (TextView) v.findViewById(R.id.purchase_info_date);
		name = (TextView) v.findViewById(R.id.purchase_info_name);
		tell = (TextView) v.findViewById(R.id.purchase_info_tell);
		address = (TextView) v.findViewById(R.id.purchase_info_address);
		
		
		
	}
}
