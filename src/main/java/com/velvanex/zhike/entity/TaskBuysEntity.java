package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已购买的任务科目（/daily/getBuys）
 */
public class TaskBuysEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * One entry per bought subject.
     */
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        /**
         * Numeric subject id.
         */
        private int subId;
        private String name;

        public int getSubId() { return subId; }

        public String getName() { return name; }
    }
}
