/*
 * Holds the weekly accuracy response: code, msg and one row per item pairing a name with its rate.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习周正确率（/intelg/weekRate）：每项一个名称和正确率（0-100 的数字文本）
 */
public class AnalysisWeekRateEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private String name;
        /**
         * Kept as text, so charting needs parsing, e.g. Float.parseFloat("72.5").
         */
        private String rate;

        public String getName() { return name; }

        public String getRate() { return rate; }
    }
}
