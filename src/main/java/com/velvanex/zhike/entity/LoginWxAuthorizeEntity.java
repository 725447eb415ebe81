/*
 * Holds the WeChat OAuth token response. The field names access_token and openid keep the
 * underscores of that service's response keys.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 微信授权换取的 access_token（/sns/oauth2/access_token）
 */
public class LoginWxAuthorizeEntity implements Serializable {

    private String access_token;
    private String openid;

    public String getAccess_token() { return access_token; }

    public String getOpenid() { return openid; }
}
