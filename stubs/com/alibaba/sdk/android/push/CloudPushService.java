// Stand-in for Aliyun push (not served): no push channel; register gives this device an id, aliases are
// kept in memory; callbacks answer onSuccess on the main thread.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class CloudPushService {
    private final Set<String> aliases = new CopyOnWriteArraySet<>();
    private String deviceId;

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        answer(callback, "success");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void addAlias(String alias, CommonCallback callback) {
        aliases.add(alias);
        answer(callback, alias);
    }

    private static void answer(final CommonCallback callback, final String response) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
    }
}
