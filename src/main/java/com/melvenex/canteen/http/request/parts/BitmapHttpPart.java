/*
 * Represents a bitmap as a named multipart part, JPEG-encoded at quality 100 and reported with the
 * file name image.jpeg. The encoding happens in read, which HttpPart.getContent calls once and
 * caches. addInfo adds the bitmap's width, height and pixel config to the part's JSON summary.
 */
package com.melvenex.canteen.http.request.parts;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

public class BitmapHttpPart extends HttpPart{
    private final Bitmap bitmap;

    public BitmapHttpPart(String name,Bitmap bitmap) {
        super(name);
        this.bitmap = bitmap;
    }

    @Override
    public String getContentType() {
        return "image/jpeg";
    }

    @Override
    public byte[] read() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public String getFileName() {
        // The name is fixed, so several bitmap parts in one request share this file name and
        // differ only by part name.
        return "image.jpeg";
    }

    public Bitmap getBitmap() {
        return bitmap;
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
