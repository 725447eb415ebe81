/*
 * Stand-in for Tencent of the QQ Connect SDK (com.tencent.tauth); it signs in and shares without
 * the QQ client. Written for this project with only the members that the app calls.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * QQ sign-in and sharing. Sign-in uses the account named by the Java system property
 * "sdk.account" (default "demo"): openid is that value, access_token "token-" + that value,
 * expires_in 90 days in seconds. Every answer is posted to the listener on the main looper.
 */
public class Tencent {

    private static final String EXPIRES_IN = String.valueOf(90L * 24 * 3600);

    private final QQToken qqToken;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Signs in; the listener gets a JSONObject with ret 0, openid, access_token and expires_in.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty("sdk.account", "demo");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = new JSONObject();
                    response.put("ret", 0);
                    response.put("openid", openId);
                    response.put("access_token", "token-" + openId);
                    response.put("expires_in", EXPIRES_IN);
                    listener.onComplete(response);
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /**
     * Shares to a QQ friend: type 5 (image) needs imageLocalUrl naming an existing file; the other
     * types need title and targetUrl.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String error;
        if (params.getInt("req_type", 1) == 5) {
            String path = params.getString("imageLocalUrl");
            error = !TextUtils.isEmpty(path) && new File(path).isFile() ? null : "非法的图片地址!";
        } else {
            error = hasTitleAndTarget(params) ? null : "传入参数不可以为空";
        }
        answerShare(listener, error);
    }

    /** Shares to Qzone; needs title and targetUrl. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShare(listener, hasTitleAndTarget(params) ? null : "传入参数不可以为空");
    }

    private static boolean hasTitleAndTarget(Bundle params) {
        return !TextUtils.isEmpty(params.getString("title")) && !TextUtils.isEmpty(params.getString("targetUrl"));
    }

    private void answerShare(final IUiListener listener, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(new UiError(-6, error, null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                }
            }
        });
    }

    /**
     * The QQ client's answer to a share would come back here; this stand-in opens no other app and
     * has already answered the listener, so there is nothing to hand on.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    /**
     * The QQ client's answer to a sign-in would come back here; as with handleResultData, the
     * listener has already been answered.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
