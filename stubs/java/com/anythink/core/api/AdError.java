// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: a load or play error.
package com.anythink.core.api;

public class AdError {
    private final String platformCode;
    private final String platformMSG;

    public AdError(String platformCode, String platformMSG) {
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    @Override
    public String toString() {
        return "AdError{platformCode=" + platformCode + ", platformMSG=" + platformMSG + "}";
    }
}
