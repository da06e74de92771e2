/*
 * Decodes images from byte arrays or app resources at a reduced size chosen from a target width
 * and height. Each decode overload reads the image bounds first, picks a power-of-two sample
 * factor with getInSampleSize, then decodes again with that factor. A zero target dimension skips
 * the sizing and decodes at full size. createScaledBitmap separately resizes an already decoded
 * bitmap by one uniform factor.
 */
package com.syvotro.android.image_loader.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BitmapUtil {

    /**
     * Returns the largest power of two that keeps both halved source dimensions, divided by it, at
     * or above the requested ones. For example, 4000x3000 with 500x500 requested gives halves of
     * 2000x1500; factor 2 leaves 1000x750, factor 4 leaves 500x375, and since 375 < 500 the loop
     * stops at 4, decoding 1000x750. outWidth and outHeight must already be filled by a
     * bounds-only decode.
     */
    public static int getInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        // A source no larger than the request in both dimensions keeps factor 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * A ratio is computed only for a dimension larger than its target, so the scale is at most 1
     * and never enlarges. When both dimensions exceed, the larger ratio wins: 1000x500 into
     * 200x200 gives ratios 0.2 and 0.4, so the scale is 0.4 and the result is 400x200. Filtering
     * is off.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float widthScale = 0;
        float heightScale = 0;

        if (bitmapWidth > targetWidth) {
            widthScale = targetWidth / bitmapWidth;
        }

        if (bitmapHeight > targetHeight) {
            heightScale = targetHeight / bitmapHeight;
        }

        float scale;
        if(widthScale == 0 && heightScale == 0) {
            scale = 1;
        } else if(widthScale == 0) {
            scale = heightScale;
        } else if(heightScale == 0) {
            scale = widthScale;
        } else {
            scale = Math.max(widthScale,heightScale);
        }

        int bitmapWidthAfterScale = (int) (bitmapWidth * scale);
        int bitmapHeightAfterScale = (int) (bitmapHeight * scale);

        return Bitmap.createScaledBitmap(bitmap, bitmapWidthAfterScale, bitmapHeightAfterScale, false);
    }

    public static Bitmap decode(byte[] imageData, int targetWidth, int targetHeight) {
        Bitmap bitmap = null;

        // BitmapFactory returns null for bytes it cannot decode, so callers may get null on either
        // branch.
        if(targetWidth == 0 || targetHeight == 0) {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, null);
        } else {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

            // Calculate inSampleSize
            options.inSampleSize = getInSampleSize(options, targetWidth, targetHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // inJustDecodeBounds must be cleared first, or this call would also return no bitmap.
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        }

        return bitmap;
    }

    public static Bitmap decode(ImageView imageView, int imageResourceId, int targetWidth, int targetHeight) {
        Resources resources = imageView.getContext().getResources();

        // Null resources yield a null bitmap without any decoding.
        if (resources != null) {
            if (targetWidth == 0 || targetHeight == 0) {
                return BitmapFactory.decodeResource(resources,imageResourceId);
            } else {
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();

                options.inJustDecodeBounds = true;

                BitmapFactory.decodeResource(resources,
                        imageResourceId, options);

                // Calculate inSampleSize
                options.inSampleSize = getInSampleSize(options, targetWidth, targetHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;

                return BitmapFactory.decodeResource(resources,imageResourceId, options);
            }
        }

        return null;
    }
}
