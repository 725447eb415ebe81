/*
 * Stand-in for Oauth2AccessToken of the Weibo Android SDK (com.sina.weibo.sdk.auth), written for
 * this project with only the members that the app uses.
 */
package com.sina.weibo.sdk.auth;

/**
 * The access token of a Weibo sign-in with the signed-in account's uid.
 */
public class Oauth2AccessToken {

    private final String token;
    private final String uid;
    private final long expiresTime;

    /**
     * @param expiresIn seconds from now until the token expires
     */
    public Oauth2AccessToken(String token, String uid, long expiresIn) {
        this.token = token;
        this.uid = uid;
        this.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /** When the token expires, in milliseconds since the epoch. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
