/*
 * Checks that ImageHelper's LoaderOptions map onto Glide request options. Each case loads "x"
 * through ImageHelper into one view, and loads it through Glide directly with the expected options
 * into another. It then compares the two requests stored on the views.
 */
package com.prinotia.thermometer.loader;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.GlideRequests;
import com.prinotia.thermometer.R;
import com.tordavia.basekit.loader.ImageHelper;
import com.tordavia.basekit.loader.LoaderOptions;

import org.junit.Test;

public class GlideLoaderTest extends AppTestBase {

    // Job 13: ImageHelper loads through GlideLoader and GlideRequests, each LoaderOptions flag becoming its Glide option.
    @Test
    public void loaderOptionsBecomeGlideOptions() {
        // Glide.with must return the generated GlideRequests type.
        assertTrue(Glide.with(app()) instanceof GlideRequests);
        assertLoads(null, argb());
        // Later cases show precedence: after centerInside then centerCrop only centerCrop stays
        // beside the round transform, and circle replaces round while skipMemory also turns off
        // the disk cache.
        assertLoads(LoaderOptions.getBuilder().resize(40, 30).centerInside().placeHolder(R.drawable.thermo_bar)
                .error(R.drawable.ic_prop).build(), argb().override(40, 30).centerInside()
                .placeholder(R.drawable.thermo_bar).error(R.drawable.ic_prop));
        assertLoads(LoaderOptions.getBuilder().centerInside().centerCrop().round(4).build(),
                argb().centerCrop().transform(new GlideRoundTransform(4)));
        assertLoads(LoaderOptions.getBuilder().round(4).circle(true).skipMemory(true).build(),
                argb().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).circleCrop());
    }

    private static RequestOptions argb() {
        // Every expected request starts from ARGB_8888 decoding, which the loader applies in all
        // cases.
        return new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
    }

    private static void assertLoads(LoaderOptions options, RequestOptions expected) {
        ImageView view = new ImageView(app());
        ImageView same = new ImageView(app());
        if (options == null) {
            ImageHelper.getInstance().loadImage(view, "x");
        } else {
            ImageHelper.getInstance().loadImage(view, "x", options);
        }
        Glide.with(app()).asBitmap().load("x").apply(expected).into(same);
        // BitmapImageViewTarget reads the request Glide attached to the view, and the options'
        // string becomes the failure message.
        assertTrue(String.valueOf(options), new BitmapImageViewTarget(view).getRequest()
                .isEquivalentTo(new BitmapImageViewTarget(same).getRequest()));
    }
}
