/*
 * A base DialogFragment for SDK screens whose layout and views are found by resource name strings
 * instead of compiled ids. onCreate turns the name from initViewLayout() into contentViewId, and
 * onCreateView inflates it. onViewCreated then runs the subclass hooks in a fixed order and
 * finally attaches the presenter. Each lifecycle callback is also forwarded to the
 * RXFragmentLifecycleProvider singleton, and screen auto-sizing runs from onAttach until
 * onDestroyView. The view helpers all resolve a name through ResourcesUtils.getViewID, search
 * inside getView(), and quietly return null or "" when nothing is found. Loading dialogs are shown
 * and removed on the UI thread of the Activity held by JYSDK.
 */
package com.synono.sdk.openapi.base.open.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.contract.BaseContract;
import com.synono.sdk.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.synono.sdk.openapi.base.open.utils.AutoScreenSizeUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.view.dialog.LoadingDialog;

/**
 * 描述：所有Fragment的基类，继承DialogFragment
 *
 * @param <T>
 */
public abstract class BaseFragment<T extends BaseContract.BasePresenter> extends DialogFragment implements BaseContract.BaseView {

    /**
     * 布局资源Id
     */
    public int contentViewId;
    /**
     * Present层父接口
     */
    public T mPresenter;
    /**
     * 进度条加载框
     */
    public LoadingDialog loadingDialog;

    /**
     * 返回上下文 应用级别
     *
     * @return
     */
    public static Context getBaseContext() {
        // Static and app-wide, taken from the JYSDK singleton; every lookup by resource name in
        // this class uses it.
        return JYSDK.getInstance().getApplicationBaseContext();
    }

    /**
     * 返回上下文 Activity级别
     *
     * @return
     */
    public static Activity getContextActivity() {
        // Returns the Activity stored in JYSDK, not getActivity(), so dialogs, auto-sizing and
        // UI-thread posting follow whatever Activity the SDK currently holds.
        return JYSDK.getInstance().getContextActivity();
    }

    /**
     * 初始化Presenter
     */
    public abstract void initPresenter();

    /**
     * 初始化视图界面
     */
    public abstract void initViewById();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 初始化布局适配
     *
     * @param activity
     */
    public abstract void adapterViewToScreen(Activity activity);

