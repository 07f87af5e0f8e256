/*
 * Each getBuilder call returns a new Builder, so settings are never shared between setups, and
 * nothing takes effect until build runs. Values left unset are passed on as they stand: a null
 * loader and debug mode off.
 */
package com.tordavia.basekit;

import android.content.Context;

import com.tordavia.basekit.loader.ILoaderProxy;
import com.tordavia.basekit.loader.ImageHelper;
import com.tordavia.basekit.utils.LogUtils;
import com.tordavia.basekit.utils.Utils;

/**
 * Sets up basekit: BaseKit.getBuilder(context).setImageLoader(..).debugMode(..).build().
 */
public class BaseKit {

    public static Builder getBuilder(Context context) {
        // The Builder holds on to the given context until build hands it to Utils.
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private ILoaderProxy loader;
        /**
         * Starts as false, so logging stays off unless debugMode(true) is called.
         */
        private boolean debug;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setImageLoader(ILoaderProxy loader) {
            this.loader = loader;
            return this;
        }

        public Builder debugMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Hands the loader to ImageHelper, the application context to the utilities and the
         * debug mode to LogUtils.
         */
        public void build() {
            Utils.init(context);
            ImageHelper.setImageLoader(loader);
            LogUtils.setDebug(debug);
        }
    }
}
