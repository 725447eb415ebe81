package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 数学、逻辑错题的答题解析（/user/analysis）
 */
public class MLAnalysisEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * A single object despite its name; getList returns it as stored, which is null when nothing
     * assigned it.
     */
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        //题目 id，纠错时使用
        private String id;
        //正确答案和你的答案（A-D）
        private String answer;
        private String yourAnswer;
        //难度星级（整数文本）
        private String level;
        //我做错的次数、作答总次数、正确率（%）
        private String myErrorNum;
        private String totalNum;
        private String correctRate;
        private String explain;

        public String getId() { return id; }

        public String getAnswer() { return answer; }

        public String getYourAnswer() { return yourAnswer; }

        public String getLevel() { return level; }

        public String getMyErrorNum() { return myErrorNum; }

        public String getTotalNum() { return totalNum; }

        public String getCorrectRate() { return correctRate; }

        public String getExplain() { return explain; }
    }
}
