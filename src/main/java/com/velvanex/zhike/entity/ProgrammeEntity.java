package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已购和未购的方案（/order/getIsBuy）
 */
public class ProgrammeEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        /**
         * Subjects not yet bought.
         */
        private ArrayList<unBuy> unBuy;
        /**
         * Bought plans.
         */
        private ArrayList<isBuy> isBuy;

        public ArrayList<unBuy> getUnBuy() { return unBuy; }

        public ArrayList<isBuy> getIsBuy() { return isBuy; }

        public static class unBuy implements Serializable {
            //科目ID
            private int id;
            private String name;

            public int getId() { return id; }

            public String getName() { return name; }
        }

        public static class isBuy implements Serializable {
            //科目ID（TestFragment 读取）
            private int subId;
            private String name;
            /**
             * Target level name of the bought plan.
             */
            private String targetName;
            /**
             * Amount paid, as a float.
             */
            private float payPrice;

            public String getName() { return name; }

            public String getTargetName() { return targetName; }

            public float getPayPrice() { return payPrice; }
        }
    }
}
