/*
 * Defines the KS ad proxy plugin, whose initAD hook accepts a context and performs no work.
 */
package com.synono.sdk.core.ad.ks.proxy.plugin;

import android.content.Context;

import com.synono.sdk.core.proxy.plugin.base.ADProxyBasePlugin;

/**
 * KS广告代理插件类
 */
public class KSADPlugin extends ADProxyBasePlugin {
    @Override
    public void initAD(Context context) {
    }
}
