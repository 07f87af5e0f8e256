/*
 * Clips an ImageView's drawing to a rounded rectangle. onSizeChanged rebuilds the clip path for
 * the new size with a 6 dp corner radius, and onDraw clips the canvas to that path before the
 * image is drawn.
 */
package com.ixdetro.adsdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixdetro.adsdk.utils.JUtils;

/**
 * An ImageView drawn with rounded corners.
 */
public class ShapeImageView extends ImageView {
    private final Path mPath = new Path();

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a density-3 screen, 6 dp gives 6 × 3 + 0.5 = 18.5, which is cut to 18 px.
        float radius = JUtils.dp2px(getContext(), 6);
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
