/*
 * Stand-in for WbSdk of the Weibo Android SDK (com.sina.weibo.sdk); no Weibo app or service is
 * used. Written for this project with only the members that the app calls.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Registers the app with the SDK; sign-in and sharing work only after {@link #install}.
 */
public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** The AuthInfo given to install, or null before it. */
    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
