/*
 * Supports the question picture: it loads a picked image at reduced size, corrects its EXIF
 * rotation, writes it as JPEG into the app's images folder, and turns bitmaps into rounded or
 * Drawable forms. The static methods are independent of each other. Failures are mostly printed
 * and swallowed rather than thrown, except that loadBitmap passes on a missing uri.
 */
package com.obdera.chinaacc.caishui.faq.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提问图片的读取、保存和处理.
 */
public class ImageUtils {

    /**
     * Decodes the picture at uri, sampled down to about 800x480 pixels.
     */
    public static Bitmap loadBitmap(ContentResolver resolver, Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the image size into options, so no pixels are allocated.
        decode(resolver, uri, options);
        // BitmapUtil picks the sample size from those bounds with a budget of 800 * 480 = 384000
        // pixels.
        options.inSampleSize = BitmapUtil.calculateSampleSize(options, -1, 800 * 480);
        options.inJustDecodeBounds = false;
        // Reopens the uri, because the first pass has already consumed its stream.
        return decode(resolver, uri, options);
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options)
            throws FileNotFoundException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as JPEG to {@link #getImageFile}; a null bitmap writes nothing.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return;
        }
        try {
            // An existing file of that name is truncated and overwritten.
            FileOutputStream out = new FileOutputStream(getImageFile(fileName, context));
            // Quality 100 keeps the most detail, at the largest JPEG size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file of that name in the app's picture directory (external files, else internal).
     */
    public static File getImageFile(String fileName, Context context) {
        // Null when shared storage is not available, hence the internal fallback.
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        // Creates the folder if needed; this is harmless when the folder already exists.
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /**
     * Rotation in degrees that the picture's EXIF orientation asks for; 0 when it has none.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flips, transposes and unknown values all count as no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated like an unrotated one.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Multiples of 360, including 0 and -360, return the same instance; any other angle
        // returns a new bitmap.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90 degree turn of an 800x480 bitmap yields 480x800; filtering smooths the resampled
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        // Uses system resources, so the drawable's density follows the system display metrics.
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * A copy with corners rounded by the radius in pixels.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the source's pixels only where the rounded rectangle was painted, leaving
        // the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
