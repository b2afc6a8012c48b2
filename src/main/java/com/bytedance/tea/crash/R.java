package com.bytedance.tea.crash;

public final class R {
    public final static class string {
        public final static int app_name = com.bytedance.sdk.openadsdk.adhost.R.string.app_name;
    }
}
