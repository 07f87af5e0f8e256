/*
 * Holds the display settings for one image load as public fields. These cover placeholder and
 * error drawables, scale mode, target size, skipping the memory cache, corner radius and circle
 * display. The constructor is private, so instances come from new Builder() or getBuilder(). The
 * setters record values in the builder's own fields, and only build() copies them onto the options
 * object. For int settings, -1 means the value was not chosen.
 */
package com.tordavia.basekit.loader;

import android.support.annotation.DrawableRes;

public class LoaderOptions {

    public int placeholderResId;
    public int errorResId;

    public boolean isCenterCrop;
    public boolean isCenterInside;

    /**
     * Target size from resize(); both stay -1 when resize() was never called.
     */
    public int width;
    public int height;

    public boolean skipMemory;
    /**
     * Corner radius from round(); -1 when round() was never called.
     */
    public int round;
    public boolean circle;

    private LoaderOptions() {

    }

    @Override
    public String toString() {
        return "LoaderOptions{" +
                "placeholderResId=" + placeholderResId +
                ", errorResId=" + errorResId +
                ", isCenterCrop=" + isCenterCrop +
                ", isCenterInside=" + isCenterInside +
                ", width=" + width +
                ", height=" + height +
                ", skipMemory=" + skipMemory +
                ", round=" + round +
                ", circle=" + circle +
                '}';
    }

    public static final class Builder {

        private int placeholderResId = -1;
        private int errorResId = -1;

        private boolean isCenterCrop;
        private boolean isCenterInside;

        private int width = -1;
        private int height = -1;

        private boolean skipMemory;
        private int round = -1;
        private boolean circle;

        /**
         * Created once in the constructor, so each build() on the same Builder fills in and
         * returns the same LoaderOptions object; a second build() with other settings changes the
         * object the first call returned.
         */
        private LoaderOptions loaderOptions;

        public Builder() {
            this.loaderOptions = new LoaderOptions();

            // These defaults match the builder's own field defaults, so the options already read
            // as unset before build() runs.
            loaderOptions.placeholderResId = -1;
            loaderOptions.errorResId = -1;
            loaderOptions.isCenterCrop = false;
            loaderOptions.isCenterInside = false;
            loaderOptions.width = -1;
            loaderOptions.height = -1;
            loaderOptions.skipMemory = false;
            loaderOptions.round = -1;
            loaderOptions.circle = false;
        }

        /**
         * 图片占位
         *
         * @param placeholderResId
         * @return
         */
        public Builder placeHolder(@DrawableRes int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        /**
         * 错误图
         *
         * @param errorResId
         * @return
         */
        public Builder error(@DrawableRes int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * 裁切
         *
         * @return
         */
        public Builder centerCrop() {
            // Nothing clears isCenterInside here, and centerInside() does not clear this flag, so
            // both flags can be true at once.
            this.isCenterCrop = true;
            return this;
        }

        /**
         * center Inside
         *
         * @return
         */
        public Builder centerInside() {
            this.isCenterInside = true;
            return this;
        }

        /**
         * 压缩
         *
         * @param width
         * @param height
         * @return
         */
        public Builder resize(int width, int height) {
            // There is no range check, so zero or negative sizes are stored as given, and -1 stays
            // the unset marker.
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * 缓存
         *
         * @param skipMemory
         * @return
         */
        public Builder skipMemory(boolean skipMemory) {
            this.skipMemory = skipMemory;
            return this;
        }

        /**
         * 圆角
         *
         * @param radius
         * @return
         */
        public Builder round(int radius) {
            this.round = radius;
            return this;
        }

        /**
         * 圆形显示
         *
         * @param circle
         * @return
         */
        public Builder circle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public LoaderOptions build() {
            // Copies every builder field onto the options in one pass; setters called after
            // build() do not reach the returned object until build() runs again.
            loaderOptions.placeholderResId = placeholderResId;
            loaderOptions.errorResId = errorResId;
            loaderOptions.isCenterCrop = isCenterCrop;
            loaderOptions.isCenterInside = isCenterInside;
            loaderOptions.skipMemory = skipMemory;
            loaderOptions.round = round;
            loaderOptions.width = width;
            loaderOptions.height = height;
            loaderOptions.circle = circle;
            return loaderOptions;
        }
    }

    public static Builder getBuilder() {
        return new Builder();
    }
}
