/*
 * Stand-in for WbShareCallback of the Weibo Android SDK (com.sina.weibo.sdk.share), written for
 * this project with only the members that the app uses.
 */
package com.sina.weibo.sdk.share;

/** Receives the outcome of a Weibo share. */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
