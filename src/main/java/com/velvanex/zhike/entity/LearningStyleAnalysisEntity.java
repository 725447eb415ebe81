/*
 * Holds the learning-style result: code, msg and a single result object with the style name, its
 * description and a six-step study path. The result also includes best and weaker conditions,
 * advantages, disadvantages, a core summary and a creation time. Every nested type is
 * Serializable, so the whole object can travel in an Intent extra.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 学习风格问卷结果（/survey/getResult）：code 2 表示还没有结果；整个对象随 Intent 传给结果页
 */
public class LearningStyleAnalysisEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * Despite its name, list is one result object, not a collection.
     */
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private String style;
        private String describe;
        /**
         * The six-step path as its own Serializable object, so it serializes along with the
         * result.
         */
        private studyPath studyPath;
        private String bestCondition;
        private String lessCondition;
        private String disadvantage;
        private String advantage;
        private String coreSummary;
        //时间戳（秒）
        private int createtime;

        public String getStyle() { return style; }

        public String getDescribe() { return describe; }

        public studyPath getStudyPath() { return studyPath; }

        public String getBestCondition() { return bestCondition; }

        public String getLessCondition() { return lessCondition; }

        public String getDisadvantage() { return disadvantage; }

        public String getAdvantage() { return advantage; }

        public String getCoreSummary() { return coreSummary; }

        public int getCreatetime() { return createtime; }

        /**
         * 学习分析路径的六步
         */
        public static class studyPath implements Serializable {
            /**
             * Each of the six String fields holds one step's text, with a getter apiece.
             */
            private String A;
            private String B;
            private String C;
            private String D;
            private String E;
            private String F;

            public String getA() { return A; }

            public String getB() { return B; }

            public String getC() { return C; }

            public String getD() { return D; }

            public String getE() { return E; }

            public String getF() { return F; }
        }
    }
}
