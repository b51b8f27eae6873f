// Stand-in for the GestureImageView library (com.polites.android), not the real one: a plain ImageView without pinch zoom.
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView; the real one adds pinch zoom and panning.
 */
public class GestureImageView extends ImageView {

	/**
	 * There is no AttributeSet constructor, so inflating this from XML fails, unlike the library.
	 */
	public GestureImageView(Context context) {
		super(context);
	}
}
