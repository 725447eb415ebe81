/*
 * Holds the app-version reply: code and msg plus the version string, HTML release notes, a useApp
 * string and a download URL.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * app版本（/system/version）
 */
public class VersionEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        /**
         * Kept as a string; string order does not match numeric version order, so parse the parts
         * before comparing.
         */
        private String version;
        //更新说明（html）
        private String content;
        private String useApp;
        private String downUrl;

        public String getVersion() { return version; }

        public String getContent() { return content; }

        public String getUseApp() { return useApp; }

        public String getDownUrl() { return downUrl; }
    }
}
