package com.taltatra.search.utils;

import android.view.LayoutInflater;
import android.view.View;

import com.taltatra.search.app.AppAplication;

/**
 * Builds list rows with their view holder.
 */
public class ViewHolderUtils {

	/**
	 * Inflates a new row with a holder in its tag when there is no view to reuse.
	 * 
	 * @param convertView the recycled row, or null
	 * @param layoutId the row layout
	 * @param holderClass a holder class with a public (View) constructor
	 * @return convertView, or the new row
	 */
	public static View getConvertViewIfNull(View convertView, int layoutId, Class<?> holderClass) {
		if (convertView == null) {
			// The row is inflated with a null parent and the application context, so no parent
			// LayoutParams apply.
			convertView = LayoutInflater.from(AppAplication.getInstance()).inflate(layoutId, null);
			try {
				// The holder class needs a public constructor taking a View, so it must be
				// top-level or static nested; an inner class's constructor also takes its outer
				// instance.
				convertView.setTag(holderClass.getConstructor(View.class).newInstance(convertView));
			} catch (Exception e) {
				throw new IllegalStateException("cannot build " + holderClass.getName(), e);
			}
		}
		return convertView;
	}
}
