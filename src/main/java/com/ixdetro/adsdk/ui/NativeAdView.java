/*
 * Builds the stream-ad layout in code: an optional full-width picture above a row made of a logo
 * and a text column. setStream fills the views through JAdSDK's loader, makes the whole view the
 * click target and reports the show straight away.
 */
package com.ixdetro.adsdk.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetro.adsdk.JAdSDK;
import com.ixdetro.adsdk.ads.bean.JStream;
import com.ixdetro.adsdk.utils.JUtils;

/**
 * Shows a stream ad: its picture across the width, then its logo beside its title and description.
 * The ad is reported as shown when it is set, and a tap on the view is its click.
 */
public class NativeAdView extends LinearLayout {
    /**
     * Not final, because it stays null in the small layout; each use must check it.
     */
    private ImageView mImage;
    private final ImageView mLogo;
    private final TextView mTitle;
    private final TextView mDesc;

    public NativeAdView(Context context) {
        this(context, false);
    }

    /**
     * @param small without the picture, with a bigger logo
     */
    NativeAdView(Context context, boolean small) {
        super(context);
        setOrientation(VERTICAL);
        if (!small) {
            mImage = new ImageView(context);
            mImage.setAdjustViewBounds(true);
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int padding = JUtils.dp2px(context, 8);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(padding, padding, padding, padding);
        mLogo = new ImageView(context);
        // In the small layout a 56 dp logo stands in for the missing picture; otherwise the logo
        // is 36 dp.
        int logoSize = JUtils.dp2px(context, small ? 56 : 36);
        row.addView(mLogo, new LayoutParams(logoSize, logoSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        mDesc = new TextView(context);
        // One line of title and at most two lines of description keep the row's height bounded.
        mDesc.setMaxLines(2);
        texts.addView(mTitle);
        texts.addView(mDesc);
        // Width 0 with weight 1 lets the text column take all the row width the logo leaves.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setStream(@NonNull final JStream stream) {
        if (mImage != null) {
            JAdSDK.get().loadImage(mImage, stream.getAppImage());
        }
        JAdSDK.get().loadImage(mLogo, stream.getAppLogo());
        mTitle.setText(stream.getAppTitle());
        mDesc.setText(stream.getAppDesc());
        // Calling setStream again replaces this listener, so a reused view clicks through only to
        // the latest ad; each call also reports a new show.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stream.handleClick(v);
            }
        });
        stream.handleShow(this);
    }
}
