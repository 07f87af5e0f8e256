/*
 * Launches the app as a device would. It reads the launcher intent from the package manager and
 * builds that activity, then advances the main looper 100 ms at a time until the launcher starts
 * the next screen, and builds the screen it named. Once the temperature text is filled, it prints
 * the place, temperature, feels-like value and ad-block visibility. It then renders the whole
 * window at 1080 by 1920 into target/main-screen.png, and native graphics mode makes that drawing
 * produce real pixels.
 */
package com.prinotia.thermometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host does (README: mvn -B test -Dtest=Start): App from the manifest, the
 * launcher activity, the splash ad to its end, then the main screen once the weather arrived.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        grantPermissionsAndLocate(app(), 31.23, 121.47);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // A one-element array lets the lambda hand out the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // idleFor moves the looper clock forward so delayed splash steps fire; idle alone
            // would run only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        Activity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        TextView place = main.findViewById(R.id.tv_location);
        TextView temperature = main.findViewById(R.id.tv_temp);
        waitFor(() -> temperature.length() > 0);
        View content = main.getWindow().getDecorView();
        System.out.println("Main screen: " + main.getClass().getSimpleName());
        System.out.println("  place:      " + place.getText());
        System.out.println("  temperature: " + temperature.getText());
        System.out.println("  feels like:  " + ((TextView) main.findViewById(R.id.tv_temp_human)).getText());
        System.out.println("  ad block:    " + (main.findViewById(R.id.native_ad_main).getVisibility() == View.VISIBLE
                ? "shown" : "hidden"));
        // Measures and lays out the decor view at exactly the bitmap's size before drawing, so
        // every view has bounds inside it.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot:  " + png.getAbsolutePath());
    }
}
