/*
 * Holds the user's profile as returned by the profile endpoints: code and msg plus a list object
 * with nickname, contact details, school, major, a numeric sex code and address, all exposed
 * through getters only.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 我的信息（/user/getInfo、/user/updateInfo）
 */
public class UpdateInfoEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private String nickname;
        private String mobile;
        private String email;
        //学校
        private String colleges;
        private String major;
        //0 未知 1 男 2 女
        private int sex;
        private String address;

        public String getNickname() { return nickname; }

        public String getMobile() { return mobile; }

        public String getEmail() { return email; }

        public String getColleges() { return colleges; }

        public String getMajor() { return major; }

        /**
         * Plain int returned as received, so values outside 0 to 2 reach callers unchanged.
         */
        public int getSex() { return sex; }

        public String getAddress() { return address; }
    }
}
