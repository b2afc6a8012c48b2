/*
 * Side menu that slides in from the left or right edge over an Activity's content, with a dimmed
 * mask covering the rest of the screen. Builder collects the size, menu view, side and listener.
 * build() then places the menu and mask in one horizontal row, adds the row on top of
 * android.R.id.content, parks it scrolled so the menu sits just off-screen, and hides it. show()
 * and dismiss() animate the row's scroll offset with a Scroller that computeScroll advances each
 * frame, while the mask fades in or disappears.
 */
package com.synono.sdk.openapi.base.open.view.slideview;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.utils.NotchScreenUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.ScreenUtils;

/**
 * 侧滑菜单布局
 */
public class XSlideView extends LinearLayout {

    // 侧滑菜单出现的位置
    public enum Position{
        LEFT,RIGHT
    }

    public Context mContext;
    public Activity mActivity;

    /**
     * Read once in the constructor and never updated, not even on rotation; menu width and height
     * default to these values.
     */
    public int mScreenWidth = 0;				//手机屏幕宽度
    public int mScreenHeight = 0;				//手机屏幕高度
    public int mMenuWidth = 0;					//侧滑菜单的宽度
    public int mMenuHeight = 0;					//侧滑菜单的高度
    /**
     * True while the Scroller is animating. startScroll sets it and each computeScroll frame
     * refreshes it, which lets show and dismiss run again in the middle of a slide.
     */
    public boolean mIsMoving = false;			//是否在移动滑动布局
    /**
     * Holds the target state, not what is on screen: it flips as soon as show or dismiss starts,
     * before the slide finishes.
     */
    public boolean mShow = false;
    public int mDuration = 400;				//滑动动画持续的时长
    public Position mPosition = Position.LEFT;			//菜单出现的位置

    public Scroller mScroller;

    public OnSlideViewStatusListener mOnSlideViewStatusListener;

    public View mMenuView;		//菜单布局
    public View mMaskView;  //蒙层背景


    /**
     * Orientation at construction time; onConfigurationChanged compares against it to hide or
     * restore a shown menu.
     */
    public int mOrientation;

    public XSlideView(Context context) {
        super(context);
        mContext = context;
        // The context must be an Activity, otherwise this cast throws; build later needs the
        // Activity to reach its content view and window flags.
        mActivity = (Activity) context;
        mScroller = new Scroller(mContext);

        //默认滑动菜单宽度为屏幕宽度
        mScreenWidth = ScreenUtils.getHasVirtualWidth(mActivity);
        mScreenHeight = ScreenUtils.getHasVirtualHeight(mActivity);
        mMenuWidth = mScreenWidth;
        mMenuHeight = mScreenHeight;

        mOrientation = mActivity.getResources().getConfiguration().orientation;

        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);

