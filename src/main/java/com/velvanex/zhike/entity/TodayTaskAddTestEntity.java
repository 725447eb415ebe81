/*
 * Holds the result of submitting today's task exercises: a status code and message plus one result
 * record under list. The nested record reports completion status, accuracy rate and whether it met
 * the target, time used against suggested time, and counts of total, right and wrong questions; it
 * has only getters, so holders of an instance cannot change these values through this class.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 今日任务习题提交结果（/daily/addTest、/daily/addDayEg）
 */
public class TodayTaskAddTestEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        //0 知识点未完成，需要补做 1 已完成
        private int taskStatus;
        //正确率
        private int rate;
        //0 未达标 1 达标
        private int isRate;
        private String name;
        private String poolName;
        //用时和建议时长（分钟）
        private int useTime;
        private int totalTime;
        /**
         * The three counts are separate integers and nothing here ties totalNum to rightNum plus
         * errNum, so callers should not assume they add up.
         */
        private int totalNum;
        private int rightNum;
        private int errNum;

        public int getTaskStatus() { return taskStatus; }

        public int getRate() { return rate; }

        public int getIsRate() { return isRate; }

        public String getName() { return name; }

        public String getPoolName() { return poolName; }

        public int getUseTime() { return useTime; }

        public int getTotalTime() { return totalTime; }

        public int getTotalNum() { return totalNum; }

        public int getRightNum() { return rightNum; }

        public int getErrNum() { return errNum; }
    }
}
