package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 精处理测试的一科试题（/exam/getThoroug）
 */
public class ThoroughlyTextEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        //科目ID：1 英语 2 数学 6 逻辑 64 写作
        private int subjectId;
        /**
         * Number of questions in the test.
         */
        private int totalNum;
        /**
         * Total score of the test.
         */
        private int totalScore;
        //建议时长（分钟）
        private int totalTime;
        private ArrayList<questList> questList;

        public int getSubjectId() { return subjectId; }

        public int getTotalNum() { return totalNum; }

        public int getTotalScore() { return totalScore; }

        public int getTotalTime() { return totalTime; }

        public ArrayList<questList> getQuestList() { return questList; }

        public static class questList implements Serializable {
            private int id;
            /**
             * Question type code as an int.
             */
            private int questType;
            private String question;
            /**
             * Answer options of the question.
             */
            private String[] items;
            /**
             * Correct answer from the server.
             */
            private String answer;
            //本地：所选答案
            private String yourAnswer;

            public int getId() { return id; }

            public int getQuestType() { return questType; }

            public String getQuestion() { return question; }

            public String[] getItems() { return items; }

            public String getAnswer() { return answer; }

            public String getYourAnswer() { return yourAnswer; }

            public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }
        }
    }
}