        createMaskView();
    }

    public void setMenuWidth(int mMenuWidth) {
        this.mMenuWidth = mMenuWidth;
    }

    public void setMenuHeight(int mMenuHeight) {
        this.mMenuHeight = mMenuHeight;
    }

    public void setMenuView(View mMenuView) {
        this.mMenuView = mMenuView;
    }

    private void initData() {}


    /**
     * Call this after setMenuView, because mMenuView is used without a null check, and after
     * choosing the side, because mPosition decides child order, gravity and the parked scroll
     * offset.
     */
    public void build(){

        // 创建侧滑视图
        mMenuView.setBackgroundResource(ResourcesUtils.getColorId(mContext, "jy_sdk_color_f5f5f5"));

        // 解决立着刘海屏手机问题
        if(NotchScreenUtils.isNotchSupportVersion()){

            // On notch-capable versions the menu is padded by the status bar height: at the top in
            // portrait, on the left edge otherwise.
            if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                mMenuView.setPadding(0,ScreenUtils.getStatusBarHeight(mActivity),0,0);
            }else{
                mMenuView.setPadding(ScreenUtils.getStatusBarHeight(mActivity),0,0,0);
            }

        }

        // In this horizontal layout the mask sits beside the menu: after it for LEFT, before it for
        // RIGHT, where the row is aligned to the right edge so the menu ends at the screen's edge.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mMenuWidth,mMenuHeight);
        addView(mMenuView, params);

        // 创建背景遮罩
        params = new ViewGroup.LayoutParams(mScreenWidth, mMenuHeight);
        // Index 0 puts the mask before the menu for RIGHT; -1 appends it after the menu for LEFT.
        addView(mMaskView, mPosition == Position.RIGHT ? 0 : -1, params);
        if (mPosition == Position.RIGHT) {
            setGravity(Gravity.RIGHT);
        }

        // Posted so the scroll is applied once the row has been attached below. A positive scrollX
        // shifts content left: with a 600 px LEFT menu, scrollTo(600, 0) pushes the menu off the
        // left edge and moves the mask to x 0, while -600 for RIGHT pushes it off the right edge.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                switch (mPosition) {
                    case LEFT:
                        scrollTo(mMenuWidth, 0);
                        break;

                    case RIGHT:
                        scrollTo(-mMenuWidth, 0);
                        break;
                }
            }
        });

        // 添加到屏幕最上层
        ViewGroup contentView = mActivity.findViewById(android.R.id.content);
        contentView.addView(this);

        // The cast relies on the content container handing out FrameLayout.LayoutParams when the
        // row is added.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (mPosition) {
            case LEFT:
                lp.gravity = Gravity.LEFT;
                lp.leftMargin = 0;
                break;

            case RIGHT:
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = 0;
                break;

        }

        // 有标题栏或状态栏透明时，留出状态栏高度
        TextView textView = mActivity.findViewById(android.R.id.title);
        // A title view and a translucent status bar each give the same top margin, the status bar
        // height, so the menu starts below the status bar.
        if (textView != null) {
            lp.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        }

        if((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS){
            lp.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        }

        setBackgroundResource(ResourcesUtils.getColorId(mContext, "jy_sdk_color_transparent"));
        setLayoutParams(lp);

        // Stays GONE until show(); the parked scroll keeps the menu off-screen when it becomes
        // visible.
        setVisibility(View.GONE);

        initView();
        initListener();
    }

    private void initView() {

    }

    private void initListener() {}

    //创建蒙层背景
    private void createMaskView() {
        mMaskView = new View(mActivity);
        mMaskView.setBackgroundColor(mContext.getResources().getColor(ResourcesUtils.getColorId(mContext, "jy_sdk_color_90000000")));
        mMaskView.setVisibility(GONE);
        mMaskView.setClickable(true);
        mMaskView.setOnClickListener(v -> onMaskClick(v));
    }

    public boolean isShow() {
        return mShow;
    }

    /**
     * startX and dx are scroll offsets, not view positions; invalidate starts the redraw loop that
     * computeScroll keeps going.
     */
    public void startScroll(int startX, int dx, int duration){
        this.mIsMoving = true;
        mScroller.startScroll(startX, 0 , dx, 0, duration);
        invalidate();
    }


    public void show(){
        // Returns only when the menu is already shown and idle; a call during a running scroll
        // restarts the slide from the fixed parked offset.
        if (isShow() && !mIsMoving) return;

        initData();

        setVisibility(View.VISIBLE);
        switch(mPosition){
            case LEFT:
                // LEFT scrolls from mMenuWidth to 0 and RIGHT from -mMenuWidth to 0; with a 600 px
                // menu and the 400 ms default, the menu slides fully in over 400 ms.
                startScroll(mMenuWidth, -mMenuWidth, mDuration);
                break;

            case RIGHT:
                startScroll(-mMenuWidth, mMenuWidth, mDuration);
                break;
        }

        //显示蒙层背景，并加上动画
        switchMaskView(true);

        mShow = true;

        // The listener is notified when the slide starts, not when it ends.
        if(mOnSlideViewStatusListener != null){
            mOnSlideViewStatusListener.onSlideViewShow();
        }
    }

    public void dismiss(boolean isNeedHideFragment){
        // With true the listener is dropped, so no dismiss callback fires, and the main fragment
        // is removed once the slide duration has passed.
        if(isNeedHideFragment){
            mOnSlideViewStatusListener = null;
            postDelayed(() -> removeMainFragment(), mDuration);
        }else{
            // This callback runs before the guard below, so it fires even when the menu is already
            // hidden.
            if(mOnSlideViewStatusListener !=null){
                mOnSlideViewStatusListener.onSlideViewDismiss();
            }
        }
        if (!isShow() && !mIsMoving) return;

        switch (mPosition) {
            case LEFT:
                // The row moves one menu width from its current offset; from the fully shown
                // offset 0 this lands on mMenuWidth for LEFT or -mMenuWidth for RIGHT, the parked
                // positions.
                startScroll(getScrollX(), mMenuWidth, mDuration);
                break;
            case RIGHT:
                startScroll(getScrollX(), -mMenuWidth, mDuration);
                break;
        }

        //隐藏蒙层背景
        switchMaskView(false);

        mShow = false;
    }

    /**
     * 隐藏或显示背景
     * @param show	显示或隐藏
     */
    private void switchMaskView(boolean show) {
        if (show) {
            mMaskView.setVisibility(View.VISIBLE);
            // The mask fades from transparent to opaque over the slide duration; hiding it is
            // instant, with no fade-out.
            AlphaAnimation animation = new AlphaAnimation(0f, 1);
            animation.setDuration(mDuration);
            mMaskView.startAnimation(animation);

        } else {
            mMaskView.setVisibility(View.GONE);
        }
    }

    //背景被点击，自动关闭侧滑菜单
    private void onMaskClick(View view){
        if (isShow()){
            dismiss(false);
            // After the dismiss slide has had mDuration to run, the fragment in the named
            // container is told it became hidden.
            postDelayed(()-> onHiddenChangedMainFragment(),mDuration);
        }
    }

    /**
     * 改变fragment可获取状态
     */
    private void onHiddenChangedMainFragment(){
        try {
            if (mActivity != null) {
                Fragment mainFragment = mActivity.getFragmentManager().findFragmentById(ResourcesUtils.getViewID(mActivity, "jy_sdk_slide_menu_main_fragment"));
                if (mainFragment != null) {
                    mainFragment.onHiddenChanged(true);
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * 移除主页面的fragment
     */
    private void removeMainFragment(){
        try {
            if (mActivity != null) {
                FragmentManager fm = mActivity.getFragmentManager();
                Fragment mainFragment = fm.findFragmentById(ResourcesUtils.getViewID(mActivity, "jy_sdk_slide_menu_main_fragment"));
                if (mainFragment != null) {
                    // commitAllowingStateLoss lets the removal go through even after the Activity
                    // has saved its state, where commit would throw.
                    fm.beginTransaction().remove(mainFragment).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the Scroller. While it is running, the offset is applied and another
        // frame is requested; once it ends, mIsMoving drops to false.
        if(mScroller.computeScrollOffset()){
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        }else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A shown menu is hidden while the orientation differs from the one at construction and
        // shown again once it returns; mShow itself is never changed here.
        if(mOrientation!= newConfig.orientation){
            if(isShow()){
                setVisibility(View.GONE);
            }
        }else{
            if(isShow()){
                setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the down event while the menu is shown claims the gesture, so it is not passed
        // to the views behind the row.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down events are checked: the keyboard is hidden when the focused view is an
        // EditText and the touch lands outside it, then the event is dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mActivity.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Uses screen coordinates and strict comparisons. For an EditText at (100, 200) sized 300 by
     * 80, a touch at (250, 240) keeps the keyboard, while one at (100, 240), on the edge, hides
     * it. A null or non-EditText focus never hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前在屏幕上的位置，与触摸点的屏幕坐标比较
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Each Builder owns one XSlideView created in its constructor. The setters only store values,
     * and build() attaches the view to the Activity, so build() belongs last.
     */
    public static class Builder{
        public XSlideView mSlideView;

        public Builder(Activity activity){
            mSlideView = new XSlideView(activity);
        }

        public static Builder create(Activity activity){
            return new Builder(activity);
        }

        public Builder setMenuWidth(int menuWidth) {
            mSlideView.setMenuWidth(menuWidth);
            return this;
        }

        public Builder setMenuHeight(int menuHeight){
            mSlideView.setMenuHeight(menuHeight);
            return this;
        }

        public Builder setMenuView(View menuView) {
            mSlideView.setMenuView(menuView);
            return this;
        }

        public Builder(Activity activity, Position position){
            this(activity);
            // Stored before build() reads it for child order, gravity and scroll direction.
            mSlideView.mPosition = position;
        }

        public static Builder create(Activity activity, Position position){
            return new Builder(activity, position);
        }

        public Builder addOnSlideViewStatusListener(OnSlideViewStatusListener listener){
            mSlideView.mOnSlideViewStatusListener = listener;
            return this;
        }

        public XSlideView build(){
            mSlideView.build();
            return mSlideView;
        }

    }

    /**
     * 监听滑动布局状态的接口
     */
    public interface OnSlideViewStatusListener {

        /**
         * 侧滑菜单展示
         */
        void onSlideViewShow();

        /**
         * 侧滑菜单隐藏
         */
        void onSlideViewDismiss();

    }
}
