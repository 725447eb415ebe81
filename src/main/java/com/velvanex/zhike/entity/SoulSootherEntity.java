package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 主页评估时间、任务量和心灵鸡汤（/index/getInfo）
 */
public class SoulSootherEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * A single object, not an array, despite its name.
     */
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        //评估时间
        private int useTimes;
        //今日任务量
        private int nowPlan;
        //剩余任务量
        private int surPlan;
        //心灵鸡汤
        private String verse;
        //今日方案的科目名
        private String name;

        public int getUseTimes() { return useTimes; }

        public int getNowPlan() { return nowPlan; }

        public int getSurPlan() { return surPlan; }

        public String getVerse() { return verse; }

        public String getName() { return name; }
    }
}
