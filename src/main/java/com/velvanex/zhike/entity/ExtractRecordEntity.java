/*
 * Holds the withdrawal and income record response: code, msg and one row per record with time,
 * status and amount.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提现/收入记录（/bank/getRecord）：code 1 有数据，2 没有更多，3 没有记录
 */
public class ExtractRecordEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        //时间戳（秒）
        private int createTime;
        //0 提现中 1 已审核 2 已提现 3 提现失败
        private int status;
        /**
         * The amount is text and shown as given.
         */
        private String price;

        public int getCreateTime() { return createTime; }

        public int getStatus() { return status; }

        public String getPrice() { return price; }
    }
}