    /**
     * Auto-sizing uses a base of 360 and is applied to the JYSDK Activity rather than the one
     * passed in here; onDestroyView closes it again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //开始监听
        RXFragmentLifecycleProvider.getInstance().onAttach(activity);
        //开始屏幕适配
        AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 360);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentViewId must be resolved here, before onCreateView inflates it; a name that does
        // not resolve leaves an id that inflation cannot use.
        RXFragmentLifecycleProvider.getInstance().onCreate();
        //获取当前布局Id
        contentViewId = ResourcesUtils.getLayoutId(getBaseContext(), initViewLayout());
    }

    /**
     * 初始化视图
     *
     * @return
     */
    public abstract String initViewLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //从父布局中移除已存在的视图
        View view = getView();
        // getView() is only non-null when a view from an earlier creation still exists. That old
        // view is detached from its parent so it does not stay in the hierarchy next to the new
        // one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(contentViewId, container, false);
    }

    /**
     * 视图创建完成后进行初始化
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before the provider is notified, so the view is fully set up when onViewCreated
        // reaches it.
        init();
        RXFragmentLifecycleProvider.getInstance().onViewCreated();
    }

    /**
     * 初始化视图 监听器 适配
     */
    public void init() {
        // The presenter is created first so that the view and listener hooks can use mPresenter.
        // attachView comes last, so the presenter only sees this view after its widgets are found
        // and wired.
        initPresenter();
        initViewById();
        initListener();
        adapterViewToScreen(getContextActivity());
        attachView();
    }

    /**
     * 进行绑定
     */
    private void attachView() {
        // A subclass that leaves mPresenter null gets no attach here and no detach in onDestroyed.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RXFragmentLifecycleProvider.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        RXFragmentLifecycleProvider.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        RXFragmentLifecycleProvider.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        RXFragmentLifecycleProvider.getInstance().onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyed runs both here and in onDestroy, so hideLoading and detachView usually run
        // twice. The dialog field is nulled after the first removal, but the presenter's
        // detachView must tolerate a second call. Auto-sizing started in onAttach is closed right
        // after.
        onDestroyed();
        //关闭屏幕适配
        AutoScreenSizeUtils.getInstance().closeAutoSize(getContextActivity());
    }

    @Override
    public void onDestroy() {
        // Runs onDestroyed again in case onDestroyView was not reached, for example when no view
        // was ever created.
        super.onDestroy();
        //最后调用
        onDestroyed();
    }

    /**
     * 进行页面销毁工作
     */
    public void onDestroyed() {
        //隐藏进度框
        hideLoading();
        //进行销毁
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        // Unlike the other lifecycle callbacks, this one is not forwarded to
        // RXFragmentLifecycleProvider.
        super.onDetach();
    }

    /**
     * 绑定监听器
     *
     * @param viewId
     * @param listener
     */
    public View bindingViewListener(String viewId, View.OnClickListener listener) {
        // This is the lookup shared by all helpers below. The name becomes an id through
        // ResourcesUtils.getViewID, where 0 means not found, and the search is limited to
        // getView(). The result is therefore null before onCreateView, after the view is
        // destroyed, or for an unknown name. Exceptions are printed and also give null.
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            if (view != null) {
                view.setOnClickListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 绑定监听器
     *
     * @param viewId
     * @param textWatch
     */
    public View bindingTextChangedListener(String viewId, TextWatcher textWatch) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            // EditText passes this check because it extends TextView. A view of another type is
            // still returned, but no watcher is added to it.
            if (view != null && view instanceof TextView) {
                ((TextView) view).addTextChangedListener(textWatch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 绑定焦点改变的监听器
     *
     * @param viewId
     * @param listener
     */
    public View bindingTextFocusChangeListener(String viewId, View.OnFocusChangeListener listener) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            // Only TextView and its subclasses get the focus listener, although the view found is
            // returned either way.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setOnFocusChangeListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置文本内容
     *
     * @param viewId
     * @param text
     */
    public View setText(String viewId, String text) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(text);
                // Puts the cursor after the new text, so setting "abc" leaves the selection at 3.
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(text.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 获取视图中的TextView 文本内容
     *
     * @param viewId
     */
    public String getText(String viewId) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            if (view != null && view instanceof TextView) {
                // "" is also returned for a missing or non-text view, so callers cannot tell an
                // empty field from a failed lookup.
                return ((TextView) view).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置视图的是否可见
     */
    public View activeViewVisible(String viewId, int visibility) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            if (view != null) {
                // visibility goes straight to View.setVisibility, so it should be View.VISIBLE,
                // INVISIBLE or GONE.
                view.setVisibility(visibility);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置资源图片
     *
     * @param viewId
     * @param resId
     */
    public View setImageResource(String viewId, int resId) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            // resId is a compiled drawable id, unlike viewId, which is a name resolved at run
            // time.
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置文字颜色
     *
     * @param viewId
     * @param color
     */
    public View setTextColor(String viewId, int color) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            // color is a packed ARGB value as TextView.setTextColor(int) expects, not a color
            // resource id.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置控件是否可用
     *
     * @param viewId
     * @param enabled
     */
    public View setViewEnabled(String viewId, boolean enabled) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            if (view != null) {
                // Any view type can be enabled or disabled; no type check is needed.
                view.setEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 根据视图Id 返回View
     *
     * @param viewId
     */
    public View bindingView(String viewId) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    // Returns the match directly without checking its type; null comes from the
                    // unchanged local when the lookup fails.
                    return getView().findViewById(resourceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 获取焦点
     *
     * @param viewId
     */
    public void requestFocus(String viewId) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            if (view != null) {
                // The view is made focusable, including in touch mode, first, because requestFocus
                // has no effect on a view that cannot take focus.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除焦点
     *
     * @param viewId
     */
    public void clearFocus(String viewId) {
        int resourceId;
        View view = null;
        try {
            resourceId = ResourcesUtils.getViewID(getBaseContext(), viewId);
            if (0 != resourceId) {
                if (getView() != null) {
                    view = getView().findViewById(resourceId);
                }
            }
            if (view != null) {
                // Clears focus only on this view; a missing view is ignored without error.
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        removeLoadingDialog();
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog() {
        // Posting to the Activity's UI thread lets presenters call showLoading from any thread.
        // The dialog appears later, not before this method returns.
        getContextActivity().runOnUiThread(this::displayLoadingDialog);
    }

    /**
     * 显示加载框相关逻辑
     */
    private void displayLoadingDialog() {
        // One dialog is reused while the field is non-null, so repeated calls show the same
        // instance again rather than stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContextActivity());
        }
        // The tip text is also found by resource name, through the application context.
        loadingDialog.showDialog(ResourcesUtils.getStringFromResource(getBaseContext(), "jy_sdk_loading_tip"));
    }

    /**
     * 移除加载框
     */
    public void removeLoadingDialog() {
        // Posted to the same UI queue as showLoadingDialog, so a show followed by a hide runs in
        // that order.
        getContextActivity().runOnUiThread(this::dismissLoadingDialog);
    }

    /**
     * 移除加载框相关逻辑
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // The field is nulled after removal, so the next show builds a fresh dialog and a
            // second hide does nothing.
            loadingDialog.removeOnBackPressedListener();
            loadingDialog.removeDialog();
            loadingDialog = null;
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param view
     */
    public void hideSoftInput(Context context, View view) {
        // The window token of view identifies which window loses the keyboard; a null view hides
        // nothing.
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     *
     * @param context
     * @param view
     */
    public void showSoftInput(Context context, View view) {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline,
            // for example when the view does not have focus.
            inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
