package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单题点评（/exam/seeTest）
 */
public class ReviewDetailsEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private String questionName;
        private String yourAnswer;
        /**
         * Score as text rather than a number.
         */
        private String score;
        /**
         * Image URL for the reviewed answer.
         */
        private String imgUrl;
        private ArrayList<review> review;

        public String getQuestionName() { return questionName; }

        public String getYourAnswer() { return yourAnswer; }

        public String getScore() { return score; }

        public String getImgUrl() { return imgUrl; }

        public ArrayList<review> getReview() { return review; }

        public static class review implements Serializable {
            private String name;
            //星级 0-5
            private int level;
            /**
             * Reviewer comment for this item.
             */
            private String comment;

            public String getName() { return name; }

            public int getLevel() { return level; }

            public String getComment() { return comment; }
        }
    }
}
