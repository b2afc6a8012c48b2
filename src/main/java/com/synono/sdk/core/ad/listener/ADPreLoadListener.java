package com.synono.sdk.core.ad.listener;

/**
 * Preload events of an ad model. The "Per"/"Pre" spellings are those the models call.
 */
public interface ADPreLoadListener {
    void onADPreWillLoad();

    void onADPerLoadSuccess();

    void onADPerLoadFailure(int code, String msg);

    void onADPreError(int code, String msg);
}
