/*
 * Wraps Android's Base64. decode accepts the default format, and encode returns a single line with
 * no line breaks.
 */
package com.welmetro.dy.alipay;

/**
 * 签名用的Base64：私钥解码、签名编码(不换行)
 */
public final class Base64 {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
