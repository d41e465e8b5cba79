/*
 * Decodes an image file into a Bitmap scaled down to roughly 800×480 total pixels, and checks
 * image paths by suffix. decodeSampledBitmap reads only the bounds first, then decodes again with
 * the factor from calculateSampleSize. calculateSampleSize rounds the raw factor that
 * calculateRawSampleSize derives from the bounds.
 */
package com.obdera.chinaacc.caishui.faq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
	public static boolean isImageFile(String path) {
		// The match is case-sensitive and suffix-only, so "a.JPG" or "a.jpeg" returns false.
		if (path.endsWith(".jpg") || path.endsWith(".png")
				|| path.endsWith(".gif")) {
			return true;
		} else {
			return false;
		}

	}
	/**
	 * 拿到bitmap
	 * 
	 * @param realPath
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String realPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(realPath, options);
		// -1 turns off the per-side limit, so only the 384000-pixel total applies; an
		// OutOfMemoryError in the second decode returns null.
		options.inSampleSize = calculateSampleSize(options, -1,
				800 * 480);
		options.inJustDecodeBounds = false;
		Bitmap mBitmap = null;
		try {
			mBitmap = BitmapFactory.decodeFile(realPath, options);
		} catch (OutOfMemoryError e) {
			mBitmap = null;
		}
		return mBitmap;

	}

	public static int calculateSampleSize(BitmapFactory.Options options, int maxDimention,
			int maxTotalPix) {

		int rawSampleSize = calculateRawSampleSize(options, maxDimention,
				maxTotalPix);
		// Raw factors up to 8 round up to a power of two (3 → 4, 0 or 1 → 1); larger ones round up
		// to a multiple of 8 (9 → 16).
		if (rawSampleSize <= 8) {
			int sampleSize = 1;
			while (sampleSize < rawSampleSize) {
				sampleSize <<= 1;
			}
			return sampleSize;
		} else {
			return (rawSampleSize + 7) / 8 * 8;
		}
	}

	public static int calculateRawSampleSize(BitmapFactory.Options options,
			int maxDimention, int maxTotalPix) {
		double w = options.outWidth;
		double h = options.outHeight;

		// Example: 3000×2000 with a 384000-pixel limit gives ceil(sqrt(15.625)) = 4, and the
		// decoded 750×500 image stays under the limit.
		int lowerBound = (maxTotalPix == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxTotalPix));

		int upperBound = (maxDimention == -1) ? 128 : (int) Math.min(
				Math.floor(w / maxDimention), Math.floor(h / maxDimention));

		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxTotalPix == -1) && (maxDimention == -1)) {
			return 1;
		} else if (maxDimention != -1) {
			return upperBound;
		} else {
			return lowerBound;
		}
	}

}
