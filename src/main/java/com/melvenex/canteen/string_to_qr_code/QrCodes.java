/*
 * Exposes one shared QrCodeTool instance that turns content into a QR code bitmap of the given
 * width and height by delegating to a StringToQrCodeBitmapUtil it owns.
 */
package com.melvenex.canteen.string_to_qr_code;

import android.graphics.Bitmap;

public class QrCodes implements QrCodeTool {

    private static final QrCodes ourInstance = new QrCodes();

    public static QrCodes getInstance() {
        return ourInstance;
    }

    private QrCodes() {
    }

    private StringToQrCodeBitmapUtil util = new StringToQrCodeBitmapUtil();

    @Override
    public Bitmap toBitmap(String content, int width, int height) {
        return util.toBitmap(content, width, height);
    }
}
