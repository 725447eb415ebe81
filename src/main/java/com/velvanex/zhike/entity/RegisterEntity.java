package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 用户注册（/user/regist）：code 0 验证码错误，1 成功，2 号码已注册
 */
public class RegisterEntity implements Serializable {

    private String code;
    private String msg;

    public String getCode() { return code; }
}
