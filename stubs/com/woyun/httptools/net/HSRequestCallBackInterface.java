// Stand-in for com.woyun.httptools (private HTTP library, not served): the answer callback of a request.
package com.woyun.httptools.net;

import org.json.JSONArray;

public interface HSRequestCallBackInterface {
    /** taskId and classType identify the request, message and code come from the server, data is its payload. */
    void requestSuccess(int taskId, int classType, String jsonStr, String message, int code, JSONArray data);

    void requestError(String errorMsg, int errorCode);
}
