/*
 * Renders a bitmap response as one line of text giving width, height and formatted memory size, or
 * an empty string for null.
 */
package com.melvenex.canteen.http.response.format;

import android.graphics.Bitmap;
import android.os.Build;

public class BitmapResponseFormatter implements ResponseFormatter<Bitmap> {

    @Override
    public String format(Bitmap response) {
        String fromatted = "";
        if (response != null) {
            fromatted = "图片宽:" + response.getWidth() +
                    ",图片高:" + response.getHeight() + ",图片大小:" + ByteLengthFormatter.format(byteSizeOf(response), true);
        }
        return fromatted;
    }

    /**
     * API 19 and above report the allocation size, which can exceed getByteCount for a reused
     * bitmap.
     */
    private int byteSizeOf(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }
}
