/*
 * A custom-drawn toggle whose state lives in mChecked. setChecked redraws and notifies the
 * listener only on a real change, and performClick flips the state, so taps and accessibility
 * clicks toggle alike. onMeasure asks for 50 × 30 dp, and onDraw paints the track and thumb from
 * the current size.
 */
package com.prinotia.thermometer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, coloured by state, with a round thumb at the checked side. A click
 * toggles it; every change of state reaches the listener.
 */
public class SwitchButton extends View {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the same state returns early, so the listener never hears of a no-op.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The toggle happens before super.performClick, so any OnClickListener already sees the
        // new state.
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps these defaults unless the parent's spec is exact or smaller. At
        // density 2 the request is 100 × 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        mTrack.set(0, 0, getWidth(), h);
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb radius is h/2 − h/15. At height 60 that is 30 − 4 = 26, which leaves a 4 px
        // ring of track around the thumb.
        canvas.drawCircle(mChecked ? getWidth() - radius : radius, radius, radius - h / 15, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
