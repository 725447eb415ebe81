package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 微信下单（/order/buyPlans），list 为调起微信支付的参数
 */
public class OrderBuyPlansEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private String prepayId;
        private String noncestr;
        private String sign;
        /**
         * Kept as an int, unlike the other parameters, which are strings.
         */
        private int timesTamp;

        public String getPrepayId() { return prepayId; }

        public String getNoncestr() { return noncestr; }

        public String getSign() { return sign; }

        public int getTimesTamp() { return timesTamp; }
    }
}
