/*
 * Holds an immutable set of optional camera settings: width, height, fps, zoom and orientation.
 * Instances come only from a Builder, either empty through create() or copied from an existing
 * instance, and nothing changes a built object. merge layers another instance over this one field
 * by field, while equals and hashCode compare the zero-defaulted getter values rather than the raw
 * boxed fields.
 */
package com.melvenex.canteen.camera;

import java.util.Objects;

public class CameraParams {
    /**
     * Boxed so merge can tell an unset field (null) from an explicit 0. The int getters read an
     * unset field as 0.
     */
    private Integer width;
    private Integer height;
    private Integer fps;
    private Integer zoom;
    private Integer orientation;

    public static class Builder {
        /**
         * Copies the boxed fields as they are, nulls included, so merge can start from this
         * instance and still tell which fields it left unset.
         */
        public Builder(CameraParams params) {
            width = params.width;
            height = params.height;
            fps = params.fps;
            zoom = params.zoom;
            orientation = params.orientation;
        }

        /**
         * Every field starts unset, so create().build() reads as all zeros and a merge keeps
         * what it leaves unset.
         */
        public Builder() {
            width = null;
            height = null;
            fps = null;
            zoom = null;
            orientation = null;
        }

        private Integer width;
        private Integer height;
        private Integer fps;
        private Integer zoom;
        private Integer orientation;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder zoom(int zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Each call returns a new object, so setting more values on the builder afterwards does
         * not change instances already built.
         */
        public CameraParams build() {
            CameraParams config = new CameraParams();
            config.width = width;
            config.height = height;
            config.fps = fps;
            config.zoom = zoom;
            config.orientation = orientation;
            return config;
        }
    }

    public static Builder create() {
        return new Builder();
    }

    private CameraParams() {
    }

    @Override
    public String toString() {
        return "CameraParams{" +
                "width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", zoom=" + zoom +
                ", orientation=" + orientation +
                '}';
    }

    public int getWidth() {
        return width == null ? 0 : width;
    }

    public int getHeight() {
        return height == null ? 0 : height;
    }

    public int getFps() {
        return fps == null ? 0 : fps;
    }

    public int getZoom() {
        return zoom == null ? 0 : zoom;
    }

    public int getOrientation() {
        return orientation == null ? 0 : orientation;
    }

    @Override
    public boolean equals(Object obj) {
        // Because the getters read null as 0, an unset field equals an explicit 0:
        // create().build() equals create().width(0).build().
        if (!(obj instanceof CameraParams)) {
            return false;
        }
        CameraParams another = (CameraParams) obj;
        return getFps() == another.getFps() &&
                getHeight() == another.getHeight() &&
                getWidth() == another.getWidth() &&
                getZoom() == another.getZoom() &&
                getOrientation() == another.getOrientation();
    }

    @Override
    public int hashCode() {
        // Hashes the same zero-defaulted values that equals compares, so equal instances get equal
        // hashes.
        return Objects.hash(getFps(), getHeight(), getWidth(), getZoom(), getOrientation());
    }

    /**
     * Starts from a copy of this and overwrites only the fields set in config. Example: this has
     * width 640 and height 480, config has only height 720; the result has width 640 and height
     * 720, and fps, zoom and orientation stay as in this. A null config throws
     * NullPointerException.
     */
    public CameraParams merge(CameraParams config) {
        Builder builder = new Builder(this);

        if (config.width != null)
            builder.width(config.width);

        if (config.height != null)
            builder.height(config.height);

        if (config.fps != null)
            builder.fps(config.fps);

        if (config.zoom != null)
            builder.zoom(config.zoom);

        if (config.orientation != null)
            builder.orientation(config.orientation);

        return builder.build();
    }
}
