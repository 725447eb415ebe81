/*
 * Stand-in for SsoHandler of the Weibo Android SDK (com.sina.weibo.sdk.auth.sso); it signs in
 * without the Weibo app. Written for this project with only the members that the app calls.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Signs in to Weibo. The account is the Java system property "sdk.account" (default "demo"): its
 * uid is that value and its access token "token-" + that value, valid for 30 days. The answer is
 * posted to the listener on the main looper; without WbSdk.install first, the sign-in fails.
 */
public class SsoHandler {

    private static final long EXPIRES_IN = 30L * 24 * 3600;

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (WbSdk.getAuthInfo() == null) {
                    listener.onFailure(new WbConnectErrorMessage("-1", "WbSdk not installed"));
                    return;
                }
                String uid = System.getProperty("sdk.account", "demo");
                listener.onSuccess(new Oauth2AccessToken("token-" + uid, uid, EXPIRES_IN));
            }
        });
    }

    /**
     * The Weibo app's answer would come back here; this stand-in opens no other app and has already
     * answered the listener in authorize, so there is nothing to hand on.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
