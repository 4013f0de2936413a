// Stand-in for the Alibaba OSS Android SDK (the served one needs outside servers): asyncPutObject PUTs the
// file to <endpoint>/<bucket>/<objectKey> ("http://" added when the endpoint has no scheme) on a background
// thread and answers the callbacks from that thread. The STS token goes in x-oss-security-token; nothing is signed.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends each upload as one HttpURLConnection PUT, streamed from the file on a new thread with
 * progress reported per 8 KB chunk, then calls onSuccess for a 2xx status and onFailure otherwise;
 * asyncPutObject returns nothing, unlike the SDK's, which returns an OSSAsyncTask that can be
 * cancelled or waited on.
 */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(() -> {
            try {
                File file = new File(request.getUploadFilePath());
                URL url = new URL(endpoint.replaceAll("/+$", "") + "/" + request.getBucketName() + "/" + request.getObjectKey());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(configuration.connectionTimeout);
                connection.setReadTimeout(configuration.socketTimeout);
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(file.length());
                if (credentialProvider instanceof OSSStsTokenCredentialProvider) {
                    connection.setRequestProperty("x-oss-security-token", ((OSSStsTokenCredentialProvider) credentialProvider).getSecurityToken());
                }
                long sent = 0;
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        sent += n;
                        if (request.getProgressCallback() != null) {
                            request.getProgressCallback().onProgress(request, sent, file.length());
                        }
                    }
                }
                int status = connection.getResponseCode();
                if (status / 100 == 2) {
                    callback.onSuccess(request, new PutObjectResult());
                } else {
                    // A non-2xx answer becomes a ServiceException holding only the status and the
                    // raw body, since the error body is not parsed into an OSS code and message as
                    // the SDK does.
                    callback.onFailure(request, null, new ServiceException(status, read(connection.getErrorStream()),
                            connection.getHeaderField("x-oss-request-id"), url.getHost()));
                }
            } catch (Exception e) {
                callback.onFailure(request, new ClientException(e), null);
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        return bytes.toString("UTF-8");
    }
}
