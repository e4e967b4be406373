package com.velrilio.android.demo.network.response;

/**
 * The server's answer to an ad report.
 */
public class UploadAdInfoResponse {

    private String code;
    private String msg;

    @Override
    public String toString() {
        return "UploadAdInfoResponse{code=" + code + ", msg=" + msg + "}";
    }
}
