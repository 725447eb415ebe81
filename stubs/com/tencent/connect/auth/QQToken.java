/*
 * Stand-in for QQToken of the QQ Connect SDK (com.tencent.connect.auth), written for this project
 * with only the members that the app and the other stand-ins use.
 */
package com.tencent.connect.auth;

/** The app id with the signed-in account's openid and access token. */
public class QQToken {

    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** @param expiresIn seconds from now until the token expires */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
    }

    /** When the token expires, in seconds since the epoch. */
    public long getExpireTimeInSecond() {
        return expireTimeInSecond;
    }
}
