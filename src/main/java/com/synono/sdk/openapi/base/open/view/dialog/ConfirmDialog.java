/*
 * Builds a two-button confirm dialog: a title, a message, and cancel and confirm buttons, all
 * taken from a layout resource when the dialog is constructed. Both buttons send their clicks to
 * the single onClick method. It runs the matching caller-supplied listener, if one is set, and
 * then dismisses the dialog. The text, visibility, gravity and line-spacing setters write straight
 * to the views that were found, so they can be called before or after show. The nested Builder
 * creates the dialog right away and forwards each setter call to that same instance.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * 确认弹窗
 */
public class ConfirmDialog extends XBaseDialog implements View.OnClickListener {

    /**
     * Filled in by initView from the layout's view IDs. The null checks in the setters guard
     * against a lookup that found nothing.
     */
    public Button cancelBtn;
    /**
     * Optional. When it is null, a cancel tap still dismisses the dialog.
     */
    public View.OnClickListener cancelClick;
    public Button confirmBtn;
    public View.OnClickListener confirmClick;
    public TextView msgTv;
    public TextView titleTv;

    /**
     * initView runs in both constructors, so the views exist before any setter or Builder method
     * touches them.
     */
    public ConfirmDialog(Context context) {
        super(context);
        initView(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public void initView(Context context) {
        // The content view has to be set before any findViewById call below, because those calls
        // search this layout.
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_confirm_dialog"));
        titleTv = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_confirm_titleTv"));
        msgTv = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_confirm_msgTv"));
        cancelBtn = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_confirm_cancelBtn"));
        confirmBtn = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_confirm_confirmBtn"));
        // Both buttons share this dialog as their listener. onClick tells them apart by view ID.
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ID is resolved again on every click, not cached, and compared with the clicked
        // view's ID. A view matching neither ID is ignored and does not dismiss the dialog.
        if (v.getId() == ResourcesUtils.getViewID(mContext, "jy_sdk_confirm_cancelBtn")) {
            if (cancelClick != null) {
                // The listener runs before dismiss, so the dialog is still showing while the
                // caller's code runs.
                cancelClick.onClick(v);
            }
            dismiss();
        } else if (v.getId() == ResourcesUtils.getViewID(mContext, "jy_sdk_confirm_confirmBtn")) {
            if (confirmClick != null) {
                confirmClick.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE, which hides the cancel button and lets
     * the layout close the gap.
     */
    public void setCancelButtonVisible(int visible) {
        if (cancelBtn != null) {
            cancelBtn.setVisibility(visible);
        }
    }

    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }

    public void setCancelText(String text) {
        if (cancelBtn != null) {
            cancelBtn.setText(text);
        }
    }

    public void setConfirmButtonVisible(int visible) {
        if (confirmBtn != null) {
            confirmBtn.setVisibility(visible);
        }
    }

    public void setConfirmClick(View.OnClickListener confirmClick) {
        this.confirmClick = confirmClick;
    }

    public void setConfirmText(String text) {
        if (confirmBtn != null) {
            confirmBtn.setText(text);
        }
    }

    /**
     * A null msg is ignored, so the previous text stays in place rather than being cleared.
     */
    public void setMsg(String msg) {
        if (msgTv != null && msg != null) {
            msgTv.setText(msg);
        }
    }

    public void setMsgGravity(int gravity) {
        if (msgTv != null) {
            msgTv.setGravity(gravity);
        }
    }

    /**
     * Passed straight to TextView.setLineSpacing. For example, add 2 and mult 1.4 on a 20px line
     * give 20 × 1.4 + 2 = 30px.
     */
    public void setMsgLineSpacing(float add, float mult) {
        if (msgTv != null) {
            msgTv.setLineSpacing(add, mult);
        }
    }

    /**
     * A null title is ignored, so the layout's default title stays.
     */
    public void setTitle(String title) {
        if (titleTv != null && title != null) {
            titleTv.setText(title);
        }
    }

    /**
     * Every setter acts on the dialog at once, so build only hands back the same instance. Calling
     * build twice returns the same dialog.
     */
    public static class Builder {
        public ConfirmDialog confirmDialog;

        public Builder(Activity context) {
            confirmDialog = new ConfirmDialog(context);
        }

        /**
         * Only a positive theme resource ID selects the themed constructor. Zero or a negative
         * value falls back to the default theme.
         */
        public Builder(Activity context, int themeResId) {
            if (themeResId > 0) {
                confirmDialog = new ConfirmDialog(context, themeResId);
            } else {
                confirmDialog = new ConfirmDialog(context);
            }
        }

        public ConfirmDialog build() {
            return confirmDialog;
        }

        public Builder setCancelButtonVisible(int visible) {
            if (confirmDialog != null) {
                confirmDialog.setCancelButtonVisible(visible);
            }
            return this;
        }

        public Builder setCancelClick(View.OnClickListener cancelClick) {
            if (confirmDialog != null) {
                confirmDialog.setCancelClick(cancelClick);
            }
            return this;
        }

        public Builder setCancelText(String text) {
            if (confirmDialog != null) {
                confirmDialog.setCancelText(text);
            }
            return this;
        }

        public Builder setConfirmButtonVisible(int visible) {
            if (confirmDialog != null) {
                confirmDialog.setConfirmButtonVisible(visible);
            }
            return this;
        }

        public Builder setConfirmClick(View.OnClickListener confirmClick) {
            if (confirmDialog != null) {
                confirmDialog.setConfirmClick(confirmClick);
            }
            return this;
        }

        public Builder setConfirmText(String text) {
            if (confirmDialog != null) {
                confirmDialog.setConfirmText(text);
            }
            return this;
        }

        public Builder setMsg(String msg) {
            if (confirmDialog != null) {
                confirmDialog.setMsg(msg);
            }
            return this;
        }

        public Builder setMsgGravity(int gravity) {
            if (confirmDialog != null) {
                confirmDialog.setMsgGravity(gravity);
            }
            return this;
        }

        public Builder setMsgLineSpacing(float add, float mult) {
            if (confirmDialog != null) {
                confirmDialog.setMsgLineSpacing(add, mult);
            }
            return this;
        }

        public Builder setTitle(String title) {
            if (confirmDialog != null) {
                confirmDialog.setTitle(title);
            }
            return this;
        }
    }
}
