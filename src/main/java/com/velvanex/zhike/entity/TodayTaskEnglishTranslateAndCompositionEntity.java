package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 今日方案-英语翻译、小作文、大作文（/daily/getInfo，subId 1，practType.type 8、9 或 10）
 */
public class TodayTaskEnglishTranslateAndCompositionEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public list getList() { return list; }

    public static class list implements Serializable {
        private current current;
        private ArrayList<knowLedge> knowLedge;
        private video video;
        private practType practType;
        private ArrayList<pract> pract;

        public current getCurrent() { return current; }

        public ArrayList<knowLedge> getKnowLedge() { return knowLedge; }

        public video getVideo() { return video; }

        public ArrayList<pract> getPract() { return pract; }

        /**
         * 用户所在的知识点位置
         */
        public static class current implements Serializable {
            private String position;

            public String getPosition() { return position; }
        }

        public static class knowLedge implements Serializable {
            private int id;
            private String name;
            private String descripTion;
            private String prompt;

            public int getId() { return id; }

            public String getName() { return name; }

            public String getDescripTion() { return descripTion; }

            public String getPrompt() { return prompt; }
        }

        public static class video implements Serializable {
            private int id;
            private String name;
            //播放地址，"" 表示没有视频
            private String url;
            private String downUrl;
            private String imgUrl;
            private String prompt;

            public int getId() { return id; }

            public String getName() { return name; }

            public String getUrl() { return url; }

            public String getDownUrl() { return downUrl; }

            public String getImgUrl() { return imgUrl; }

            public String getPrompt() { return prompt; }
        }

        /**
         * 题型：2 单选 5 完形填空 6 阅读A 7 阅读B 8 翻译 9 小作文 10 大作文
         */
        public static class practType implements Serializable {
            private int type;
        }

        public static class pract implements Serializable {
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
