/*
 * Stand-in for WbConnectErrorMessage of the Weibo Android SDK (com.sina.weibo.sdk.auth), written
 * for this project with only the members that the app uses.
 */
package com.sina.weibo.sdk.auth;

/**
 * Why a Weibo sign-in failed.
 */
public class WbConnectErrorMessage {

    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
