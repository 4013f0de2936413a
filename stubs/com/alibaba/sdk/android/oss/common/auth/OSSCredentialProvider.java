// Stand-in for the Alibaba OSS Android SDK (not usable here).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
