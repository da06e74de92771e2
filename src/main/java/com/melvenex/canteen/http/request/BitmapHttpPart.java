/*
 * Wraps an Android Bitmap as a form part that is always uploaded as JPEG. read() re-encodes the
 * bitmap on every call, and the content type and file name are fixed constants that match that
 * encoding.
 */
package com.melvenex.canteen.http.request;

import android.graphics.Bitmap;

import com.melvenex.canteen.http.MimeDetector;

import java.io.ByteArrayOutputStream;

/**
 * <p>Bitmap表单</p>
 */
public class BitmapHttpPart extends HttpPart {

    private final Bitmap bitmap;

    public BitmapHttpPart(String key,Bitmap bitmap) {
        super(key);
        this.bitmap=bitmap;
    }

    @Override
    public byte[] read() {
        ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so any transparency
        // in the bitmap is lost in the uploaded bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] bytes=byteArrayOutputStream.toByteArray();
        return bytes;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Produces text such as "Width:100,Height:50,Length:20000B", where Length is the bitmap's
     * in-memory byte count, not the size of the encoded JPEG.
     */
    private String format(Bitmap bitmap){
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("Width:");
        stringBuilder.append(bitmap.getWidth());
        stringBuilder.append(",");
        stringBuilder.append("Height:");
        stringBuilder.append(bitmap.getHeight());
        stringBuilder.append(",");
        stringBuilder.append("Length:");
        stringBuilder.append(bitmap.getByteCount());
        stringBuilder.append("B");
        return stringBuilder.toString();
    }

    @Override
    public String getContentType(MimeDetector mimeDetector) {
        // The detector is not consulted because read() always produces JPEG bytes.
        return "image/jpeg";
    }

    @Override
    public String getFileName() {
        return "image.jpeg";
    }
}
