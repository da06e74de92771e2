/*
 * Describes a bitmap with Chinese-labelled width, height and decimal byte size, or returns empty
 * text for null.
 */
package com.melvenex.canteen.http.log.format;

import android.graphics.Bitmap;
import android.os.Build;

public class BitmapResponseFormatter implements ResponseFormatter<Bitmap> {
    @Override
    public String format(Bitmap bitmap) {
        return bitmap != null ? "图片宽:" + bitmap.getWidth() + ",图片高:" + bitmap.getHeight() + ",图片大小:" + ByteLengthFormatter.format(byteSizeOf(bitmap), true) : "";
    }

    private int byteSizeOf(Bitmap bitmap) {
        // From KitKat on, the allocated buffer size is used, which can be larger than the pixel
        // byte count of a reused bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }

}
