// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk;

/** An error the SDK reports: a code and a message. */
public class WindMillError {

    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600100, "adapter load error");
    public static final WindMillError ERROR_AD_ADAPTER_PLAY = new WindMillError(600101, "adapter play error");
    public static final WindMillError ERROR_AD_PLACEMENT_ID_EMPTY = new WindMillError(600200, "placement id is empty");
    public static final WindMillError ERROR_AD_NOT_READY = new WindMillError(600201, "ad is not ready");

    private final int errorCode;
    private String message;

    private WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + errorCode + ", message=" + message + "}";
    }
}
