/*
 * Shows one interstitial ad, which arrives in the launch Intent as a Serializable. onCreate builds
 * the layout in code, loads the picture through ImageHelper and reports the load to
 * ChaPingADModel. Close, click, back and destroy each report to the model too, so a single showing
 * can report several events in turn, such as a close followed by a destroy.
 */
package com.tordavia.basekit.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavia.basekit.loader.ImageHelper;

/**
 * Shows one interstitial ad: its picture and title, reported as viewed when shown; a tap counts
 * a click (which downloads the app), 关闭 ends it.
 */
public class AdvertisementActivity extends Activity {

    /**
     * Extra key shared by launch and onCreate.
     */
    private static final String KEY_AD = "key_advertisement_entity";

    private ChaPingADModel model;
    private AdvertisementEntity entity;

    public static void launch(Context context, AdvertisementEntity entity) {
        Intent intent = new Intent(context, AdvertisementActivity.class).putExtra(KEY_AD, entity);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // entity comes only from the launch extra and is dereferenced below, so the activity must
        // be started through launch.
        entity = (AdvertisementEntity) getIntent().getSerializableExtra(KEY_AD);
        model = new ChaPingADModel(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView close = new TextView(this);
        close.setText("关闭");
        // This padding is in raw pixels, not dp.
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onAdClose(entity);
                finish();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity puts the close text at the trailing edge of the vertical column.
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);
        ImageView picture = new ImageView(this);
        picture.setAdjustViewBounds(true);
        root.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(this);
        title.setText(entity.getAppTitle());
        title.setGravity(Gravity.CENTER);
        root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The picture and title share one handler, so a tap on either counts as one click and
        // finishes the activity.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onAdClick(entity);
                finish();
            }
        };
        picture.setOnClickListener(click);
        title.setOnClickListener(click);
        setContentView(root);

        ImageHelper.getInstance().loadImage(picture, entity.getWebADUrl());
        model.onAdLoad(entity);
    }

    @Override
    public void onBackPressed() {
        // The model hears of the back press before super finishes the activity; onDestroy then
        // reports again.
        model.onAdBackPressed(entity);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        model.onAdDestroy(entity);
        super.onDestroy();
    }
}
