package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 阅读B错题提交后的解析（/user/getErrAnaly）：每个空一项
 */
public class MistakesReadBAnalysisEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private String[] items;
        //正确答案和你的答案（A-G）
        private String answer;
        private String yourAnswer;
        /**
         * Explanation text for this blank.
         */
        private String explain;

        public String[] getItems() { return items; }

        public String getAnswer() { return answer; }

        public String getYourAnswer() { return yourAnswer; }

        public String getExplain() { return explain; }
    }
}
