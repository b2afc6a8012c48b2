/*
 * Shows a user agreement dialog made of a title, content, a statement with tappable links, and
 * disagree and agree buttons. The views are found in initView, and onClick routes each button to
 * its optional listener and then dismisses. The Builder creates the dialog and writes text
 * straight onto those views, so text can be set in any order before show.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * 用户协议弹窗
 */
public class UserAgreementDialog extends XBaseDialog implements View.OnClickListener {

    public Button agreeBtn;
    public View.OnClickListener agreeBtnClickListener;
    public TextView contentTv;
    public Button disagreeBtn;
    public View.OnClickListener disagreeBtnClickListener;
    public TextView statementTv;
    public TextView titleTv;

    public UserAgreementDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * setContentView comes first, because every findViewById below searches this layout.
     */
    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_user_agreement_dialog_layout"));
        titleTv = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_user_agreement_titleTv"));
        contentTv = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_user_agreement_contentTv"));
        statementTv = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_user_agreement_statementTv"));
        disagreeBtn = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_user_agreement_disagreeBtn"));
        agreeBtn = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_user_agreement_agreeBtn"));

        // Adds 2px plus a 1.4 multiplier to each line. For example, a 20px line becomes 20 × 1.4 +
        // 2 = 30px.
        contentTv.setLineSpacing(2, 1.4f);
        statementTv.setLineSpacing(2, 1.4f);
        // LinkMovementMethod is what makes any ClickableSpan in the statement text respond to
        // taps. Without it, the links would show but do nothing.
        statementTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The tap highlight on a link takes this colour resource instead of the default highlight.
        statementTv.setHighlightColor(context.getResources().getColor(ResourcesUtils.getColorId(context, "jy_sdk_color_transparent")));

        disagreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by resolved view ID on each click. A view matching neither does
        // nothing.
        if (v.getId() == ResourcesUtils.getViewID(mContext, "jy_sdk_user_agreement_disagreeBtn")) {
            if (disagreeBtnClickListener != null) {
                disagreeBtnClickListener.onClick(v);
            }
            dismiss();
        } else if (v.getId() == ResourcesUtils.getViewID(mContext, "jy_sdk_user_agreement_agreeBtn")) {
            // The agree listener runs before dismiss, while the dialog is still showing.
            if (agreeBtnClickListener != null) {
                agreeBtnClickListener.onClick(v);
            }
            dismiss();
        }
    }

    public static class Builder {
        public UserAgreementDialog userAgreementDialog;

        public Builder(Activity activity) {
            userAgreementDialog = new UserAgreementDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public UserAgreementDialog build() {
            return userAgreementDialog;
        }

        public Builder setAgreeBtnClickListener(View.OnClickListener listener) {
            if (userAgreementDialog != null) {
                userAgreementDialog.agreeBtnClickListener = listener;
            }
            return this;
        }

        public Builder setAgreeBtnText(String action) {
            if (userAgreementDialog != null) {
                if (userAgreementDialog.agreeBtn != null) {
                    userAgreementDialog.agreeBtn.setText(action);
                }
            }
            return this;
        }

        public Builder setContentText(String content) {
            if (userAgreementDialog != null) {
                if (userAgreementDialog.contentTv != null) {
                    userAgreementDialog.contentTv.setText(content);
                }
            }
            return this;
        }

        public Builder setDisagreeBtnClickListener(View.OnClickListener listener) {
            if (userAgreementDialog != null) {
                userAgreementDialog.disagreeBtnClickListener = listener;
            }
            return this;
        }

        public Builder setDisagreeBtnText(String action) {
            if (userAgreementDialog != null) {
                if (userAgreementDialog.disagreeBtn != null) {
                    userAgreementDialog.disagreeBtn.setText(action);
                }
            }
            return this;
        }

        /**
         * This String overload keeps no spans, so a statement set here has no tappable links.
         */
        public Builder setStatementText(String statement) {
            if (userAgreementDialog != null) {
                if (userAgreementDialog.statementTv != null) {
                    userAgreementDialog.statementTv.setText(statement);
                }
            }
            return this;
        }

        public Builder setTitleText(String title) {
            if (userAgreementDialog != null) {
                if (userAgreementDialog.titleTv != null) {
                    userAgreementDialog.titleTv.setText(title);
                }
            }
            return this;
        }

        /**
         * Use this overload to keep ClickableSpans, which become tappable because of the movement
         * method set in initView.
         */
        public Builder setStatementText(SpannableString statement) {
            if (userAgreementDialog != null) {
                if (userAgreementDialog.statementTv != null) {
                    userAgreementDialog.statementTv.setText(statement);
                }
            }
            return this;
        }
    }
}
