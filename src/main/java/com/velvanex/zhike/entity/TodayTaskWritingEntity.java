/*
 * Describes the writing task reply: the base list plus a list of open-ended prompts. Each prompt
 * brings its text, a model answer and timing counts from the server, plus two setter-backed fields
 * that the app fills with the user's answer and time spent.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 今日方案-写作（/daily/getInfo，subId 64）
 */
public class TodayTaskWritingEntity extends TodayTaskBaseEntity {

    private list list;

    public list getList() { return list; }

    public static class list extends TodayTaskBaseEntity.list {
        private ArrayList<pract> pract;

        public ArrayList<pract> getPract() { return pract; }

        public static class pract implements Serializable {
            /**
             * String id, unlike the int id on translation and essay prompts.
             */
            private String id;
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
             * Starts at 0 and counts seconds, so 600 means ten of the minutes in proTime have been
             * used.
             */
            private int questionTime;

            public String getId() { return id; }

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
