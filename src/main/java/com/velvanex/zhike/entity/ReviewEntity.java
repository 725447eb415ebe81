package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务回顾和测评回顾列表（/daily/taskReview、/exam/reviewTest）
 */
public class ReviewEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        //点评ID，打开 ReviewDetailsActivity 时使用
        private int id;
        /**
         * Subject name of the reviewed item.
         */
        private String subName;
        /**
         * Name of the reviewed question.
         */
        private String questName;
        //0 改卷中 1 已完成
        private int reviewStatus;
        //点评时间（秒）
        private int reviewTime;

        public int getId() { return id; }

        public String getSubName() { return subName; }

        public String getQuestName() { return questName; }

        public int getReviewStatus() { return reviewStatus; }

        public int getReviewTime() { return reviewTime; }
    }
}
