/*
 * Caches a cover image, two further images and four text views of one row, looked up by id under
 * the given view when the holder is created.
 */
package com.taltatra.search.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltatra.search.R;

public class LookforListMaterialViewHolder {

	public ImageView cover;
	public ImageView ishot;
	public ImageView islow;
	public TextView title;
	public TextView state;
	public TextView date;
	public TextView address;
	
	
	public LookforListMaterialViewHolder(View v){
		// purchase_cover is the same id HomeListPurchaseViewHolder reads, while the title here
		// comes from purchase_content_title rather than purchase_title.
		cover = (ImageView) v.findViewById(R.id.purchase_cover);
		ishot = (ImageView) v.findViewById(R.id.purchase_hot);
		islow = (ImageView) v.findViewById(R.id.purchase_low);
		title = (TextView) v.findViewById(R.id.purchase_content_title);
		state = (TextView) v.findViewById(R.id.purchase_content_detail1_state);
		date = (TextView) v.findViewById(R.id.purchase_content_detail2_date);
		address = (TextView) v.findViewById(R.id.purchase_content_detail2_address);
	}
	
}
