/*
 * Unchecked, so it passes up through screen-fit code without a throws clause and carries only a
 * message.
 */
package com.synono.sdk.openapi.union;

/**
 * 屏幕适配配置错误（设计尺寸或倍数未设置）
 */
public class AutoSizeException extends RuntimeException {

    public AutoSizeException(String message) {
        super(message);
    }
}
