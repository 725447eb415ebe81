package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 今日任务概要（/daily/getTask）
 */
public class TaskEntity implements Serializable {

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
        //科目名
        private String name;
        //知识点数
        private int poolNumber;
        //预计耗时（分钟）
        private int time;
        //习题数
        private int questionNumber;
        //微课数
        private int videoNumber;

        public String getName() { return name; }

        public int getPoolNumber() { return poolNumber; }

        public int getTime() { return time; }

        public int getQuestionNumber() { return questionNumber; }

        public int getVideoNumber() { return videoNumber; }
    }
}
