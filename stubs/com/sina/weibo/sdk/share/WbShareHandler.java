/*
 * Stand-in for WbShareHandler of the Weibo Android SDK (com.sina.weibo.sdk.share); it shares
 * without the Weibo app. Written for this project with only the members that the app calls.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Shares a message to Weibo for the activity that owns it. The outcome goes, posted on the main
 * looper, to that activity when it is a {@link WbShareCallback}: success for a message with text,
 * image data or a linked card once the app is registered, failure otherwise.
 */
public class WbShareHandler {

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers with the SDK; false while WbSdk.install has not been called. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(final WeiboMultiMessage message, boolean clientOnly) {
        if (!(activity instanceof WbShareCallback)) {
            return;
        }
        final WbShareCallback callback = (WbShareCallback) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registered && hasContent(message)) {
                    callback.onWbShareSuccess();
                } else {
                    callback.onWbShareFail();
                }
            }
        });
    }

    private static boolean hasContent(WeiboMultiMessage message) {
        return message != null
                && (message.textObject != null && !TextUtils.isEmpty(message.textObject.text)
                || message.imageObject != null && message.imageObject.imageData != null
                || message.mediaObject != null && !TextUtils.isEmpty(message.mediaObject.actionUrl));
    }

    /**
     * The Weibo app's answer would come back here; this stand-in opens no other app and has already
     * answered in shareMessage, so there is nothing to hand on.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
