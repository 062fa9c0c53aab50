package de.pelretia.util.bitmaps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/** Decodes a resource at its pixel size, without density scaling. */
	public static Bitmap decodeResourceUnscaled(Resources res, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(res, id, options);
	}
}
