/*
 * Shows a dialog that plays an animated GIF read from a drawable resource, with cancel and hide
 * buttons and a "never remind" checkbox. The constructor is private, so callers go through
 * Builder, which sets the two click listeners on the dialog's fields. Each button runs its
 * listener, if set, and then dismisses. The checkbox writes its state to SPUtils under a fixed key
 * every time it changes. The animation starts during construction and is stopped in dismiss.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.synono.sdk.openapi.base.inner.gif.GifImageView;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.union.StreamUtils;

import java.io.IOException;

/**
 * GIF 弹窗
 */
public class GifDialog extends XBaseDialog {

    public View.OnClickListener cancelClickListener;
    public GifImageView gifImageView;
    public View.OnClickListener confirmClickListener;

    /**
     * initView must run before initListener, because the listeners are attached to views inside
     * the content view that initView sets.
     */
    private GifDialog(Context context) {
        super(context);
        initView(context);
        initListener(context);
    }

    /**
     * 取消点击
     */
    private void onCancelClick(View v) {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(v);
        }
        dismiss();
    }

    /**
     * 确定点击
     */
    private void onConfirmClick(View v) {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(v);
        }
        dismiss();
    }

    /**
     * 初始化监听器
     */
    private void initListener(Context context) {
        // The cancel button calls onCancelClick, and the hide button calls onConfirmClick.
        findViewById(ResourcesUtils.getViewID(context, "jy_sdk_show_float_window_shake_cancelBtn")).setOnClickListener(v -> {
            onCancelClick(v);
        });
        findViewById(ResourcesUtils.getViewID(context, "jy_sdk_show_float_window_shake_hideBtn")).setOnClickListener(v -> {
            onConfirmClick(v);
        });
        CheckBox checkBox = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_show_float_window_shake_neverRemindCb"));
        // Both checking and unchecking write the flag, so the stored value always matches the
        // box's last state.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtils.getInstance(context).putBoolean("jy_sdk_show_float_window_shake_never_remind", isChecked);
        });
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_show_float_window_shake_layout"));
        gifImageView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_show_float_window_shake_gifIv"));
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If reading the raw resource throws, the trace is printed and the dialog is still built,
        // and startAnimation below still runs.
        try {
            gifImageView.setBytes(StreamUtils.readBytes(context.getResources().openRawResource(ResourcesUtils.getDrawableId(context, "jy_sdk_icon_shake"))));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The animation starts here during construction, before the dialog is shown.
        gifImageView.startAnimation();
    }

    @Override
    public void dismiss() {
        // The animation is stopped after the base dismiss. The null check covers a dismiss before
        // gifImageView was assigned.
        super.dismiss();
        if (gifImageView != null) {
            gifImageView.stopAnimation();
        }
    }

    /**
     * The dialog is created when the Builder is constructed, and the listener methods assign its
     * fields directly.
     */
    public static class Builder {
        public GifDialog gifDialog;

        public Builder(Activity activity) {
            gifDialog = new GifDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public Builder addCancelClickListener(View.OnClickListener listener) {
            if (gifDialog != null) {
                gifDialog.cancelClickListener = listener;
            }
            return this;
        }

        public Builder addConfirmClickListener(View.OnClickListener listener) {
            if (gifDialog != null) {
                gifDialog.confirmClickListener = listener;
            }
            return this;
        }

        public GifDialog build() {
            return gifDialog;
        }
    }
}
