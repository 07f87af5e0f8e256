/*
 * Thermometer-style gauge that reveals a clipped drawable in proportion to a temperature and sizes
 * a label column to match the revealed part. stepToTemp starts a worker thread that moves
 * mProgress by 10 level units every 10 ms towards the target, posting a message on each tick.
 * PHandler then applies mProgress to the clip level and to the label column's height on the
 * handler's thread. mProgress and lastTemp are shared between that worker and the callers, and a
 * running step is cut short only through endStep, which stop and restart build on. Text is set
 * separately through setTemp and setTempHuman.
 */
package com.prinotia.thermometer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordavia.basekit.utils.DisplayUtils;
import com.prinotia.thermometer.R;

import java.lang.ref.WeakReference;

public class ClipProgress extends FrameLayout {
    /**
     * Clip levels for the lowest and highest displayed temperatures; stepToTemp clamps every
     * target into this range.
     */
    private static final int MIN_PROGRESS = 3200;
    private static final int MAX_PROGRESS = 8100;
    /**
     * Sentinel meaning no target has been reached yet. It maps to level 3200, the bottom of the
     * gauge.
     */
    private static final double TEMP_DEFAULT = -8;
    /**
     * Full ClipDrawable level, at which the whole drawable shows; used to turn a level into a
     * fraction of the view height.
     */
    private static final int MAX_LEVEL=10000;
    private int mProgress = MIN_PROGRESS;

    private ClipDrawable mClipDrawable;
    private static final int MESSAGE_WHAT = 0x123456;
    private PHandler handler = null;
    private ImageView ivProgress,ivProp;
    private TextView tvTemp;
    private TextView tvTempHuman;
    private LinearLayout llRight;

    public ClipProgress(Context context) {
        this(context, null);
    }

    public ClipProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        customInitAttribute(context, attrs, 0);
    }

    /**
     * Temperature of the last step that reached its target. Only a finished step updates it, so an
     * interrupted step leaves the previous value in place.
     */
    private double lastTemp = TEMP_DEFAULT;

    /**
     * Direction of the current step, fixed when the step starts by comparing with lastTemp, not
     * with the current mProgress.
     */
    private boolean isUp = false;

    private Thread stepThread;

    /**
     * Animates mProgress towards the level for tempSrc on a background thread, ending any step
     * still running. UI work is posted to the handler, which runs on the looper of the thread that
     * built the view.
     */
    public void stepToTemp(double tempSrc) {
        if (lastTemp == tempSrc) {
            return;
        }
        endStep();
        isUp = tempSrc > lastTemp;
        stepThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // Target level in hundreds is the whole-degree part plus 39, clamped to
                    // 32..81. For 36.5, (int) gives 36, plus 39 is 75, so the target is 7500;
                    // rising from 3200 that takes 430 ticks, about 4.3 s.
                    int temp = Math.max(32, Math.min(81, (int) tempSrc + 39));
                    // Asks the handler to redraw from mProgress on every tick, including the last
                    // one.
                    handler.sendEmptyMessage(MESSAGE_WHAT);
                    // The step ends only after it passes the target, so the level is snapped back
                    // to the exact target and the target is recorded as reached.
                    if (isUp && mProgress > temp * 100) {
                        mProgress = temp * 100;
                        lastTemp = tempSrc;
                        break;
                    }

                    if (!isUp && mProgress < temp * 100) {
                        mProgress = temp * 100;
                        lastTemp = tempSrc;
                        break;
                    }

                    if (isUp) {
                        mProgress += 10;
                    } else {
                        mProgress -= 10;
                    }

                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        // Interrupted by endStep: a newer step or stop() takes over.
                        return;
                    }
                }

            }
        });
        stepThread.start();
    }

    private void endStep() {
        // Interrupting wakes the worker from its sleep so that it returns, and join blocks the
        // caller until it has. That way a new step does not start while the old one still changes
        // mProgress.
        if (stepThread != null) {
            stepThread.interrupt();
            try {
                stepThread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Ends the running step and forgets the target. restart() then does nothing until stepToTemp
     * is called again.
     */
    public void stop() {
        endStep();
        lastTemp = TEMP_DEFAULT;
        mProgress = MIN_PROGRESS;
    }

    public void restart() {
        // Replays the last reached temperature from the bottom of the gauge: stop resets mProgress
        // to 3200, so the step animates upward again.
        if (lastTemp != TEMP_DEFAULT) {
            double temp = lastTemp;
            stop();
            stepToTemp(temp);
        }
    }


    private void customInitAttribute(Context context, AttributeSet attrs, int defStyleAttr) {
        handler = new PHandler(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipProgress);
        // The initial level is the styleable's progress attribute, times 100. It defaults to 0.
        mProgress = ta.getInt(R.styleable.ClipProgress_progress, 0) * 100;
        ta.recycle();
        // Inflated without a parent and then added, so the layout root's own layout params are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.clipprogress_layout, null);
        addView(view);
        ivProgress = findViewById(R.id.iv_progress);
        mClipDrawable = (ClipDrawable) ivProgress.getDrawable();
        tvTemp = findViewById(R.id.tv_temp);
        tvTempHuman = findViewById(R.id.tv_temp_human);
        llRight = findViewById(R.id.ll_right);
        ivProp = findViewById(R.id.iv_prop);
        // Places the label column to the right of the progress image, with bottoms aligned. Its
        // height is the revealed fraction of this view's height plus half the temperature text;
        // for example, a 400 px view at level 7500 gives 300 px plus half the text height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_progress);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_progress);
        params.leftMargin = DisplayUtils.dp2px(-10);
        params.height = (int) ((float) getHeight() * mProgress / MAX_LEVEL) + tvTemp.getHeight() / 2;
        llRight.setLayoutParams(params);
        mClipDrawable.setLevel(mProgress);
    }

    private static class PHandler extends Handler {

        /**
         * Held weakly so that queued messages do not keep the view alive.
         */
        WeakReference<ClipProgress> progressRef;

        PHandler(ClipProgress progress) {
            progressRef = new WeakReference<>(progress);
        }

        @Override
        public void handleMessage(Message msg) {
            ClipProgress progress = progressRef.get();
            if (msg.what == MESSAGE_WHAT) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_progress);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_progress);
                params.leftMargin = DisplayUtils.dp2px(-20);

                // Same height rule as at construction, recomputed from the current mProgress each
                // time a tick message arrives.
                params.height = progress.getHeight() * progress.mProgress / MAX_LEVEL + progress.tvTemp.getHeight() / 2;
                progress.llRight.setLayoutParams(params);
                progress.mClipDrawable.setLevel(progress.mProgress);
            }

        }
    }

    public void setTemp(String temp) {
        tvTemp.setText(temp);
    }

    public void setTempHuman(String temp){
        tvTempHuman.setText(temp);
    }

}
