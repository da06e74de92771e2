/*
 * Stand-in for zbar's Image (com.yanzhenjie.zbar; the AAR's native library loads on Android only):
 * a grey (Y800) picture of the given size, its bytes row by row.
 */
package com.yanzhenjie.zbar;

public class Image {

    private final int width;
    private final int height;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    byte[] getData() {
        return data;
    }

    public void destroy() {
        data = null;
    }
}
