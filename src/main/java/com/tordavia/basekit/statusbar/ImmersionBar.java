/*
 * Collects status bar settings through chained calls on a wrapper made by with(), and writes them
 * to the window only when init() runs. On API 21 and up init() sets the bar colour. On API 23 and
 * up it switches the icons between dark and light. On API 21–22 it darkens the colour instead when
 * a dark font is asked for. It also sets fitsSystemWindows on the first child of the content view,
 * so it belongs after setContentView.
 */
package com.tordavia.basekit.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and font for one activity's window, applied by init().
 */
public class ImmersionBar {

    private final Activity activity;
    /**
     * Black unless statusBarColor() is called; statusAlpha defaults to 0, which leaves the colour
     * unchanged.
     */
    private int statusBarColor = Color.BLACK;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private float statusAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        // The resource is resolved to an ARGB value at once, so the id must exist in the
        // activity's resources.
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /**
     * Where the system can't draw a dark font (below API 23) the bar is darkened by statusAlpha
     * instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing the translucent flag and adding the background flag is what lets
            // setStatusBarColor take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = statusBarColor;
            View decor = window.getDecorView();
            // Starting from the current visibility keeps the other flags; only the
            // light-status-bar bit is set or cleared.
            int flags = decor.getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (darkFont) {
                // blendARGB moves the colour toward black by statusAlpha: white with 0.2 gives
                // 0xFFCCCCCC.
                color = ColorUtils.blendARGB(color, Color.BLACK, statusAlpha);
            }
            decor.setSystemUiVisibility(flags);
            window.setStatusBarColor(color);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no content child yet, the fitsSystemWindows setting is skipped without notice.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /**
     * Nothing is held past init(), so there is nothing to release.
     */
    public void destroy() {
    }
}
