/*
 * Decodes barcodes from a raw frame buffer with one ZBar scanner, which is configured in the
 * constructor and reused on every call.
 */
package com.melvenex.canteen.decode_code.decoder;

import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;
import com.yanzhenjie.zbar.SymbolSet;

public class ZbarBarcodeDecoder implements BarcodeDecoder {

    private ImageScanner imageScanner;

    public ZbarBarcodeDecoder() {
        imageScanner = new ImageScanner();
        // x density
        imageScanner.setConfig(0, 256, 3);
        // y density
        imageScanner.setConfig(0, 257, 3);
        // enable CODE128
        imageScanner.setConfig(128, 0, 1);
    }

    @Override
    public String decode(byte[] data, int width, int height, int imageFormat) {
        String barcodeString = null;
        // Y800 makes ZBar read the buffer as an 8-bit grayscale image of the given width and
        // height.
        Image barcode = new Image(width, height, "Y800");
        barcode.setData(data);

        int result = imageScanner.scanImage(barcode);

        // A nonzero count means at least one symbol was found. If there are several, the loop
        // keeps the last one's data, and a count of zero returns null.
        if (result != 0) {
            SymbolSet syms = imageScanner.getResults();
            for (Symbol sym : syms) {
                barcodeString = sym.getData();
            }
        }
        // The native image is freed after every call, whether or not a symbol was found.
        barcode.destroy();

        return barcodeString;
    }

}
