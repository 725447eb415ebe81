/*
 * Describes the reply for translation and essay tasks: the base list plus a practType and a list
 * of open-ended questions. Each question brings its text, a model answer and timing counts from
 * the server, plus two setter-backed fields that the app fills with the user's written answer and
 * elapsed seconds.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 今日方案-英语翻译、小作文、大作文（/daily/getInfo，subId 1，practType.type 8、9 或 10）
 */
public class TodayTaskEnglishTranslateAndCompositionEntity extends TodayTaskBaseEntity {

    private list list;

    public list getList() { return list; }

    public static class list extends TodayTaskBaseEntity.list {
        private practType practType;
        private ArrayList<pract> pract;

        public ArrayList<pract> getPract() { return pract; }

        public static class pract implements Serializable {
            /**
             * Integer id here, whereas the writing entity uses a String id for its prompts, so
             * code handling both must convert one way.
             */
            private int id;
            private String question;
            //范文
            private String answer;
            //做题时长（分钟）、今日任务、剩余任务
            private int proTime;
            private int taskNum;
            private int surpNum;
            //本地：作答、做题时长（秒）
            private String yourAnswer;
            /**
             * Starts at 0 and counts seconds against proTime in minutes; 900 seconds equals a
             * 15-minute suggestion.
             */
            private int questionTime;

            public int getId() { return id; }

            public String getQuestion() { return question; }

            public String getAnswer() { return answer; }

            public int getProTime() { return proTime; }

            public int getTaskNum() { return taskNum; }

            public int getSurpNum() { return surpNum; }

            public String getYourAnswer() { return yourAnswer; }

            public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

            public int getQuestionTime() { return questionTime; }

            public void setQuestionTime(int questionTime) { this.questionTime = questionTime; }
        }
    }
}
