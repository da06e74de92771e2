/*
 * A mutable width and height pair with public fields; the no-argument constructor leaves both at
 * 0.
 */
package com.melvenex.canteen.camera.util;

/**
 * 预览尺寸（像素）
 */
public class CameraSize {
    public int width;
    public int height;

    public CameraSize() {
    }

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
