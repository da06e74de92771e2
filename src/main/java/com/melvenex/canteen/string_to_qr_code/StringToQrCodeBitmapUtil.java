/*
 * Encodes a string as a QR code with ZXing, using UTF-8 and a one-module quiet zone. It then
 * paints each matrix cell black or white into an ARGB_8888 bitmap of exactly the requested size.
 */
package com.melvenex.canteen.string_to_qr_code;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用ZXing把文字编码成二维码位图
 */
public class StringToQrCodeBitmapUtil implements QrCodeTool {

    @Override
    public Bitmap toBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The size goes to the encoder, so the matrix already matches the bitmap. Empty
            // content or a negative size makes ZXing throw IllegalArgumentException, which is
            // caught below.
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: pixel (x, y) sits at y*width+x; e.g. x=3, y=2 in a
                    // 100-wide image is index 203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // Any encoding or bitmap failure yields null instead of an exception.
            return null;
        }
    }
}
