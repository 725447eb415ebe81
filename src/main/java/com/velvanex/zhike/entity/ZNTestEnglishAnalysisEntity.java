/*
 * Describes the post-test analysis reply: code and msg plus a list with one section per test part,
 * from cloze through four reading-A passages, reading B and translation. Each section is an empty
 * subclass of part, so all share the same pair of a main quest and a questList of sub-questions
 * with answers, the user's choices and explanations. Values are exposed through getters only.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 英语综合测评底层分析（/exam/getTtAnalys）。每个部分都是 quest（大题）加 questList（小题）。
 */
public class ZNTestEnglishAnalysisEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private cloze cloze;
        private readA1 readA1;
        private readA2 readA2;
        private readA3 readA3;
        private readA4 readA4;
        private readB readB;
        private trans trans;

        public cloze getCloze() { return cloze; }

        public readA1 getReadA1() { return readA1; }

        public readA2 getReadA2() { return readA2; }

        public readA3 getReadA3() { return readA3; }

        public readA4 getReadA4() { return readA4; }

        public readB getReadB() { return readB; }

        public trans getTrans() { return trans; }

        /**
         * 试卷的一个部分
         */
        public static class part implements Serializable {
            private quest quest;
            /**
             * Spelled questList here but quesList in ZNTestEnglishEntity, so code moving between
             * the two must use the matching getter.
             */
            private ArrayList<questList> questList;

            public quest getQuest() { return quest; }

            public ArrayList<questList> getQuestList() { return questList; }

            /**
             * Holds text only, with no id, type or timing, unlike quest in the test paper entity.
             */
            public static class quest implements Serializable {
                //文章或题目（完形填空的空位为 ##序号，阅读B同）
                private String question;
                //翻译的作答和参考答案
                private String yourAnswer;
                private String answer;

                public String getQuestion() { return question; }

                public String getYourAnswer() { return yourAnswer; }

                public String getAnswer() { return answer; }
            }

            /**
             * Both answer and yourAnswer are letters, so correctness is a plain equality check;
             * answer "B" with yourAnswer "B" is right. Call equals on answer, or check yourAnswer
             * for null first, in case yourAnswer is null.
             */
            public static class questList implements Serializable {
                private String question;
                private String[] items;
                //正确选项和所选选项（字母）
                private String answer;
                private String yourAnswer;
                private String explain;

                public String getQuestion() { return question; }

                public String[] getItems() { return items; }

                public String getAnswer() { return answer; }

                public String getYourAnswer() { return yourAnswer; }

                public String getExplain() { return explain; }
            }
        }

        /**
         * These section subclasses add no fields or methods, so code written against part handles
         * every section alike.
         */
        public static class cloze extends part {
        }

        public static class readA1 extends part {
        }

        public static class readA2 extends part {
        }

        public static class readA3 extends part {
        }

        public static class readA4 extends part {
        }

        public static class readB extends part {
        }

        public static class trans extends part {
        }
    }
}
