/*
 * An abstract Dialog that also acts as the view side of a presenter pair, giving subclasses a
 * fixed setup order, a top bar, view helpers that look views up by name, and a loading overlay.
 * The constructors pick the style, record the activity's orientation, start screen-size adaptation
 * and make the dialog non-cancelable. onCreate then runs init, which calls the subclass hooks and
 * attaches the presenter. setContentView wraps every layout in DialogRootView, which hides the
 * content while the orientation differs from the recorded one. dismiss undoes this setup, and the
 * activity and context always come from the JYSDK singleton.
 */
package com.synono.sdk.openapi.base.open.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.contract.BaseContract;
import com.synono.sdk.openapi.base.open.utils.AutoScreenSizeUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;

public abstract class BaseDialog<T extends BaseContract.BasePresenter> extends Dialog implements BaseContract.BaseView {

    /**
     * Expected to be assigned by the subclass in initPresenter; attachView and onDestroyed skip it
     * while it is null.
     */
    public T mPresenter;
    /**
     * Orientation of the activity when the dialog was constructed, set only by the constructors in
     * this class; DialogRootView compares against it on each configuration change.
     */
    public int mOrientation;
    /**
     * Created lazily by createAndShowLoading and reused by repeated showLoading calls until
     * releaseLoadingDialog sets it back to null.
     */
    public LoadingDialog loadingDialog;

    /**
     * loading UI的回退键事件
     */
    public LoadingDialog.OnBackPressedListener onBackPressedListener = () -> onBackPressedClick();


    /**
     * Called from onCreate after the window flags are set. Views are looked up after the layout
     * hook and listeners are bound after the views, and the presenter is attached last so it only
     * sees a fully prepared view.
     */
    public void init() {
        initPresenter();
        initViewLayout();
        initViewById();
        initListener();
        adapterViewToScreen(getContextActivity());
        attachView();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ADJUST_PAN shifts the window so the focused field stays above the keyboard instead of
        // resizing the layout; STATE_HIDDEN keeps the keyboard closed when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setSystemUiVisibility();
        init();
    }

    /**
     * 隐藏对话框，释放资源并关闭屏幕适配
     */
    @Override
    public void dismiss() {
        // super.dismiss runs first, then onDestroyed hides loading and detaches the presenter, and
        // closeAutoSize ends the adaptation the constructor started. The top bar buttons also
        // reach this method when no listener is set.
        super.dismiss();
        onDestroyed();
        AutoScreenSizeUtils.getInstance().closeAutoSize(getContextActivity());
    }


    @Override
    public void setContentView(int layoutResID) {
        // Every layout is wrapped in a DialogRootView so that orientation changes reach its
        // onConfigurationChanged.
        DialogRootView rootView = new DialogRootView(getContext());
        // Inflating with a null parent drops the layout_ attributes of the layout's root element.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null, false);
        rootView.addView(view);
        super.setContentView(rootView);

        // 初始化DialogBar，DialogBar内有控件，所以以下方法要紧跟到setContentView方法上
        initTopBarView();
        initTopBarListener();
    }

    @Override
    public void setContentView(View view) {
        // Wraps an already built view in the same way as the resource-id overload.
        DialogRootView rootView = new DialogRootView(getContext());
        rootView.addView(view);
        super.setContentView(rootView);

        // 初始化DialogBar，DialogBar内有控件，所以以下方法要紧跟到setContentView方法上
        initTopBarView();
        initTopBarListener();
    }

    /**
     * dispatchTouchEvent处理点击外部收起键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides as soon as a tap starts outside the
        // focused EditText. The event still goes on to super at the end, so the tapped view
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getContextActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here, because isShouldHideInput returns false for anything
                    // that is not an EditText, including null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否应该隐藏键盘，点击EditText区域内不隐藏键盘
     *
     * @param v     v
     * @param event ev
     * @return boolean
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the touch point with the EditText's rectangle in window coordinates, using
        // strict bounds. Example: a field at left 100 and top 200, 300 wide and 50 tall, gives
        // right 400 and bottom 250. A touch at (150, 220) returns false and keeps the keyboard,
        // while (150, 300), or (100, 220) exactly on the edge, returns true.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // When focus is on another type of view, or no view has focus, the keyboard is never
        // hidden here.
        return false;
    }

    /**
     * 暴露方法给子类
     */
    @Override
    public void onBackPressed() {
        // Because the constructors call setCancelable(false), super.onBackPressed does not cancel
        // the dialog, so onBackPressedClick decides what back does.
        super.onBackPressed();
        onBackPressedClick();
    }

