/*
 * Pins which strings RegexUtils.isMobileExact and RegexUtils.isZh accept, using boundary cases, so
 * any change to either pattern shows up here.
 */
package com.synono.sdk.openapi.base.open.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegexUtilsTest {

    @Test
    public void mobileIsElevenDigitsStartingWith13To19() {
        assertTrue(RegexUtils.isMobileExact("13800138000"));
        assertTrue(RegexUtils.isMobileExact("19912345678"));
        // A second digit of 2 is below the 3 to 9 range, so the number is rejected.
        assertFalse(RegexUtils.isMobileExact("12800138000"));
        // Ten and twelve digits both fail, so the pattern must match the whole string, not just a
        // prefix.
        assertFalse(RegexUtils.isMobileExact("1380013800"));
        assertFalse(RegexUtils.isMobileExact("138001380001"));
        assertFalse(RegexUtils.isMobileExact(""));
        // Null returns false instead of throwing.
        assertFalse(RegexUtils.isMobileExact(null));
    }

    @Test
    public void zhIsChineseCharactersOnly() {
        assertTrue(RegexUtils.isZh("关"));
        assertTrue(RegexUtils.isZh("关卡"));
        assertFalse(RegexUtils.isZh("1"));
        assertFalse(RegexUtils.isZh("关1"));
        // A full-width comma is CJK punctuation, not a Chinese character, so it fails.
        assertFalse(RegexUtils.isZh("，"));
        // Empty input fails, so at least one character is required.
        assertFalse(RegexUtils.isZh(""));
    }
}
