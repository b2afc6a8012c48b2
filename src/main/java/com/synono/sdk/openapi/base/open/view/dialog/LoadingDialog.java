/*
 * Shows a loading message in a dialog whose style, layout and message view are all found by name
 * through ResourcesUtils. showDialog both updates the text and shows the dialog when hidden, so
 * calling it again while it is up only changes the message. Back presses go to at most one
 * listener set through addOnBackPressedListener.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * 加载中弹窗：转圈加一行提示文字。触摸外部和返回键都不会关闭它，只能由 removeDialog 关闭；
 * 设置了返回键监听时，返回键交给监听者（所属弹窗按自己的返回逻辑处理）。
 */
public class LoadingDialog extends Dialog {

    public TextView msgTv;
    public OnBackPressedListener onBackPressedListener;

    public LoadingDialog(Context context) {
        super(context, ResourcesUtils.getStyleId(context, "jy_sdk_loading_dialog"));
        // With both flags off, neither an outside touch nor back dismisses the dialog by itself.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_loading_dialog_layout"));
        // msgTv stays null if the layout has no view with that id, which showDialog checks before
        // setting text.
        msgTv = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_loading_msgTv"));
    }

    /**
     * 显示（已显示时只更新文字）
     */
    public void showDialog(String msg) {
        // A null msg keeps the previous text, so showDialog(null) reshows with the old message.
        if (msgTv != null && msg != null) {
            msgTv.setText(msg);
        }
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 关闭
     */
    public void removeDialog() {
        // The isShowing check lets removeDialog be called repeatedly or before any show.
        if (isShowing()) {
            dismiss();
        }
    }

    public void addOnBackPressedListener(OnBackPressedListener listener) {
        // Only one listener is kept; adding another replaces it.
        this.onBackPressedListener = listener;
    }

    public void removeOnBackPressedListener() {
        this.onBackPressedListener = null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing when no listener is set.
        if (onBackPressedListener != null) {
            onBackPressedListener.onBackPressed();
        }
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
