package com.aimiplay.sdk.base;

/** Stand-in for the channel SDK's pay result: 0 is paid, anything else an error. */
public class AimiPayResult {
    private final int errorCode;

    public AimiPayResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
