/*
 * Pairs a presenter with its view: attachView and detachView bound the time the presenter may call
 * showLoading and hideLoading, and views may override the back-press hook.
 */
package com.synono.sdk.openapi.base.open.contract;

/**
 * MVP基础契约
 */
public interface BaseContract {

    interface BasePresenter<V extends BaseView> {

        //绑定View
        void attachView(V view);

        //解绑View
        void detachView();
    }

    interface BaseView {

        //显示加载中
        void showLoading();

        //隐藏加载中
        void hideLoading();

        //回退键点击（界面或加载框），默认不处理
        default void onBackPressedClick() {
        }
    }
}
