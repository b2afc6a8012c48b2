package com.synono.sdk.core.proxy.plugin.base;

import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.union.DefaultAdProxy;

/**
 * Base of the ad plugins. A plugin overrides the calls its ad platform serves; every other call
 * answers its listener with an error, as when no ad plugin is loaded.
 */
public class ADProxyBasePlugin extends DefaultAdProxy implements ADBaseProxy {
}
