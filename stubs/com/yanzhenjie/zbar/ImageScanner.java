/*
 * Stand-in for zbar's ImageScanner (com.yanzhenjie.zbar; the AAR's native library loads on Android
 * only): scanImage reads the grey bytes with zxing, for the symbologies that setConfig leaves
 * enabled (all by default, as zbar does), keeps the symbols for getResults and returns how many it
 * found. Symbology numbers are zbar's; config 0 is enable, the density configs (256, 257) only
 * tune zbar's own scanning.
 */
package com.yanzhenjie.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageScanner {

    private static final int CONFIG_ENABLE = 0;
    private static final Map<Integer, BarcodeFormat> SYMBOLOGIES = new LinkedHashMap<>();

    static {
        SYMBOLOGIES.put(8, BarcodeFormat.EAN_8);
        SYMBOLOGIES.put(9, BarcodeFormat.UPC_E);
        SYMBOLOGIES.put(12, BarcodeFormat.UPC_A);
        SYMBOLOGIES.put(13, BarcodeFormat.EAN_13);
        SYMBOLOGIES.put(25, BarcodeFormat.ITF);
        SYMBOLOGIES.put(38, BarcodeFormat.CODABAR);
        SYMBOLOGIES.put(39, BarcodeFormat.CODE_39);
        SYMBOLOGIES.put(57, BarcodeFormat.PDF_417);
        SYMBOLOGIES.put(64, BarcodeFormat.QR_CODE);
        SYMBOLOGIES.put(93, BarcodeFormat.CODE_93);
        SYMBOLOGIES.put(128, BarcodeFormat.CODE_128);
    }

    private final Set<BarcodeFormat> enabled = EnumSet.copyOf(SYMBOLOGIES.values());
    private List<Symbol> results = new ArrayList<>();

    /**
     * @param symbology zbar's number of a symbology, 0 for all of them
     */
    public void setConfig(int symbology, int config, int value) {
        if (config != CONFIG_ENABLE) {
            return;
        }
        for (Map.Entry<Integer, BarcodeFormat> entry : SYMBOLOGIES.entrySet()) {
            if (symbology == 0 || symbology == entry.getKey()) {
                if (value != 0) {
                    enabled.add(entry.getValue());
                } else {
                    enabled.remove(entry.getValue());
                }
            }
        }
    }

    public int scanImage(Image image) {
        results = new ArrayList<>();
        if (image.getData() == null || enabled.isEmpty()) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(), image.getWidth(),
                image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, enabled);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result[] found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result result : found) {
                results.add(new Symbol(result.getText()));
            }
        } catch (NotFoundException e) {
            // no code in the picture
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }
}