    public void setSystemUiVisibility() {
        Activity activity = getContextActivity();
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                // The listener is set on the host activity's decor view, not the dialog's, and
                // applies the flags only when the system UI visibility changes, not when it is
                // registered. On API 19 and above each change restores sticky immersive full
                // screen; below that, only the navigation bar is hidden.
                decorView.setOnSystemUiVisibilityChangeListener(visibility ->
                        activity.runOnUiThread(() ->
                                // 隐藏导航栏并全屏显示
                                decorView.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                        ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)));
            }
        }
    }

    /**
     * Optional handlers for the top bar buttons. While a handler is null, clicking its button
     * dismisses the dialog.
     */
    public View.OnClickListener topBarBackListener = null;
    public View.OnClickListener topBarCloseListener = null;

    public boolean showTopBarBackBtn(boolean isShowed) {
        // Returns false when the view cannot be found, for example before setContentView or in a
        // layout without a top bar.
        return activeViewVisible("jy_sdk_top_bar_backIv", isShowed ? View.VISIBLE : View.GONE) != null;
    }

    public boolean showTopBarCloseBtn(boolean isShowed) {
        return activeViewVisible("jy_sdk_top_bar_closeIv", isShowed ? View.VISIBLE : View.GONE) != null;
    }

    public boolean showTopBarTitle(boolean isShowed, String titleString) {
        // The text is set before the visibility, so titleString is stored even when the title is
        // hidden. The result is true only when the title view exists.
        View titleView = setText("jy_sdk_top_bar_titleTv", titleString);
        return titleView != null && activeViewVisible("jy_sdk_top_bar_titleTv", isShowed ? View.VISIBLE : View.GONE) != null;
    }

    public void setTopBarBackListener(View.OnClickListener topBarBackListener) {
        this.topBarBackListener = topBarBackListener;
    }

    public void setTopBarCloseListener(View.OnClickListener topBarCloseListener) {
        this.topBarCloseListener = topBarCloseListener;
    }

    public void requestFocus(String resourceId) {
        try {
            // The name is resolved against the SDK's application context, and an id of 0 means the
            // name is unknown, so the lookup is skipped. Enabling focusable and
            // focusableInTouchMode first lets requestFocus succeed on views that are not focusable
            // by default.
            int id = ResourcesUtils.getViewID(getBaseContext(), resourceId);
            View v = null;
            if (id != 0) {
                v = findViewById(id);
            }
            if (v != null) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFocus(String resourceId) {
        try {
            int id = ResourcesUtils.getViewID(getBaseContext(), resourceId);
            View v = null;
            if (id != 0) {
                v = findViewById(id);
            }
            if (v != null) {
                v.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Subclass hooks, called from init in this order. attachView attaches mPresenter only if it
     * has been assigned by the time it runs.
     */
    public abstract void initPresenter();
    public abstract void initViewLayout();
    public abstract void initViewById();
    public abstract void initListener();
    /**
     * Receives the activity that JYSDK holds when init runs.
     */
    public abstract void adapterViewToScreen(Activity activity);

    private void attachView() {
        if (this.mPresenter != null) {
            this.mPresenter.attachView(this);
        }
    }

    /**
     * Also runs from dismiss. hideLoading goes through runOnUiThread, which runs the removal at
     * once on the UI thread and queues it on other threads.
     */
    public void onDestroyed() {
        this.hideLoading();
        if (this.mPresenter != null) {
            this.mPresenter.detachView();
        }
    }

    public BaseDialog(Context context) {
        super(context, ResourcesUtils.getStyleId(context, "jy_sdk_dialog"));
        // The orientation is recorded first so DialogRootView has a value to compare with. The
        // screen-size adaptation started below is ended by closeAutoSize in dismiss.
        initOrientation();

        // 对视图页面进行适配
        AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 360);

        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(context, "jy_sdk_dialog_animation"));// 设置窗口弹出动画

        // Window features must be requested before any content is set, so this is done in the
        // constructor rather than in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);// 点击对话框外围不让dialog消失
        setCancelable(false);// 拦截dialog关闭，手动去关闭

    }

    /**
     * The same setup as the one-argument constructor, but with a theme chosen by the caller.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initOrientation();

        AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 360);

        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(context, "jy_sdk_dialog_animation"));

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initOrientation() {
        // Reads the host activity's configuration, not the dialog context's.
        Configuration conf = getContextActivity().getResources().getConfiguration(); //获取设置的配置信息
        mOrientation = conf.orientation;
    }

    public void initTopBarView() {
        // Hides the back button, close button and title by default. Subclasses turn them on after
        // setContentView with the showTopBar methods.
        showTopBarBackBtn(false);
        showTopBarCloseBtn(false);
        showTopBarTitle(false, "");
    }

    public void initTopBarListener() {
        // Bound on each setContentView call. Each click reads the listener fields when it happens,
        // so the setters work whether they are called before or after this.
        bindingViewListener("jy_sdk_top_bar_backIv", v -> onTopBarBackClicked(v));

        bindingViewListener("jy_sdk_top_bar_closeIv", v -> onTopBarCloseClicked(v));
    }

    private void onTopBarBackClicked(View view) {
        if (topBarBackListener != null) {
            topBarBackListener.onClick(view);
        } else {
            dismiss();
        }
    }

    private void onTopBarCloseClicked(View view) {
        if (topBarCloseListener != null) {
            topBarCloseListener.onClick(view);
        } else {
            dismiss();
        }
    }

    /**
     * Like the helpers below, this resolves the name to an id with ResourcesUtils on the SDK
     * application context, skips the lookup when the id is 0, prints and swallows any exception,
     * and returns the view found or null.
     */
    public View activeViewVisible(String id, int visible) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            if (v != null) {
                v.setVisibility(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public View bindingViewListener(String id, View.OnClickListener listener) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            if (v != null) {
                v.setOnClickListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public View bindingTextChangedListener(String id, TextWatcher textWatcher) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            // The view is returned even when it is not a TextView and no watcher was added.
            // addTextChangedListener adds to the existing watchers, so calling this twice for one
            // view registers two.
            if (v != null && v instanceof TextView) {
                ((TextView) v).addTextChangedListener(textWatcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public View bindingTextFocusChangeListener(String id, View.OnFocusChangeListener listener) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            // setOnFocusChangeListener replaces any earlier focus listener on the view.
            if (v != null && v instanceof TextView) {
                ((TextView) v).setOnFocusChangeListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public View bindingView(String id) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public View setText(String id, String content) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            if (v != null && v instanceof TextView) {
                ((TextView) v).setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public String getText(String id) {
        // Returns the empty string, never null, when the view is missing, is not a TextView, or
        // the lookup throws.
        String str = "";
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            View v = null;
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            if (v != null && v instanceof TextView) {
                str = ((TextView) v).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public View setTextColor(String id, int color) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            if (v != null && v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public View setImageResource(String id, int resId) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            // Only ImageView targets change; any other view found is returned untouched.
            if (v != null && v instanceof ImageView) {
                ((ImageView) v).setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public View setViewEnabled(String id, boolean enabled) {
        View v = null;
        try {
            int viewResId = ResourcesUtils.getViewID(getBaseContext(), id);
            if (viewResId != 0) {
                v = findViewById(viewResId);
            }
            if (v != null) {
                v.setEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Static accessors to the JYSDK singleton. Every lookup and the loading UI use whatever JYSDK
     * holds at the moment of the call, not at construction.
     */
    public static Context getBaseContext() {
        return JYSDK.getInstance().getApplicationBaseContext();
    }

    public static Activity getContextActivity() {
        return JYSDK.getInstance().getContextActivity();
    }

    /**
     * 弹出软键盘
     *
     * @param context 上下文
     */
    public void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            // Nothing happens if no view has focus.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     */
    public void hideSoftInput(Context context) {
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 显示正在加载的UI
     *
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * 隐藏正在加载的UI
     *
     */
    @Override
    public void hideLoading() {
        removeLoadingDialog();
    }

    /**
     * 在Activity里显示loading UI
     */
    public void showLoadingDialog() {
        // runOnUiThread runs the body at once on the UI thread and queues it on other threads, so
        // showLoading can be called from any thread.
        getContextActivity().runOnUiThread(() -> {
            createAndShowLoading();
        });
    }

    /**
     * 创建loading UI并显示
     *
     */
    private void createAndShowLoading() {
        if (loadingDialog == null) {
            // The LoadingDialog belongs to the JYSDK activity, not to this dialog's window.
            this.loadingDialog = new LoadingDialog(getContextActivity());
        }
        // The back listener is added again on every show, so pressing back on the loading UI also
        // reaches onBackPressedClick.
        loadingDialog.addOnBackPressedListener(onBackPressedListener);
        loadingDialog.showDialog(ResourcesUtils.getStringFromResource(getBaseContext(), "jy_sdk_loading_tip"));
    }

    /**
     * 移除loading UI
     */
    public void removeLoadingDialog() {
        getContextActivity().runOnUiThread(() -> {
            releaseLoadingDialog();
        });
    }

    /**
     * 释放loading UI实例
     */
    private void releaseLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.removeOnBackPressedListener();
            loadingDialog.removeDialog();
            // With the field cleared, the next showLoading creates a fresh LoadingDialog and a
            // repeated hide does nothing.
            loadingDialog = null;
        }
    }

    public class DialogRootView extends FrameLayout {

        public DialogRootView(Context context) {
            super(context);
        }

        public DialogRootView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DialogRootView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Example: a dialog built in portrait and rotated to landscape has its content set to
            // GONE, and rotating back makes it VISIBLE again. Nothing changes while the dialog is
            // not showing.
            int newOrientation = getContextActivity().getResources().getConfiguration().orientation;
            if (mOrientation != newOrientation) {
                if (BaseDialog.this.isShowing()) {
                    setVisibility(View.GONE);
                }
            } else {
                if (BaseDialog.this.isShowing()) {
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
