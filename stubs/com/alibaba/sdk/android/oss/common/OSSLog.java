// Stand-in for the Alibaba OSS Android SDK (not usable here): this client writes no log of its own.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    public static void enableLog() {
    }
}
