/*
 * Stand-in for WbAuthListener of the Weibo Android SDK (com.sina.weibo.sdk.auth), written for this
 * project with only the members that the app uses.
 */
package com.sina.weibo.sdk.auth;

/**
 * Receives the outcome of a Weibo sign-in.
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
