/*
 * Checks the gauge drawable's level as ClipProgress steps toward a temperature. assertSettlesAt is
 * also used by the main-screen test. It waits until the level has left its starting value and then
 * read the same value five times running, and it asserts that final value. The second test stops a
 * running step, retargets one and restarts the last.
 */
package com.prinotia.thermometer.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.prinotia.thermometer.AppTestBase;
import com.prinotia.thermometer.R;

import org.junit.Test;

public class ClipProgressTest extends AppTestBase {

    public static void assertSettlesAt(Drawable gauge, int level) {
        int start = gauge.getLevel();
        // seen[0] holds the last reading and seen[1] the run of equal readings. The run resets
        // while the level still equals the start, so a target equal to the level at call time
        // never settles.
        int[] seen = {start, 0};
        waitFor(() -> {
            int now = gauge.getLevel();
            seen[1] = now != start && now == seen[0] ? seen[1] + 1 : 0;
            seen[0] = now;
            return seen[1] == 5;
        });
        assertEquals(level, seen[0]);
    }

    @Test // Rule: the gauge level is (whole °C + 39) * 100, kept within 3200..8100
    public void levelFollowsTemperatureWithinRange() {
        ClipProgress progress = new ClipProgress(app());
        Drawable gauge = ((ImageView) progress.findViewById(R.id.iv_progress)).getDrawable();
        // -20°C gives (-20 + 39) * 100 = 1900, raised to the 3200 floor; 37.5 uses the whole 37
        // for 7600; 45 gives 8400, cut to 8100.
        progress.stepToTemp(-20);
        assertSettlesAt(gauge, 3200);
        progress.stepToTemp(37.5);
        assertSettlesAt(gauge, 7600);
        progress.stepToTemp(45);
        assertSettlesAt(gauge, 8100);
    }

    @Test // Rule: stop() ends a running step, a new target takes over from it, restart() replays the last one
    public void stopNewTargetAndRestartTakeOver() throws Exception {
        ClipProgress progress = new ClipProgress(app());
        Drawable gauge = ((ImageView) progress.findViewById(R.id.iv_progress)).getDrawable();
        progress.stepToTemp(40);
        waitFor(() -> gauge.getLevel() > 3500);
        progress.stop();
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        // A second after stop, the level is still under 3600, far from the 7900 that 40°C targets.
        assertTrue(gauge.getLevel() < 3600);
        progress.stepToTemp(40);
        waitFor(() -> gauge.getLevel() > 3500);
        // The new target of 10°C, (10 + 39) * 100 = 4900, takes over mid-step.
        progress.stepToTemp(10);
        assertSettlesAt(gauge, 4900);
        progress.restart();
        // restart first drops below 4900 and then settles back on the last target.
        waitFor(() -> gauge.getLevel() < 4900);
        assertSettlesAt(gauge, 4900);
    }
}
