/*
 * Paints a rounded progress bar inside a Button before the button draws its own content.
 * setProgress clamps the value and invalidates, and onDraw turns it into a rectangle spanning that
 * share of the width.
 */
package com.synono.sdk.openapi.base.open.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * 带进度的按钮：背景之上、文字之下从左到右填充已完成的部分（0~100）。
 */
public class ProgressButton extends Button {

    public int progress;
    public Paint progressPaint;
    public RectF progressRect = new RectF();

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour resource is found by name at runtime through ResourcesUtils.
        progressPaint.setColor(context.getResources().getColor(ResourcesUtils.getColorId(context, "jy_sdk_color_fde2e1")));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // A 4 dp corner radius, converted to pixels at draw time.
            float radius = 4 * getResources().getDisplayMetrics().density;
            // A 300 px wide button at progress 40 gives a bar 300 * 40 / 100 = 120 px wide; at 0
            // nothing is drawn.
            progressRect.set(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
        }
        // super.onDraw runs after the bar so the label is painted over it.
        super.onDraw(canvas);
    }
}
