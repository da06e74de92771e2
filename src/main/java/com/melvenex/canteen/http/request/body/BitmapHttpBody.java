/*
 * Turns an Android bitmap into a JPEG request body. getContent compresses the bitmap at quality
 * 100 on every call. addInfo adds the bitmap's width, height and pixel config to the JSON summary
 * built by the base class.
 */
package com.melvenex.canteen.http.request.body;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

public class BitmapHttpBody extends HttpBody {

    private final Bitmap bitmap;

    public BitmapHttpBody(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    @Override
    public String getContentType() {
        return "image/jpeg";
    }

    @Override
    public byte[] getContent() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The encoding is done again on each call, so calling getContent twice repeats the
        // compression work.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    protected void addInfo(JsonObject result) {
        if (bitmap != null){
            result.addProperty("Width",bitmap.getWidth());
            result.addProperty("Height",bitmap.getHeight());
            Bitmap.Config config = bitmap.getConfig();
            if (config != null){
                result.addProperty("Config",config.toString());
            }
        }
    }
}
