/*
 * Adapts a TextureView to the PreviewUi contract. checkIfReady signals onReady immediately when
 * the view's SurfaceTexture is available. Otherwise it installs a listener that signals onReady
 * when the texture appears and onDestroy when it goes away. setCamera binds the camera to that
 * SurfaceTexture, so it needs the texture to exist first. destroy releases the texture.
 */
package com.melvenex.canteen.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

public class TextureViewPreview implements PreviewUi {
    private TextureView textureView;

    public TextureViewPreview(TextureView textureView) {
        this.textureView = textureView;
    }


    @Override
    public void checkIfReady(final Callback callback) {
        // A null view means the callback is never invoked.
        if (null == textureView) {
            return;
        }
        if (textureView.isAvailable() && textureView.getSurfaceTexture() != null) {
            callback.onReady();// 已经init完成
        } else { // 添加监听，直至完成init
            // setSurfaceTextureListener replaces any listener already on the view, so only the
            // most recent caller's callback is notified.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    callback.onReady();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    callback.onDestroy();
                    // Returning false tells TextureView not to release the SurfaceTexture itself;
                    // release is left to destroy.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }

    }

    @Override
    public void setCamera(Camera camera) throws Exception {
        camera.setPreviewTexture(textureView.getSurfaceTexture());
    }

    @Override
    public void removeCamera(Camera camera) throws Exception {
    }

    @Override
    public void destroy() {
        if (null != textureView && null != textureView.getSurfaceTexture()) {
            // Any exception from release is swallowed, so destroy never throws.
            try {
                textureView.getSurfaceTexture().release();
            } catch (Exception ignore) {

            }
        }
    }

}
