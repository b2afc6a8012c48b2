/*
 * ADEvents.preLoad forwards success to PreLoadADListener.onSuccess and both failure kinds to
 * onFailure; will-load is dropped.
 */
package com.synono.sdk.core.ad.listener;

/**
 * Preload events of an ad model.
 */
public interface ADPreLoadListener {
    void onADPreWillLoad();

    void onADPreLoadSuccess();

    void onADPreLoadFailure(int code, String msg);

    void onADPreError(int code, String msg);
}
