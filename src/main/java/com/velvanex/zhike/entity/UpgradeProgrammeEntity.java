/*
 * Holds the plan list for purchase: code and msg plus a list with two arrays. A entries pair a
 * name with a score string; B entries pair a subject name with its purchase state and plan
 * options. Each B entry also keeps a setter-backed boolean array alongside its plans.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购买套餐列表（/order/getPlans）：A 为各科提分，B 为各科可升级的方案
 */
public class UpgradeProgrammeEntity implements Serializable {

    private String code;
    private String msg;
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private ArrayList<A> A;
        private ArrayList<B> B;

        public ArrayList<A> getA() { return A; }

        public ArrayList<B> getB() { return B; }

        public static class A implements Serializable {
            private String name;
            /**
             * Kept as a string, so callers must parse it before comparing scores.
             */
            private String score;

            public String getName() { return name; }

            public String getScore() { return score; }
        }

        public static class B implements Serializable {
            private String name;
            //已购的目标分数："60"、"70"、"80"，未购为空
            private String isBuy;
            //过、良、优三个方案
            private ArrayList<plans> plans;
            //本地：三个方案的选中状态
            private boolean[] cb;

            public String getName() { return name; }

            public String getIsBuy() { return isBuy; }

            public ArrayList<plans> getPlans() { return plans; }

            public boolean[] getCb() { return cb; }

            /**
             * Stores the given array by reference, not a copy, so later writes to it show through
             * getCb; it is null until the first call, so set it before indexing.
             */
            public void setCb(boolean[] cb) { this.cb = cb; }

            public static class plans implements Serializable {
                private int id;
                /**
                 * An int here while isBuy holds the purchased target as a string, so matching them
                 * needs a conversion; target 70 matches isBuy "70" via String.valueOf(target).
                 */
                private int target;
                private float price;

                public int getId() { return id; }

                public int getTarget() { return target; }

                public float getPrice() { return price; }
            }
        }
    }
}
