/*
 * Gives every subject of today's plan one reply shape: subject entities such as the writing and
 * cloze ones extend the outer class and declare their own list field. That list extends either
 * list directly or one of two ready-made variants: choiceList, a flat run of single-choice
 * questions, or passageList, articles that each hold several sub-questions. The base list has no
 * practType field; subject lists that need one declare it. Question objects mix read-only server
 * fields with a few setter-backed fields that the app writes while the user answers.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 今日方案各科目（/daily/getInfo）共有的部分：code/msg 和 list 中的当前位置、知识点、视频；
 * 各科目的实体继承它，嵌套类可经子类名引用（如 TodayTaskWritingEntity.list.knowLedge）。
 */
public class TodayTaskBaseEntity implements Serializable {

    private String code;
    private String msg;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    /**
     * Base payload for every subject; it has no question field of its own, and subclasses add a
     * pract list of the matching question type.
     */
    public static class list implements Serializable {
        private current current;
        /**
         * The cloze and reading answer builders read this with get(0), so at least one knowledge
         * point must be present before a task is turned into answer data.
         */
        private ArrayList<knowLedge> knowLedge;
        /**
         * Those same builders read the video id, so a null video here makes them throw
         * NullPointerException.
         */
        private video video;

        public current getCurrent() { return current; }

        public ArrayList<knowLedge> getKnowLedge() { return knowLedge; }

        public video getVideo() { return video; }

        /**
         * 用户所在的知识点位置
         */
        public static class current implements Serializable {
            private String position;

            public String getPosition() { return position; }
        }

        public static class knowLedge implements Serializable {
            /**
             * Kept as int, unlike the String ids on single-choice questions; the cloze and reading
             * builders copy it into their int knowLedgeId.
             */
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
         * 英语题型：2 单选 5 完形填空 6 阅读A 7 阅读B 8 翻译 9 小作文 10 大作文
         */
        public static class practType implements Serializable {
            /**
             * The number-to-question-type mapping is in the class comment above;
             * TodayTaskClozeEntity copies this value as its own type.
             */
            private int type;

            public int getType() { return type; }
        }
    }

    /**
     * 单选题（英语单选、数理侦探和逻辑推理）的 list
     */
    public static class choiceList extends list {
        /**
         * Holds the day's single-choice batch in order; subject lists that extend choiceList
         * inherit this field and its getter unchanged.
         */
        private ArrayList<pract> pract;

        public ArrayList<pract> getPract() { return pract; }

        /**
         * Fields from id through surpNum come from the server and are read-only; the last three
         * have setters and start as null, false and 0 until the app writes them.
         */
        public static class pract implements Serializable {
            private String id;
            private String question;
            private String[] items;
            private String answer;
            //难度星级
            private int level;
            /**
             * Error count, attempt total and accuracy arrive as strings, not numbers, so callers
             * must parse them before any arithmetic.
             */
            private String myErrNum;
            private String allNumber;
            private String accuracy;
            private String explain;
            //做题时长（分钟）、今日任务、剩余任务
            private int proTime;
            private int taskNum;
            private int surpNum;
            //本地：所选答案、是否还能选择、做题时长（秒）
            private String yourAnswer;
            /**
             * Starts false until setCanChoose is called, so code that checks it earlier sees the
             * question as not selectable.
             */
            private boolean canChoose;
            /**
             * Counted in seconds while proTime is in minutes; for a 2-minute suggestion, compare
             * questionTime with 2 * 60 = 120.
             */
            private int questionTime;

            public String getId() { return id; }

            public String getQuestion() { return question; }

            public String[] getItems() { return items; }

            public String getAnswer() { return answer; }

            public int getLevel() { return level; }

            public String getMyErrNum() { return myErrNum; }

            public String getAllNumber() { return allNumber; }

            public String getAccuracy() { return accuracy; }

            public String getExplain() { return explain; }

            public int getProTime() { return proTime; }

            public int getTaskNum() { return taskNum; }

            public int getSurpNum() { return surpNum; }

            public String getYourAnswer() { return yourAnswer; }

            public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

            public boolean isCanChoose() { return canChoose; }

            public void setCanChoose(boolean canChoose) { this.canChoose = canChoose; }

            public int getQuestionTime() { return questionTime; }

            public void setQuestionTime(int questionTime) { this.questionTime = questionTime; }
        }
    }

    /**
     * 文章题（英语完形填空、阅读理解A、B）的 list
     */
    public static class passageList extends list {
        /**
         * Articles of the day's batch; each article carries its own sub-questions rather than this
         * list holding them flat.
         */
        private ArrayList<pract> pract;

        public ArrayList<pract> getPract() { return pract; }

        /**
         * 一篇文章（完形填空的空位为 <i class='wantselect'>序号</i>，阅读B的为 ##序号）及其小题
         */
        public static class pract implements Serializable {
            private String question;
            //做题时长（分钟）、今日任务、剩余任务
            private int proTime;
            private int taskNum;
            private int surpNum;
            /**
             * Sub-questions of this article in order; the cloze and reading builders wrap each one
             * in their own ItemQuestion, one for one.
             */
            private ArrayList<quesList> quesList;

            public String getQuestion() { return question; }

            public int getProTime() { return proTime; }

            public int getTaskNum() { return taskNum; }

            public int getSurpNum() { return surpNum; }

            public ArrayList<quesList> getQuesList() { return quesList; }

            /**
             * Read-only sub-question with no local answer fields; the builder classes track chosen
             * answers and links instead.
             */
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
