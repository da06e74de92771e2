/*
 * Holds one ZXing QRCodeReader and one hint map, both reused across calls. Each decode wraps the
 * frame's luminance plane, binarizes it with HybridBinarizer and returns the text. Any ZXing
 * reader failure returns null instead of throwing, and the reader is reset after every attempt.
 */
package com.melvenex.canteen.decode_code.decoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用ZXing从预览帧的亮度平面识别二维码
 */
public class ZxingQrCodeDecoder implements QrCodeDecoder {

    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public ZxingQrCodeDecoder() {
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    @Override
    public String decode(byte[] data, int width, int height, int imageFormat) {
        // The luminance plane alone needs width*height bytes, so a 640x480 frame shorter than
        // 307200 bytes returns null. imageFormat is not checked.
        if (data == null || data.length < width * height) {
            return null;
        }
        // The crop spans the whole frame from 0,0, and false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        } finally {
            // This runs after success and failure alike, clearing the shared reader before the
            // next frame.
            reader.reset();
        }
    }
}
