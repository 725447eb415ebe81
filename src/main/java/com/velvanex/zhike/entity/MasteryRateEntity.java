package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识点掌握度（/exam/getTtMiddle）：随 Intent 传给测评分析页
 */
public class MasteryRateEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private String name;
        //掌握率（0-100）
        private int rate;

        public String getName() { return name; }

        public int getRate() { return rate; }
    }
}
