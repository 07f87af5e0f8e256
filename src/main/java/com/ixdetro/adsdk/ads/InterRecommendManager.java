/*
 * Loads one nova ad for the inter-recommend slot and presents it in a dialog built in code.
 * loadInterRecommend checks the configured platform order, asks a NativeNovaGenerator for an ad of
 * style 2, and moves to the activity's UI thread before show builds the dialog. show wires the
 * picture click, the close mark and dismissal to the listener. The listener is optional
 * throughout, and each callback checks it for null.
 */
package com.ixdetro.adsdk.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.adsdk.JAdConf;
import com.ixdetro.adsdk.JAdSDK;
import com.ixdetro.adsdk.ads.bean.NovaInfo;
import com.ixdetro.adsdk.ads.bean.StreamNovaNative;
import com.ixdetro.adsdk.ads.listener.OnInterRecommendListener;
import com.ixdetro.adsdk.ads.stream.NativeNovaGenerator;
import com.ixdetro.adsdk.utils.JUtils;

/**
 * Inter-recommend ads: a nova ad of style 2 shown over the activity in a dialog with its picture and
 * a close button. Only the "nova" platform serves them.
 */
public class InterRecommendManager {
    private static final InterRecommendManager mInstance = new InterRecommendManager();

    public static InterRecommendManager get() {
        return mInstance;
    }

    public void loadInterRecommend(@NonNull final Activity activity, @Nullable final OnInterRecommendListener listener) {
        // Only membership is checked; the position of "nova" in the order and any other platforms
        // are ignored. An empty or absent order sends onAdDisable, and no request is made.
        if (!JAdConf.get().getInterRecommendSort().contains("nova")) {
            if (listener != null) {
                listener.onAdDisable();
            }
            return;
        }
        // 2 is the inter-recommend index of JAdConf's style keys.
        NativeNovaGenerator novaGenerator = new NativeNovaGenerator(2);
        novaGenerator.setOnNovaListener(new NativeNovaGenerator.OnNovaListener() {
            @Override
            public void onAdReceived(@Nullable final NovaInfo novaInfo) {
                // The dialog work is posted to the UI thread. A finishing activity counts as a
                // failure, so no dialog is shown over an activity that is going away.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (novaInfo == null || activity.isFinishing()) {
                            if (listener != null) {
                                listener.onAdFail();
                            }
                        } else {
                            show(activity, new StreamNovaNative(novaInfo), listener);
                        }
                    }
                });
            }

            // Unlike onAdReceived, this reports on whatever thread the generator calls back on,
            // without posting to the UI thread.
            @Override
            public void onAdFailed(int errCode, @NonNull String errMsg) {
                if (listener != null) {
                    listener.onAdFail();
                }
            }
        });
        novaGenerator.loadAd();
    }

    /**
     * Builds the dialog: a frame holding the ad picture at full width, with a white × close mark
     * in its top end corner.
     */
    private void show(Activity activity, final StreamNovaNative stream, @Nullable final OnInterRecommendListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        // Adjusting the view bounds with WRAP_CONTENT height lets the picture's height follow its
        // aspect ratio.
        image.setAdjustViewBounds(true);
        content.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        // 8 dp of side padding widens the close mark's touch area beyond the single glyph.
        int padding = JUtils.dp2px(activity, 8);
        close.setPadding(padding, 0, padding, 0);
        content.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the picture and the close mark visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        JAdSDK.get().loadImage(image, stream.getAppImage());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported and the target opened before the dismiss, so onAdClicked
                // always comes before onAdClosed.
                stream.handleClick(v);
                if (listener != null) {
                    listener.onAdClicked();
                }
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by the mark reaches onAdClosed only through the dismiss listener below.
                dialog.dismiss();
            }
        });
        // Every dismissal goes through here: the picture click, the close mark, or the dialog
        // being cancelled. So onAdClosed fires once per shown dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        dialog.show();
        // The view is reported only after show(), so the view URLs are hit and the local view is
        // counted once the dialog is up.
        stream.handleShow(image);
        if (listener != null) {
            listener.onAdLoad();
        }
    }
}
