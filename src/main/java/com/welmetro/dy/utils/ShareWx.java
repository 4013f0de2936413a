/*
 * Helpers for WeChat sharing: turn a Bitmap into PNG bytes and make a unique transaction tag from
 * a type plus the current time.
 */
package com.welmetro.dy.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class ShareWx {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress has copied the pixels. With needRecycle true, the
            // caller must not use bmp afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    public static String buildTransaction(String type) {
        // "img" yields "img" followed by the current millisecond count, and null yields only the
        // count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
