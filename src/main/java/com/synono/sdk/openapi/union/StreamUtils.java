/*
 * Reads an InputStream to its end into a byte array through a 4096-byte buffer. It closes the
 * stream whether the read succeeds or throws, and an empty stream gives an empty array.
 */
package com.synono.sdk.openapi.union;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtils {

    /**
     * 读出流里的全部字节，读完关闭流
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
