// Stand-in for the Alibaba OSS Android SDK (not usable here): bytes sent so far, from the upload thread.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
