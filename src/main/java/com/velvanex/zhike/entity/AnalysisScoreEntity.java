/*
 * Holds the score-detail response: code, msg and one row per subject with its name and score.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习得分详情（/intelg/getScore）：各科名称和得分（整数文本，如 "85"）
 */
public class AnalysisScoreEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private String name;
        /**
         * The score is text, so numeric use needs parsing, e.g. Integer.parseInt("85").
         */
        private String score;

        public String getName() { return name; }

        public String getScore() { return score; }
    }
}
