/*
 * Stand-in for WbShareHandler of the Weibo Android SDK (com.sina.weibo.sdk.share); it shares
 * without the Weibo app, through Weibo's web API (/2/statuses/share.json) on the server named by
 * the Java system property "zhike.server" (default https://api.weibo.com), as the account of the
 * system property "sdk.account" (token "token-" + id). Written for this project with only the
 * members that the app calls.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Shares a message to Weibo for the activity that owns it. The outcome goes, posted on the main
 * looper, to that activity when it is a {@link WbShareCallback}: success when the app is registered,
 * the message has text, image data or a linked card, and the web API takes it; failure otherwise.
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
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean shared = registered && hasContent(message) && post(message);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shared) {
                            callback.onWbShareSuccess();
                        } else {
                            callback.onWbShareFail();
                        }
                    }
                });
            }
        }).start();
    }

    /** POSTs the status (its text and link) and the image, if any, as the part "pic". */
    private static boolean post(WeiboMultiMessage message) {
        StringBuilder status = new StringBuilder();
        if (message.textObject != null && message.textObject.text != null) status.append(message.textObject.text);
        if (message.mediaObject != null && message.mediaObject.actionUrl != null) status.append(' ').append(message.mediaObject.actionUrl);
        try {
            String account = System.getProperty("sdk.account", "demo");
            URL url = new URL(System.getProperty("zhike.server", "https://api.weibo.com") + "/2/statuses/share.json?access_token="
                    + URLEncoder.encode("token-" + account, "UTF-8") + "&status=" + URLEncoder.encode(status.toString().trim(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            byte[] image = message.imageObject == null ? null : message.imageObject.imageData;
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=wbshare");
            OutputStream out = connection.getOutputStream();
            if (image != null) {
                out.write(("--wbshare\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                out.write(image);
                out.write("\r\n--wbshare--\r\n".getBytes("UTF-8"));
            }
            out.close();
            boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    && !new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("error_code");
            connection.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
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
