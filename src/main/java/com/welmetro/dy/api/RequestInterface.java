/*
 * Sends every API call through one private request method. The public methods differ only in the
 * module prefix appended to the base address. request builds the JSON body on the caller's thread,
 * then a new thread posts it, parses the answer and hands the result to the main looper. post
 * performs the blocking HTTP exchange and returns the response text, throwing on any status other
 * than 200.
 */
package com.welmetro.dy.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welmetro.dy.utils.SPUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 接口请求：POST 到 HOST_ADDR+模块前缀，请求体 {"action","flag","tag","token","params"}，
 * 返回 {"code","msg","data":[]}。系统属性 dy.host 可改写接口地址。回调在主线程。
 */
public final class RequestInterface {

    private static final String TAG = "RequestInterface";

    private RequestInterface() {
    }

    /**
     * Every public method takes the same parameters and differs only in its prefix. For example,
     * easeMobRequest with action 101 posts to the base address plus EASEMOB_PREFIX.
     */
    public static void advRequest(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.ADV_PREFIX, params, tag, action, flag, cb);
    }

    public static void getCode(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.LOGIN_PREFIX, params, tag, action, flag, cb);
    }

    public static void requestLogin(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.LOGIN_PREFIX, params, tag, action, flag, cb);
    }

    public static void checkUser(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.USER_PREFIX, params, tag, action, flag, cb);
    }

    public static void updateUserInfo(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.USER_PREFIX, params, tag, action, flag, cb);
    }

    public static void uploadImg(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.USER_PREFIX, params, tag, action, flag, cb);
    }

    public static void userPrefix(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.USER_PREFIX, params, tag, action, flag, cb);
    }

    //意见反馈截图、实名认证图片的上传认证
    public static void uploadRealName(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.SYS_PREFIX, params, tag, action, flag, cb);
    }

    //动态、心愿图片视频的上传认证
    public static void uploadCircleImg(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.SYS_PREFIX, params, tag, action, flag, cb);
    }

    public static void sysRequest(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.SYS_PREFIX, params, tag, action, flag, cb);
    }

    public static void circleRequest(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.DYC_PREFIX, params, tag, action, flag, cb);
    }

    public static void easeMobRequest(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.EASEMOB_PREFIX, params, tag, action, flag, cb);
    }

    public static void indexRequest(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.Meet_PREFIX, params, tag, action, flag, cb);
    }

    public static void labelRequest(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.Meet_PREFIX, params, tag, action, flag, cb);
    }

    public static void vipAndVipRequest(Context ctx, JSONObject params, String tag, int action, int flag, HSRequestCallBackInterface cb) {
        request(ctx, ReqConstance.PAY_PREFIX, params, tag, action, flag, cb);
    }

    /**
     * Each request ends in exactly one callback. requestSuccess receives the action as the request
     * type and the server's msg in the string slot; otherwise requestError is called.
     */
    private static void request(Context ctx, String prefix, JSONObject params, final String tag, final int action,
                                final int flag, final HSRequestCallBackInterface cb) {
        SPUtils.getInstance(ctx);
        // The token is read on the caller's thread before the worker starts, so a token saved
        // afterwards does not affect this request.
        final String token = (String) SPUtils.get(Constant.TOKEN, "");
        // A dy.host system property, when set, replaces HOST_ADDR as the base. The prefix is
        // appended without any separator.
        final String url = System.getProperty("dy.host", ReqConstance.HOST_ADDR) + prefix;
        final Handler main = new Handler(Looper.getMainLooper());
        final String body;
        // Example body: action 101, flag 1, the caller's tag, the stored token, and the params
        // object nested under params.
        try {
            body = new JSONObject().put("action", action).put("flag", flag).put("tag", tag)
                    .put("token", token).put("params", params).toString();
        } catch (JSONException e) {
            // This failure is reported synchronously on the calling thread with the exception
            // message. Network errors, by contrast, arrive on the main thread.
            cb.requestError(e.getMessage(), action);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject answer = new JSONObject(post(url, body));
                    // A missing or non-array data field becomes an empty array, so callers never
                    // receive null data.
                    final JSONArray data = answer.optJSONArray("data") == null ? new JSONArray() : answer.optJSONArray("data");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A missing code yields -1, so it never matches a success check on 0.
                            cb.requestSuccess(action, flag, tag, answer.optString("msg"), answer.optInt("code", -1), data);
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "request: " + url + " " + action + " " + e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.requestError("网络连接失败，请稍后重试", action);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each time out after 15 seconds, so a stalled server ends in
            // requestError rather than a hung worker.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 throws here, so even a server answer with a JSON body is
            // reported as a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Reads in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // Decoded as UTF-8, matching the charset declared for the request body.
            return buf.toString("UTF-8");
        } finally {
            // disconnect runs in finally, so the connection is released on success and on every
            // exception.
            conn.disconnect();
        }
    }
}
