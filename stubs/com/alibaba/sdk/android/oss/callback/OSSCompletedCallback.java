// Stand-in for the Alibaba OSS Android SDK (not usable here): called from the upload thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<T, R> {
    void onSuccess(T request, R result);

    void onFailure(T request, ClientException clientException, ServiceException serviceException);
}
