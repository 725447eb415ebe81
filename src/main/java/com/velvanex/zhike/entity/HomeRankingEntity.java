/*
 * Holds the home-page ranking response: code, msg and one row per subject with name, rank, mastery
 * rate and purchase status.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页各科排行（/index/rankList）
 */
public class HomeRankingEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private String name;
        //排名
        private int masteryNum;
        //掌握率
        private String masteryRate;
        //0 未购方案 1 已购
        private int status;

        public String getName() { return name; }

        public int getMasteryNum() { return masteryNum; }

        public String getMasteryRate() { return masteryRate; }

        public int getStatus() { return status; }
    }
}
