// Stand-in for the Alibaba OSS Android SDK (not usable here): the server answered an error status.
package com.alibaba.sdk.android.oss;

/**
 * Holds an HTTP error answer; getErrorCode gives the status as text, not the SDK's OSS error code.
 */
public class ServiceException extends Exception {
    private final int statusCode;
    private final String rawMessage;
    private final String requestId;
    private final String hostId;

    public ServiceException(int statusCode, String rawMessage, String requestId, String hostId) {
        super("HTTP " + statusCode + ": " + rawMessage);
        this.statusCode = statusCode;
        this.rawMessage = rawMessage;
        this.requestId = requestId;
        this.hostId = hostId;
    }

    public String getErrorCode() {
        return String.valueOf(statusCode);
    }

    public String getRequestId() {
        return String.valueOf(requestId);
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
