/*
 * Stand-in for UserInfo of the QQ Connect SDK (com.tencent.connect); it asks the server named by
 * the Java system property "zhike.server" (default https://graph.qq.com). Written for this project
 * with only the members that the app calls.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads the signed-in QQ account's profile.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * GETs &lt;server&gt;/user/get_simple_userinfo?access_token=..&amp;openid=..&amp;oauth_consumer_key=..
     * on a background thread; the parsed JSON reply goes to onComplete, a failed request to onError,
     * both on the main looper.
     */
    public void getUserInfo(final IUiListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(get());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new UiError(-2, String.valueOf(e.getMessage()), null));
                        }
                    });
                }
            }
        }).start();
    }

    private String get() throws Exception {
        String base = System.getProperty("zhike.server", "https://graph.qq.com");
        String url = base + "/user/get_simple_userinfo?access_token=" + encode(token.getAccessToken())
                + "&openid=" + encode(token.getOpenId()) + "&oauth_consumer_key=" + encode(token.getAppId());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
