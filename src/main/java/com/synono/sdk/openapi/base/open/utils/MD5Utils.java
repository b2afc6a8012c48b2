/*
 * Produces the lowercase hex MD5 digest of a string's UTF-8 bytes.
 */
package com.synono.sdk.openapi.base.open.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Utils {

    /**
     * 字符串（UTF-8）的MD5，32位小写十六进制
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf maps a null argument to the four characters "null", so null is hashed
            // as that text instead of throwing.
            byte[] bytes = digest.digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte yields two hex digits, high nibble first; & 0xF drops the sign bits
                // the shift keeps for negative bytes, so 0xA3 becomes "a3" and 0x05 keeps its
                // leading "0".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; rethrowing
            // unchecked keeps the signature free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
