/*
 * Renders text as a QR code bitmap of a requested size.
 */
package com.melvenex.canteen.string_to_qr_code;

import android.graphics.Bitmap;

public interface QrCodeTool {

    /**
     * @return 黑白的二维码图，生成失败时为null
     */
    Bitmap toBitmap(String content, int width, int height);
}
