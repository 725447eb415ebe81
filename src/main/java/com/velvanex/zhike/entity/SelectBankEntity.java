package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可选银行列表（/bank/getBank）
 */
public class SelectBankEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * One entry per selectable bank.
     */
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        /**
         * Name of the bank.
         */
        private String bankName;
        //图标路径
        private String thumb;
        //本地：是否选中
        private boolean cb;

        public String getBankName() { return bankName; }

        public String getThumb() { return thumb; }

        public boolean isCb() { return cb; }

        public void setCb(boolean cb) { this.cb = cb; }
    }
}
