/*
 * Holds the WeChat user profile from /sns/userinfo: nickname, avatar URL and unionid, each exposed
 * read-only through a getter.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 微信用户信息（/sns/userinfo）
 */
public class LoginWxUserInfoEntity implements Serializable {

    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getNickname() { return nickname; }

    public String getHeadimgurl() { return headimgurl; }

    public String getUnionid() { return unionid; }
}
