package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精处理测评各科得分（/exam/getThScore）
 */
public class ThoroughlyTestAnalysisEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * One entry per subject.
     */
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        //科目名：英语、数学、逻辑、写作
        private String name;
        //得分，"-1" 表示未测
        private String score;
        //科目满分
        private float subScore;
        //分享链接
        private String inviteUrl;

        public String getName() { return name; }

        public String getScore() { return score; }

        public float getSubScore() { return subScore; }

        public String getInviteUrl() { return inviteUrl; }
    }
}
