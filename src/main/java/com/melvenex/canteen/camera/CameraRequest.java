/*
 * An immutable description of one camera session. It is assembled through create() and the
 * Builder's chained setters, then frozen by build(), which copies the four builder values into
 * final fields. Values never set keep the Builder defaults: index 0, the default params, and a
 * null preview view and listener.
 */
package com.melvenex.canteen.camera;

/**
 * 打开哪个相机、用什么参数、在哪里预览、谁收预览帧
 */
public class CameraRequest {

    private final int index;
    private final CameraParams params;
    private final PreviewUi previewUi;
    private final OnPreviewListener previewListener;

    private CameraRequest(Builder builder) {
        index = builder.index;
        params = builder.params;
        previewUi = builder.previewUi;
        previewListener = builder.previewListener;
    }

    public static Builder create() {
        return new Builder();
    }

    public int getIndex() {
        return index;
    }

    public CameraParams getParams() {
        return params;
    }

    public PreviewUi getPreviewUi() {
        return previewUi;
    }

    public OnPreviewListener getPreviewListener() {
        return previewListener;
    }

    public static class Builder {
        private int index;
        /**
         * 没有指定时为全0的参数：不旋转，预览尺寸取最接近0宽的
         */
        private CameraParams params = CameraParams.create().build();
        private PreviewUi previewUi;
        private OnPreviewListener previewListener;

        /**
         * If this is never called, the index stays 0.
         */
        public Builder index(int index) {
            this.index = index;
            return this;
        }

        /**
         * A null argument keeps the earlier params instead of clearing them, so params(p) followed
         * by params(null) still leaves p.
         */
        public Builder params(CameraParams params) {
            if (params != null) {
                this.params = params;
            }
            return this;
        }

        public Builder previewUi(PreviewUi previewUi) {
            this.previewUi = previewUi;
            return this;
        }

        public Builder previewListener(OnPreviewListener previewListener) {
            this.previewListener = previewListener;
            return this;
        }

        /**
         * Each call reads the builder's current values, so one builder can yield several requests,
         * and changes made after build() do not affect requests already built.
         */
        public CameraRequest build() {
            return new CameraRequest(this);
        }
    }
}
