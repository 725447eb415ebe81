package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息列表（/msg/getList、/msg/getUnReadList）
 */
public class NewsEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        /**
         * Message id.
         */
        private int id;
        //0 活动 1 分享
        private int type;
        private String title;
        /**
         * Message body text.
         */
        private String content;
        /**
         * Link attached to the message.
         */
        private String url;

        public int getId() { return id; }

        public int getType() { return type; }

        public String getTitle() { return title; }

        public String getContent() { return content; }

        public String getUrl() { return url; }
    }
}
