/*
 * Stand-in for AuthInfo of the Weibo Android SDK (com.sina.weibo.sdk.auth), written for this
 * project with only the members that the app uses.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's key, redirect address and requested scope for Weibo sign-in.
 */
public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }
}
