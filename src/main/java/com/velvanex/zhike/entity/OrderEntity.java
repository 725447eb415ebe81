package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 确定订单（/order/orderSn）
 */
public class OrderEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * A single object, not an array.
     */
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        /**
         * Order number as text.
         */
        private String orderSn;
        //下单时间（秒）
        private int orderTime;
        //账户余额
        private String balance;
        /**
         * Plans included in this order.
         */
        private ArrayList<plans> plans;

        public String getOrderSn() { return orderSn; }

        public int getOrderTime() { return orderTime; }

        public String getBalance() { return balance; }

        public ArrayList<plans> getPlans() { return plans; }

        public static class plans implements Serializable {
            private int id;
            //科目名
            private String name;
            /**
             * Subject id of the plan, alongside the subject name.
             */
            private int subId;
            //目标分数
            private int target;
            //目标等级：过、良、优
            private String targetName;
            /**
             * Price of the plan as a float.
             */
            private float price;

            public int getId() { return id; }

            public String getName() { return name; }

            public int getSubId() { return subId; }

            public int getTarget() { return target; }

            public String getTargetName() { return targetName; }

            public float getPrice() { return price; }
        }
    }
}
