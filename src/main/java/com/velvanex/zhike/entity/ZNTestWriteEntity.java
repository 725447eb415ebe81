/*
 * Holds the writing paper as read from the server reply, plus the user's answers. Status, full
 * score and total time sit at the top level, and list holds two questions, A and B. B extends A
 * without adding anything, so both questions share one shape, each with its own useAllTimes and
 * yourAnswer. Only putTime and those two per-question fields have setters.
 */
package com.velvanex.zhike.entity;

/**
 * 基础综合测评-写作试卷（/exam/getTest，subId 64）：A、B 两道题；作答和计时也记在这里，随本地数据保存。
 */
public class ZNTestWriteEntity {

    private String code;
    private String msg;
    /**
     * Kept at the top level here, whereas the math and logic papers keep the score inside list.
     */
    private int paperScore;
    //总时长（分钟）
    private int totalTime;
    private list list;
    //本地：保存时间
    private long putTime;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public int getPaperScore() { return paperScore; }

    public int getTotalTime() { return totalTime; }

    public list getList() { return list; }

    public long getPutTime() { return putTime; }

    public void setPutTime(long putTime) { this.putTime = putTime; }

    public static class list {
        /**
         * The fields share their names with their types A and B; getA and getB return them.
         */
        private A A;
        private B B;

        public A getA() { return A; }

        public B getB() { return B; }

        /**
         * 一道写作题
         */
        public static class A {
            private int id;
            private int type;
            private String title;
            private String question;
            //建议时长（分钟）
            private int propTime;
            private int questNum;
            private int score;
            //本地：已用时长（秒）和作答
            private int useAllTimes;
            private String yourAnswer;

            public int getId() { return id; }

            public int getType() { return type; }

            public String getTitle() { return title; }

            public String getQuestion() { return question; }

            public int getPropTime() { return propTime; }

            public int getQuestNum() { return questNum; }

            public int getScore() { return score; }

            public int getUseAllTimes() { return useAllTimes; }

            public void setUseAllTimes(int useAllTimes) { this.useAllTimes = useAllTimes; }

            public String getYourAnswer() { return yourAnswer; }

            public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }
        }

        /**
         * Inherits every field and accessor from A, so the B question parses and behaves exactly
         * like A.
         */
        public static class B extends A {
        }
    }
}
