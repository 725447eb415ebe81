/*
 * Holds the per-question analysis of math and logic results as read from a server reply, with code
 * and msg for the status and one list entry per question. Unlike the paper classes it is
 * Serializable, and so is its nested class, so a whole instance can go into an Intent extra or a
 * Bundle. Every field is read-only through getters.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数学、逻辑综合测评底层分析（/exam/getTtAnalys），每项一道题
 */
public class ZNTestMLAnalysisEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    /**
     * One analysed question: its text and options, the correct answer beside the user's, and the
     * statistics and explanation.
     */
    public static class list implements Serializable {
        private int id;
        //大题题干（可为空）
        private String smQuestion;
        private String question;
        private String[] items;
        private String answer;
        private String yourAnswer;
        //难度星级，如 "3"
        private String level;
        /**
         * myErrNum and totalNum are plain counts, and correctRate arrives as text; it is not
         * computed from them here.
         */
        private int myErrNum;
        private int totalNum;
        private String correctRate;
        private String explain;

        public int getId() { return id; }

        public String getSmQuestion() { return smQuestion; }

        public String getQuestion() { return question; }

        public String[] getItems() { return items; }

        public String getAnswer() { return answer; }

        public String getYourAnswer() { return yourAnswer; }

        public String getLevel() { return level; }

        public int getMyErrNum() { return myErrNum; }

        public int getTotalNum() { return totalNum; }

        public String getCorrectRate() { return correctRate; }

        public String getExplain() { return explain; }
    }
}
