package com.melvenex.canteen.decode_code.decoder;

public interface QrCodeDecoder {

    /**
     * @param data   一帧预览（NV21等YUV格式，前width*height字节为亮度）
     * @return 二维码内容，识别不到时为null
     */
    String decode(byte[] data, int width, int height, int imageFormat);
}
