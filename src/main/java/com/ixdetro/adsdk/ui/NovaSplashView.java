/*
 * Drives a nova splash ad from setup to close. The caller sets the delegates and the stream, then
 * calls show. show loads the picture, reports the view and starts a five-second timer that ticks
 * each second. Ticks update the skip label and pass through to the tick delegate. The timer's end
 * and the skip tap both go through close, which uses mTimer as a once-only latch.
 */
package com.ixdetro.adsdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.adsdk.JAdSDK;
import com.ixdetro.adsdk.ads.bean.StreamNovaSplash;
import com.ixdetro.adsdk.utils.CountDownTimerUtils;
import com.ixdetro.adsdk.utils.JUtils;

/**
 * A nova splash ad: its picture over the whole view and a "跳过 N" countdown in the corner. The
 * countdown runs for SPLASH_MILLIS; its end, or a tap on "跳过", closes the ad (once). A tap on
 * the picture is the ad's click.
 */
public class NovaSplashView extends FrameLayout {
    private static final long SPLASH_MILLIS = 5000;

    private final ImageView mImage;
    private final TextView mSkip;
    private StreamNovaSplash mStream;
    /**
     * Both delegates must be set before show: the tick and close paths call them without a null
     * check.
     */
    private CountDownTimerUtils.TickDelegate mTickDelegate;
    private CountDownTimerUtils.FinishDelegate mFinishDelegate;
    private CountDownTimerUtils mTimer;

    public NovaSplashView(Activity activity) {
        super(activity);
        mImage = new ImageView(activity);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSkip = new TextView(activity);
        mSkip.setTextColor(Color.WHITE);
        // 0x80 in the alpha byte makes the black backing half transparent behind the white label.
        mSkip.setBackgroundColor(0x80000000);
        int padding = JUtils.dp2px(activity, 8);
        mSkip.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // Left, top, right and bottom margins of 8, 24, 16 and 8 dp keep the label away from the
        // top end corner.
        skipParams.setMargins(padding, padding * 3, padding * 2, padding);
        addView(mSkip, skipParams);
        mSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public NovaSplashView setOnTickListener(CountDownTimerUtils.TickDelegate tickDelegate, CountDownTimerUtils.FinishDelegate finishDelegate) {
        mTickDelegate = tickDelegate;
        mFinishDelegate = finishDelegate;
        return this;
    }

    public void setStream(StreamNovaSplash stream) {
        mStream = stream;
    }

    /**
     * Shows the picture, reports the view and starts the countdown.
     */
    public void show() {
        // The stream must be set before this call, because show dereferences mStream throughout.
        JAdSDK.get().loadImage(mImage, mStream.getAppImage());
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mStream.handleClick(v);
            }
        });
        mStream.handleShow(this);
        // Puts "跳过 5" up at once, before the first tick arrives.
        setSkipText(SPLASH_MILLIS);
        mTimer = new CountDownTimerUtils(SPLASH_MILLIS, 1000, new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long tick) {
                setSkipText(tick);
                mTickDelegate.onTick(tick);
            }
        }, new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                close();
            }
        });
        mTimer.start();
    }

    private void setSkipText(long millisLeft) {
        // Rounds up to whole seconds: 4001 ms left shows 5, 4000 ms shows 4, and 1 ms shows 1.
        mSkip.setText("跳过 " + (millisLeft + 999) / 1000);
    }

    private void close() {
        // Only the first close finds a timer; it cancels the timer, clears the field and fires
        // onFinish once. A later skip tap or timer end, or a close before show, does nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mFinishDelegate.onFinish();
        }
    }
}
