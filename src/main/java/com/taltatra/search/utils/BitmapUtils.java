package com.taltatra.search.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.taltatra.search.app.AppAplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading through Universal Image Loader, and the resizing of pictures before upload.
 */
public class BitmapUtils {

	private static DisplayImageOptions options;

	/**
	 * Loads the picture at url into the view, with the options last set by changeDisplay.
	 */
	public static void showImage(ImageView view, String url) {
		// Until changeDisplay is called, pictures fade in.
		if (options == null) {
			options = getListOptions(true);
		}
		loader().displayImage(url, view, options);
	}

	/**
	 * @param fadeIn true lets pictures fade in; false shows them at once (used while a list moves)
	 * @return options for list pictures, cached in memory and on disk
	 */
	public static DisplayImageOptions getListOptions(boolean fadeIn) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(fadeIn ? new FadeInBitmapDisplayer(300) : new SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * Sets the options showImage uses from now on.
	 */
	public static void changeDisplay(DisplayImageOptions displayOptions) {
		options = displayOptions;
	}

	/**
	 * Writes src as a JPEG scaled down to fit width x height, keeping its proportions.
	 * 
	 * @throws IllegalStateException if src is no picture or dst cannot be written
	 */
	public static void transImage(File src, File dst, int width, int height, int quality) {
		// The first pass reads only the size, without allocating pixels.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		// inSampleSize grows in powers of two while the decoded picture stays at least width x
		// height. For example, a 4000x3000 source for 800x600 gets 4 and decodes at 1000x750.
		while (bounds.outWidth / (opts.inSampleSize * 2) >= width
				&& bounds.outHeight / (opts.inSampleSize * 2) >= height) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		if (bitmap == null) {
			throw new IllegalStateException("cannot decode " + src);
		}
		// Never above 1, so a small picture is not enlarged. For the 1000x750 decode above, the
		// scale is 0.8, giving 800x600.
		float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
				Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		try {
			FileOutputStream out = new FileOutputStream(dst);
			try {
				scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + dst, e);
		} finally {
			// createScaledBitmap can hand back the source itself when the size is unchanged; this
			// check keeps it from being recycled twice.
			if (scaled != bitmap) {
				scaled.recycle();
			}
			bitmap.recycle();
		}
	}

	/** The image loader, set up on first use. */
	private static synchronized ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(AppAplication.getInstance()));
		}
		return loader;
	}
}
