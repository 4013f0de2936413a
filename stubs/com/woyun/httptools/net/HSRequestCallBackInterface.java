// Stand-in for com.woyun.httptools (private HTTP library, not served): the answer callback of a request.
package com.woyun.httptools.net;

import org.json.JSONArray;

public interface HSRequestCallBackInterface {
    /** action, flag and tag identify the request, message and code come from the server, data is its payload. */
    void requestSuccess(int action, int flag, String tag, String message, int code, JSONArray data);

    void requestError(String message, int action);
}
