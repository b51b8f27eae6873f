/*
 * Gathers the avatar, favorites and delete images and eight text views of one row into public
 * fields, each found once by id under the row view.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.view.CircleImageView;

public class ItemOfferViewHolder {

	/**
	 * The view with id offer_head must be a CircleImageView, or the cast in the constructor throws
	 * ClassCastException.
	 */
	public CircleImageView cover;
	public TextView userName;
	public TextView time;
	public ImageView favorites;
	public ImageView delete;
	public TextView quantity;
	public TextView price;
	public TextView source;
	public TextView name;
	public TextView tell;
	public TextView address;
	
	
	/**
	 * Does no binding, since callers fill the fields afterwards, and a field whose id is missing
	 * under v stays null.
	 */
	public ItemOfferViewHolder(View v){
		cover = (CircleImageView) v.findViewById(R.id.offer_head);
		userName = (TextView) v.findViewById(R.id.offer_user_name);
		time = (TextView) v.findViewById(R.id.offer_time);
		favorites = (ImageView) v.findViewById(R.id.offer_favorites);
		delete = (ImageView) v.findViewById(R.id.offer_delete);
		quantity = (TextView) v.findViewById(R.id.offer_quantity);
		price = (TextView) v.findViewById(R.id.offer_price);
		source = (TextView) v.findViewById(R.id.offer_source);
		name = (TextView) v.findViewById(R.id.offer_name);
		tell = (TextView) v.findViewById(R.id.offer_tell);
		address = (TextView) v.findViewById(R.id.offer_address);
		
		
		
	}
}
