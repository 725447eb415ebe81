/*
 * Stand-in for IUiListener of the QQ Connect SDK (com.tencent.tauth), written for this project with
 * only the members that the app uses.
 */
package com.tencent.tauth;

/** Receives the outcome of a QQ sign-in, share or API call. */
public interface IUiListener {

    /** @param response the answer, an org.json.JSONObject */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
