/*
 * Base dialog that applies a shared style, enter/exit animation and non-cancelable behaviour. It
 * adds helpers for a reusable loading indicator, toasts, and setting text or visibility on child
 * views found by resource name. The context passed in also serves as the owning Activity: the
 * progress calls switch to its UI thread before touching the lazily created LoadingDialog, so
 * background threads can call them.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.ToastUtils;

/**
 * 基础 Dialog，增加 dialog 常用的方法
 */
public class XBaseDialog extends Dialog {


    /**
     * Same object as mContext, cast in the constructor; the progress helpers need it for
     * runOnUiThread.
     */
    public Context mContext;
    public Activity mActivity;
    /**
     * Created on the first showProgressDialog call and reused afterwards; stays null if no
     * progress indicator was ever shown.
     */
    public LoadingDialog mLoadingDialog;

    public XBaseDialog(Context context) {
        // 统一 dialog 的样式
        this(context, ResourcesUtils.getStyleId(context, "jy_sdk_dialog"));

    }

    public XBaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // The context must be an Activity, otherwise this cast throws ClassCastException and the
        // dialog cannot be built.
        mActivity = (Activity) context;

        // Neither the back key nor a touch outside closes the dialog, so subclasses must dismiss
        // it themselves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 动画
        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(context, "jy_sdk_dialog_animation"));
    }


    /**
     * 显示加载中
     */
    private void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.showDialog(msg);
    }

    /**
     * 隐藏加载中
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.removeDialog();
        }
    }


    /**
     * 显示进度框，请记得调用 {@link #removeProgressDialog()}，防止 dialog 泄露
     */
    public void showProgressDialog(final String msg) {
        if (mActivity != null) {
            // runOnUiThread lets background callers show the indicator; when already on the UI
            // thread the Runnable runs at once.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    showLoadingDialog(msg);
                }
            });
        }

    }

    /**
     * 隐藏进度框
     */
    public void removeProgressDialog() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 弹出土司
     */
    public void showToast(String msg) {
        ToastUtils.showToast(getContext(), msg);
    }


    /**
     * 初始化，设置软键盘模式
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the dialog opens, and pans the window instead of resizing
        // it when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 设置一个 view 的文本
     */
    public View setText(String widgetName, Object text) {
        View view = null;
        try {
            // The view is found by its resource name; a zero id counts as not found and leaves
            // view null, which is then returned.
            int widgetId = ResourcesUtils.getViewID(mContext, widgetName);
            if (widgetId != 0) {
                view = findViewById(widgetId);
            }
            if (view != null && view instanceof TextView) {
                // Other value types, such as an Integer, are ignored: the view is still returned
                // but its text is unchanged.
                if (text instanceof String || text instanceof CharSequence) {
                    ((TextView) view).setText((CharSequence) text);
                }
            }
        } catch (Exception e) {
            // Lookup or cast failures are only logged, so callers get null or the untouched view
            // instead of an exception.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Uses the same name-based lookup as setText and applies View.VISIBLE, INVISIBLE or GONE, then
     * returns the found view or null.
     */
    public View setViewVisible(String widgetName, int visibility){
        View view = null;
        try {
            int widgetId = ResourcesUtils.getViewID(mContext, widgetName);
            if (widgetId != 0) {
                view = findViewById(widgetId);
            }
            if (view != null) {
                view.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

}
