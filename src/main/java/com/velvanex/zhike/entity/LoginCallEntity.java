/*
 * Holds the login and bind-mobile response: code, msg and one user record with id, nickname,
 * avatar, token, mobile, expiry time, agent flag, points, evaluation flag and purchase flag.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 登录（/login/login）和绑定手机号（/login/bindMobile）：code 0 失败，1 成功，2 帐号不存在
 */
public class LoginCallEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * A single user object, not a collection.
     */
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private int id;
        private String nickname;
        private String headimgurl;
        private String token;
        private String mobile;
        //登录失效时间戳（秒）
        private int expired_time;
        private int isagent;
        /**
         * Total points as an int.
         */
        private int total_integral;
        //是否做过精处理测评
        private int isThoroug;
        //是否购买过方案，0 未购
        private int isBuyPlans;

        public int getId() { return id; }

        public String getNickname() { return nickname; }

        public String getHeadimgurl() { return headimgurl; }

        public String getToken() { return token; }

        public String getMobile() { return mobile; }

        public int getExpired_time() { return expired_time; }

        public int getIsagent() { return isagent; }

        public int getTotal_integral() { return total_integral; }

        public int getIsThoroug() { return isThoroug; }

        public int getIsBuyPlans() { return isBuyPlans; }
    }
}
