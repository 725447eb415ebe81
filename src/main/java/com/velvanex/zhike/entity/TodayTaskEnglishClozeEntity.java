package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 今日方案-英语完形填空（/daily/getInfo，subId 1，practType.type 5）
 */
public class TodayTaskEnglishClozeEntity implements Serializable {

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

        public practType getPractType() { return practType; }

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

            public int getType() { return type; }
        }

        /**
         * 一篇文章（空位为 <i class='wantselect'>序号</i>）及其小题
         */
        public static class pract implements Serializable {
            private String question;
            //做题时长（分钟）、今日任务、剩余任务
            private int proTime;
            private int taskNum;
            private int surpNum;
            private ArrayList<quesList> quesList;

            public String getQuestion() { return question; }

            public int getProTime() { return proTime; }

            public int getTaskNum() { return taskNum; }

            public int getSurpNum() { return surpNum; }

            public ArrayList<quesList> getQuesList() { return quesList; }

            public static class quesList implements Serializable {
                private String id;
                private String question;
                private String[] items;
                private String answer;
                private String explain;

                public String getId() { return id; }

                public String getQuestion() { return question; }

                public String[] getItems() { return items; }

                public String getAnswer() { return answer; }

                public String getExplain() { return explain; }
            }
        }
    }
}
