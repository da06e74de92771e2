package com.melvenex.canteen.camera;

/**
 * 每一帧预览数据
 */
public interface OnPreviewListener {

    /**
     * @param format ImageFormat，一般为NV21
     */
    void onPreview(byte[] data, int width, int height, int format);
}
