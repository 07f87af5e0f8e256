/*
 * Glide configuration found through the @GlideModule annotation; it sets the memory cache size and
 * turns off Glide's search for modules declared in the manifest.
 */
package com.prinotia.thermometer;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlobalGlideModule extends AppGlideModule {
    /**
     * The cache holds 10 × 1024 × 1024 bytes and evicts the least recently used resources first.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Set ten MB memory cache
        builder.setMemoryCache(new LruResourceCache(10_485_760));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
