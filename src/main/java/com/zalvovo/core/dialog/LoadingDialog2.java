/*
 * Shows a modal loading dialog with a single line of text that the back key and outside touches
 * can't close, so only code that holds it can dismiss it.
 */
package com.zalvovo.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tgqcf.jingygame.com.R;

public class LoadingDialog2 extends Dialog {

    private TextView contentText;

    public LoadingDialog2(Context context) {
        this(context, R.style.LoadingDialogStyle);
    }

    public LoadingDialog2(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        setContentView(R.layout.loading_dialog_layout);
        contentText = findViewById(R.id.loading_content);
    }

    public void setMessage(String message) {
        // A null message, or a call before the text view is found, leaves the layout's own text in
        // place.
        if (contentText != null && message != null) {
            contentText.setText(message);
        }
    }
}
