/*
 * Holds the bank-card list response: code, msg and one row per card with id, bank name and card
 * number.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡列表（/bank/getList）
 */
public class CardPackageEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        /**
         * Each card's id, kept as an int.
         */
        private int id;
        private String bankname;
        //卡号，可含空格
        private String banknum;

        public int getId() { return id; }

        public String getBankname() { return bankname; }

        public String getBanknum() { return banknum; }
    }
}
