/*
 * Caches the container, the cover image and five text views of one row, looked up by id under the
 * given view so later binding needs no further searches.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class HomeListPurchaseViewHolder {

	public View container;
	public ImageView purchaseCover;
	public TextView contentTitle;
	public TextView quantity;
	public TextView state;
	public TextView date;
	public TextView address;
	
	
	
	public HomeListPurchaseViewHolder(View v){
		// container is not cast, so the view with this id may be any View type.
		container = v.findViewById(R.id.item_home_purchase_container);
		// purchase_cover is also read by LookforListMaterialViewHolder, so each layout using it
		// must hold an ImageView there or the cast throws ClassCastException.
		purchaseCover = (ImageView) v.findViewById(R.id.purchase_cover);
		contentTitle = (TextView) v.findViewById(R.id.purchase_title);
		quantity = (TextView) v.findViewById(R.id.purchase_quantity);
		state = (TextView) v.findViewById(R.id.purchase_state);
		date = (TextView) v.findViewById(R.id.purchase_date);
		address = (TextView) v.findViewById(R.id.purchase_address);
	}
	
}
