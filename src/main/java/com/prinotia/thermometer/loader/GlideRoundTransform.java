/*
 * A Glide transformation that rounds corners with TransformationUtils.roundedCorners, using a
 * radius converted from dp to pixels once at construction. equals, hashCode and updateDiskCacheKey
 * all depend on the class ID and the pixel radius, so Glide reuses cached results only for the
 * same radius.
 */
package com.prinotia.thermometer.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds the bitmap's corners. The radius is in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.prinotia.thermometer.loader.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;

    public GlideRoundTransform(int radius) {
        // Uses the system display density and truncates: 5 dp at density 2.75 is 13.75, kept as 13
        // px.
        this.radius = (int) (Resources.getSystem().getDisplayMetrics().density * radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is added as four big-endian bytes after the ID, so different radii give
        // different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
