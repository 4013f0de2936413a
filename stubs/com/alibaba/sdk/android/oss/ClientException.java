// Stand-in for the Alibaba OSS Android SDK (not usable here): the upload failed on this side (file, network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
