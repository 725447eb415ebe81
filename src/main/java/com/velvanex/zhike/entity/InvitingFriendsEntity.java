/*
 * Holds the invited-friends response: code, msg and one row per friend with avatar URL, username
 * and join time as display text.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邀请的好友（/user/friends）：type 0 已注册，1 已付费
 */
public class InvitingFriendsEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private String headimgurl;
        private String username;
        //显示用的时间文本
        private String createtime;

        public String getHeadimgurl() { return headimgurl; }

        public String getUsername() { return username; }

        public String getCreatetime() { return createtime; }
    }
}
