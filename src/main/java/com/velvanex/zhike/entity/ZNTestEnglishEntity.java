/*
 * Describes the English test paper reply: code and msg plus a list with nine sections, namely
 * cloze, four reading-A passages, reading B, translation, slWrite and bgWrite. Each section pairs
 * a quest, holding the passage or prompt with its timing and scoring data, with a quesList of
 * sub-questions, their options and the answer. ZNTestClozeEntity reads the cloze section and
 * ZNTestBgWriteEntity the bgWrite section to build answer data.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基础综合测评-英语试卷（/exam/getTest，subId 1）。每个部分都是 quest（大题）加 quesList（小题）。
 */
public class ZNTestEnglishEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        /**
         * Declared as plain part while the four reading-A sections use named subclasses; both
         * expose the same getters, since the subclasses add nothing.
         */
        private part cloze;
        private readA1 readA1;
        private readA2 readA2;
        private readA3 readA3;
        private readA4 readA4;
        private part readB;
        private part trans;
        private part slWrite;
        private part bgWrite;

        public part getCloze() { return cloze; }

        public readA1 getReadA1() { return readA1; }

        public readA2 getReadA2() { return readA2; }

        public readA3 getReadA3() { return readA3; }

        public readA4 getReadA4() { return readA4; }

        public part getReadB() { return readB; }

        public part getTrans() { return trans; }

        public part getSlWrite() { return slWrite; }

        public part getBgWrite() { return bgWrite; }

        /**
         * 试卷的一个部分
         */
        public static class part implements Serializable {
            private quest quest;
            private ArrayList<quesList> quesList;

            public quest getQuest() { return quest; }

            public ArrayList<quesList> getQuesList() { return quesList; }

            /**
             * Shared header for every section; ZNTestClozeEntity copies all seven of its fields.
             */
            public static class quest implements Serializable {
                private int id;
                private String title;
                //文章或题目
                private String question;
                private int type;
                //建议时长（分钟）
                private int propTime;
                /**
                 * Reported by the server and not checked against quesList.size(), so the two can
                 * differ if the response is inconsistent.
                 */
                private int questNum;
                private int score;

                public int getId() { return id; }

                public String getTitle() { return title; }

                public String getQuestion() { return question; }

                public int getType() { return type; }

                public int getPropTime() { return propTime; }

                public int getQuestNum() { return questNum; }

                public int getScore() { return score; }
            }

            /**
             * ZNTestClozeEntity keeps qid, items and answer from each sub-question and drops
             * question.
             */
            public static class quesList implements Serializable {
                private int qid;
                private String question;
                private String[] items;
                private String answer;

                public int getQid() { return qid; }

                public String getQuestion() { return question; }

                public String[] getItems() { return items; }

                public String getAnswer() { return answer; }
            }
        }

        /**
         * Empty subclasses: they add no fields, so each reading-A section behaves exactly like
         * part.
         */
        public static class readA1 extends part {
        }

        public static class readA2 extends part {
        }

        public static class readA3 extends part {
        }

        public static class readA4 extends part {
        }
    }
}
