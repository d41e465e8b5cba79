/*
 * A singleton that turns a picked or captured image into a round avatar and caches it on disk.
 * extractBitmap takes the bitmap from an Intent's "data" extra or decodes its URI, crops it to a
 * circle with toRoundBitmap and writes it with saveBitmap. decodeUri reads the URI twice: first
 * for bounds only, then with a power-of-two sample size from calculateSampleSize aimed at sizes
 * from calculateTargetSize, scaling down exactly if needed. The cache file is named from the url
 * by the image loader's MD5 name generator inside its cache directory, and loadBitmap reads it
 * back.
 */
package com.obdera.chinaacc.caishui.user.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @说明：图片管理
 */
public final class BitmapManager {
	private static final BitmapManager INSTANCE = new BitmapManager();
	/**
	 * Both limits are set to 100 in the constructor; if both were 0, decodeUri would decode at
	 * full size in RGB_565.
	 */
	private int maxWidth;// 宽度缩放
	private int maxHeight;// 高度缩放

	public static String TAG = "BitmapManager";

	private BitmapManager() {
		maxWidth = 100;
		maxHeight = 100;
	}

	public synchronized static BitmapManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 从bundle中去除图片, 如数据为空则从URI中提取
	 */
	public Bitmap extractBitmap(String url, Intent data, Context context) {
		Bitmap b = null;
		try {
			if (data != null) {
				Uri uri = data.getData(); // for example
											// "content://media/external/images/media/23"
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The "data" extra takes precedence, and the URI is decoded only when that
					// extra is missing.
					b = (Bitmap) bundle.get("data");
					if (b == null && uri != null) {
						b = decodeUri(uri, context);
					}
				} else if (uri != null) {
					b = decodeUri(uri, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (b != null) {
			b = toRoundBitmap(b);// 圆形显示
		}

		// This runs even when b is null; saveBitmap then writes nothing, so an older cached file
		// for this url stays in place.
		saveBitmap(url, b, context);// 保存头像
		return b;
	}

	/**
	 * 从uri读取图片，并做大小限制
	 */
	public Bitmap decodeUri(Uri uri, Context context)
			throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap;

		if (maxWidth == 0 && maxHeight == 0) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeStream(context.getContentResolver()
					.openInputStream(uri), null, options);
		} else {
			// The first pass only fills outWidth and outHeight without allocating pixels; the
			// stream is consumed by it, so it is opened again for the real decode.
			options.inJustDecodeBounds = true;
			InputStream is = context.getContentResolver().openInputStream(uri);
			try {
				BitmapFactory.decodeStream(is, null, options);
			} finally {
				closeQuietly(is);
			}

			int actualWidth = options.outWidth;
			int actualHeight = options.outHeight;

			// Example: a 400x300 image with limits 100x100 gives desiredWidth 100 and
			// desiredHeight 75, because 100*0.75 fits within 100 for the width while 100*(400/300)
			// exceeds 100 for the height.
			int desiredWidth = calculateTargetSize(maxWidth, maxHeight,
					actualWidth, actualHeight);
			int desiredHeight = calculateTargetSize(maxHeight, maxWidth,
					actualHeight, actualWidth);

			options.inJustDecodeBounds = false;
			// For that example both ratios are 4, so the sample size is 4 and the decode yields
			// 100x75 directly.
			options.inSampleSize = calculateSampleSize(actualWidth,
					actualHeight, desiredWidth, desiredHeight);
			Bitmap tmp;
			is = context.getContentResolver().openInputStream(uri);
			try {
				tmp = BitmapFactory.decodeStream(is, null, options);
			} finally {
				closeQuietly(is);
			}
			// Sampling only reaches a power of two, so any size still over the target is removed
			// by an exact scale, and tmp is recycled once the scaled copy exists.
			if (tmp != null
					&& (tmp.getWidth() > desiredWidth || tmp.getHeight() > desiredHeight)) {
				bitmap = Bitmap.createScaledBitmap(tmp, desiredWidth,
						desiredHeight, true);
				tmp.recycle();
			} else {
				bitmap = tmp;
			}
		}

		return bitmap;
	}

	/**
	 * 计算采样倍数（2的幂）
	 */
	public static int calculateSampleSize(int actualWidth, int actualHeight,
			int desiredWidth, int desiredHeight) {
		// The smaller ratio is used so that neither side falls below its desired size, and n
		// doubles while it still fits: a ratio of 5.3 gives 4, and any ratio below 2 gives 1.
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		double ratio = Math.min(wr, hr);
		float n = 1.0f;
		while ((n * 2) <= ratio) {
			n *= 2;
		}

		return (int) n;
	}

	/**
	 * 创建适应大小
	 */
	public static int calculateTargetSize(int desiredA, int desiredB,
			int actualA, int actualB) {
		// Returns side A of a box: with both limits 0 it is the actual size, with only A's limit 0
		// it is scaled from B's limit, and otherwise it is A's limit, reduced when keeping the
		// aspect ratio would push side B past its limit.
		int result = desiredA;
		if (desiredA == 0 && desiredB == 0) {
			result = actualA;
		} else if (desiredA == 0) {
			result = (int) ((double) desiredB / actualB * actualA);
		} else if (desiredB != 0) {
			double ratio = (double) actualB / (double) actualA;
			// if too tall...
			if (desiredA * ratio > desiredB) {
				result = (int) ((double) desiredB / ratio);
			}
		}
		return result;
	}

	/**
	 * 保存图片
	 */
	public void saveBitmap(String url, Bitmap bitmap, Context context) {
		try {
			if (bitmap != null) {
				File bitmapFile = getCacheFile(url, context);
				FileOutputStream out = new FileOutputStream(bitmapFile);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					closeQuietly(out);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载图片
	 */
	public Bitmap loadBitmap(String url, Context context) {
		File bitmapFile = getCacheFile(url, context);
		if (bitmapFile.exists()) {
			return BitmapFactory.decodeFile(bitmapFile.toString());
		}
		return null;
	}

	/**
	 * 缓存图片
	 */
	public File getCacheFile(String url, Context context) {

		// An empty url falls back to a fixed name, so every avatar without a url shares one cache
		// file.
		if (TextUtils.isEmpty(url)) {
			url = "default.jpg";
		}
		return new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context), new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(url));
	}

	/**
	 * 转成圆形
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Takes the largest centred square. A tall image keeps its top width-by-width part, and a
		// wide one trims (width-height)/2 from each side; for example 300x200 gives a source from
		// 50 to 250 and a 200x200 output with radius 100.
		if (width <= height) {
			roundPx = width / 2;
			left = 0;
			top = 0;
			right = width;
			bottom = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffffffff;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);// 设置画笔无锯齿
		canvas.drawARGB(0, 0, 0, 0);// 填充整张图片（这里是透明）
		paint.setColor(color); // 设置画笔颜色

		// 画圆形遮罩
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 取两层绘制交集。显示上层。
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
