/*
 * Holds the GIF either as an ImageDecoder drawable, which animates itself, or as a Movie drawn in
 * onDraw; a non-null movie is what selects the second path. setBytes clears the previous state and
 * picks a path by API level. onDraw keeps requesting frames while animating is set.
 */
package com.synono.sdk.openapi.base.inner.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.nio.ByteBuffer;

/**
 * 播放 GIF 的 ImageView：Android 9 及以上用 ImageDecoder 解出的动画 Drawable，
 * 更早的版本用 Movie 逐帧绘制。setBytes 之后 startAnimation 开始循环播放，stopAnimation 停止。
 */
public class GifImageView extends ImageView {

    public Movie movie;
    public long movieStart;
    public boolean animating;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        // Stopping first halts any running drawable before it is replaced, so the caller must call
        // startAnimation again after giving new bytes.
        stopAnimation();
        movie = null;
        if (bytes == null || bytes.length == 0) {
            setImageDrawable(null);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // A decode failure is only printed, and the drawable that was set before stays in
                // place.
                setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // If decodeByteArray returns null, movie stays null and onDraw falls back to the
            // normal ImageView drawing.
            movie = Movie.decodeByteArray(bytes, 0, bytes.length);
            invalidate();
        }
    }

    public void startAnimation() {
        animating = true;
        // Zero marks an unset start, so the next onDraw takes its current time as frame zero and
        // the GIF restarts from its first frame.
        movieStart = 0;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF that reports no duration loops over 1000 ms. For example, a duration of 800 with
        // 1900 ms elapsed shows frame time 1900 % 800 = 300.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // When animation is stopped, the first frame is shown.
        movie.setTime(animating ? (int) ((now - movieStart) % duration) : 0);
        // 按视图大小拉伸绘制（布局里的 FIT_XY）
        canvas.save();
        // Stretches the movie to fill the view; for example, a 100 by 50 GIF in a 300 by 100 view
        // is scaled by 3 and 2.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (animating) {
            // Requests a redraw on the next display frame, so the loop keeps running only while
            // animating is true.
            postInvalidateOnAnimation();
        }
    }
}
