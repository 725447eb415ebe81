package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阅读A错题提交后的解析（/user/getErrAnaly）：按小题顺序每题一项
 */
public class MistakesReadAAnalysisEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        //正确答案和你的答案（A-D）
        private String answer;
        private String yourAnswer;
        /**
         * Explanation text for the sub-question.
         */
        private String explain;

        public String getAnswer() { return answer; }

        public String getYourAnswer() { return yourAnswer; }

        public String getExplain() { return explain; }
    }
}
