/*
 * Holds one math paper as read from the server reply: code and msg carry the status, list carries
 * the paper, and each questList entry is one question with its options and correct answer. Only
 * putTime and each question's useAllTimes and yourAnswer have setters. These are the fields
 * written while the user answers and before the object is stored locally; the rest can only be
 * read.
 */
package com.velvanex.zhike.entity;

import java.util.ArrayList;

/**
 * 基础综合测评-数学试卷（/exam/getTest，subId 2）；作答和计时也记在这里，随本地数据保存。
 */
public class ZNTestMathEntity {

    private String code;
    private String msg;
    /**
     * A single paper object, not an array, despite the field and type name list.
     */
    private list list;
    //本地：保存时间
    private long putTime;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public long getPutTime() { return putTime; }

    public void setPutTime(long putTime) { this.putTime = putTime; }

    public static class list {
        private int paperScore;
        //总时长（分钟）
        private int totalTime;
        private int type;
        private ArrayList<questList> questList;

        public int getPaperScore() { return paperScore; }

        public int getTotalTime() { return totalTime; }

        public int getType() { return type; }

        public ArrayList<questList> getQuestList() { return questList; }

        /**
         * One choice question; unlike the logic paper it carries no shared stem.
         */
        public static class questList {
            private int id;
            private String question;
            private String[] items;
            private String answer;
            //建议时长（分钟）
            private int propTime;
            //本地：已用时长（秒）和所选答案
            private int useAllTimes;
            /**
             * Null until setYourAnswer is called or the parsed data brings a value.
             */
            private String yourAnswer;

            public int getId() { return id; }

            public String getQuestion() { return question; }

            public String[] getItems() { return items; }

            public String getAnswer() { return answer; }

            /**
             * Minutes, while getUseAllTimes counts seconds: a propTime of 3 matches a useAllTimes
             * of 180.
             */
            public int getPropTime() { return propTime; }

            public int getUseAllTimes() { return useAllTimes; }

            public void setUseAllTimes(int useAllTimes) { this.useAllTimes = useAllTimes; }

            public String getYourAnswer() { return yourAnswer; }

            public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }
        }
    }
}
