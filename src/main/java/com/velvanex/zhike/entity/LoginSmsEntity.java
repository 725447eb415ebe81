/*
 * Holds the send-code response: code and msg only, with no data payload.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 发送验证码（/system/sendCode）：code 0 失败，1 已发送
 */
public class LoginSmsEntity implements Serializable {

    private String code;
    private String msg;

    public String getCode() { return code; }

    public String getMsg() { return msg; }
}
