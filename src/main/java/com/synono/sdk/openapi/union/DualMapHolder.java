/*
 * Holds two string-to-string maps as public fields that can also be read and replaced through
 * getters and setters, with no copying or checks.
 */
package com.synono.sdk.openapi.union;

import java.util.Map;

public class DualMapHolder {
    public Map<String, String> first;
    public Map<String, String> second;

    public Map<String, String> getFirst() {
        return first;
    }

    public Map<String, String> getSecond() {
        return second;
    }

    public void setFirst(Map<String, String> first) {
        this.first = first;
    }

    public void setSecond(Map<String, String> second) {
        this.second = second;
    }
}
