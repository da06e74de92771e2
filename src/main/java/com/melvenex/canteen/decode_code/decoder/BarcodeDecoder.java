/*
 * The barcode counterpart of QrCodeDecoder, taking the same raw preview-frame arguments.
 */
package com.melvenex.canteen.decode_code.decoder;

public interface BarcodeDecoder {

    /**
     * @return 条形码内容，识别不到时为null
     */
    String decode(byte[] data, int width, int height, int imageFormat);
}
