/*
 * Stand-in for UiError of the QQ Connect SDK (com.tencent.tauth), written for this project with
 * only the members that the app uses.
 */
package com.tencent.tauth;

/** Why a QQ call failed. */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
