/*
 * Keeps one process-wide slide menu bound to one activity and fills it with a fragment on demand.
 * showSlideMenu builds the menu only when none exists or the activity has changed, then swaps the
 * fragment in and shows it. isSlideMenuShowing and closeSlideMenu act on whatever menu was built
 * last and do nothing before the first show.
 */
package com.synono.sdk.openapi.base.open.helper;

import android.app.Activity;
import android.app.Fragment;
import android.widget.FrameLayout;

import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.slideview.XSlideView;

/**
 * <p> 侧滑菜单辅助类 </p>
 * Holds the slide menu of the current screen: showSlideMenu puts a fragment into a menu view
 * (container id jy_sdk_slide_menu_main_fragment) and slides it in; back closes it first.
 */
public class SlideViewHelper {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    public static volatile SlideViewHelper helper = new SlideViewHelper();

    public XSlideView slideView;

    public static SlideViewHelper getInstance() {
        return helper;
    }

    public void showSlideMenu(Activity activity, Fragment fragment) {
        // A menu built for an earlier activity is discarded, so each new activity gets its own
        // menu view.
        if (slideView == null || slideView.mActivity != activity) {
            FrameLayout menuView = new FrameLayout(activity);
            // The container id is looked up by name, and the fragment transaction below uses the
            // same lookup, so both refer to this view.
            menuView.setId(ResourcesUtils.getViewID(activity, "jy_sdk_slide_menu_main_fragment"));
            slideView = XSlideView.Builder.create(activity).setMenuView(menuView).build();
        }
        // Replacing rather than adding means a second call shows only the newest fragment;
        // allowing state loss keeps the commit from throwing after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction()
                .replace(ResourcesUtils.getViewID(activity, "jy_sdk_slide_menu_main_fragment"), fragment)
                .commitAllowingStateLoss();
        // Called on every request, including when the menu is already showing.
        slideView.show();
    }

    public boolean isSlideMenuShowing() {
        return slideView != null && slideView.isShow();
    }

    /**
     * @param isNeedHideFragment true also removes the menu's fragment once the slide has ended
     */
    public void closeSlideMenu(boolean isNeedHideFragment) {
        if (slideView != null) {
            slideView.dismiss(isNeedHideFragment);
        }
    }
}
