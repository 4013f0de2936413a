// Stand-in for QQ Connect SDK (not served): the QQ profile is not fetched (no QQ sign-in): answers onCancel.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }
}
