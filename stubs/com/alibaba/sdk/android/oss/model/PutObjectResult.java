// Stand-in for the Alibaba OSS Android SDK (not usable here): a finished upload (nothing is read from it).
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
