// Stand-in for Hyphenate chat SDK 3.x (not usable here): answer of login/logout, on the main thread.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
