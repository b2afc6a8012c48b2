/*
 * Explains permissions to the user, hiding each explanation row whose permissions are already
 * granted. The grant checks run only once, in initView during construction, so permissions granted
 * after that do not change which rows show. The single button runs an optional listener and then
 * dismisses. Builder creates the dialog and sets that listener.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

/**
 * 权限说明弹窗，向用户说明尚未授予的权限的作用
 */
public class PermissionGuideLineDialog extends XBaseDialog implements View.OnClickListener {

    public Button iknowBtn;
    public View.OnClickListener iknowBtnClickListener;

    public PermissionGuideLineDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_permission_guideline_dialog_layout"));
        iknowBtn = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_permission_guideline_iknowBtn"));
        iknowBtn.setOnClickListener(this);

        // The storage row is hidden only when both read and write storage are granted. If either
        // is missing, the row stays visible.
        if (PermissionCheckUtils.hasPermissions(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionCheckUtils.hasPermissions(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            setViewVisible("jy_sdk_permission_guideline_external_storageLl", View.GONE);
        }
        // The phone state row depends on the single READ_PHONE_STATE permission.
        if (PermissionCheckUtils.hasPermissions(mActivity, Manifest.permission.READ_PHONE_STATE)) {
            setViewVisible("jy_sdk_permission_guideline_read_phone_stateLl", View.GONE);
        }
        // The location row is hidden only when both coarse and fine location are granted.
        if (PermissionCheckUtils.hasPermissions(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) && PermissionCheckUtils.hasPermissions(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            setViewVisible("jy_sdk_permission_guideline_access_locationLl", View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. With no listener set, the button only closes the
        // dialog.
        if (v.getId() == ResourcesUtils.getViewID(mContext, "jy_sdk_permission_guideline_iknowBtn")) {
            if (iknowBtnClickListener != null) {
                iknowBtnClickListener.onClick(v);
            }
            dismiss();
        }
    }

    public static class Builder {
        public PermissionGuideLineDialog permissionGuideLineDialog;

        public Builder(Activity activity) {
            permissionGuideLineDialog = new PermissionGuideLineDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public PermissionGuideLineDialog build() {
            return permissionGuideLineDialog;
        }

        public Builder setIKnowBtnClickListener(View.OnClickListener listener) {
            if (permissionGuideLineDialog != null) {
                permissionGuideLineDialog.iknowBtnClickListener = listener;
            }
            return this;
        }
    }
}
