/*
 * Decodes a response body into an Android Bitmap and reports it as JSON with width, height and
 * memory size. read fills the inherited response field that toJson then describes.
 */
package com.melvenex.canteen.http.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.log.format.ByteLengthFormatter;

public class BitmapResponse extends HttpResponse<Bitmap> {

    @Override
    public void read(byte[] bytes) {
        if (bytes != null) {
            // decodeByteArray returns null when the bytes are not a decodable image, so response
            // can be null even for non-null input.
            response = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            response = null;
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        if (response != null) {
            jsonObject.addProperty("Width", response.getWidth());
            jsonObject.addProperty("Height", response.getHeight());
            jsonObject.addProperty("Size", byteSizeOf(response));
            jsonObject.addProperty("SizeFormat", ByteLengthFormatter.format(byteSizeOf(response), true));
        }
        return jsonObject;
    }

    /**
     * From API 19 the allocation size is used, which can exceed the pixel byte count when a
     * bitmap's memory is reused. For example, 100x50 ARGB_8888 gives a byte count of 20000.
     */
    private int byteSizeOf(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }
}
