package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的方案（/order/getChoPlans）：subList 各科得分，plansList 各科可选的过、良、优方案
 */
public class MyProgrammeEntity implements Serializable {

    private String code;
    private String msg;
    /**
     * A single object holding both lists.
     */
    private list list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public list getList() { return list; }

    public static class list implements Serializable {
        private ArrayList<subList> subList;
        private ArrayList<plansList> plansList;

        public ArrayList<subList> getSubList() { return subList; }

        public ArrayList<plansList> getPlansList() { return plansList; }

        public static class subList implements Serializable {
            private String name;
            //"-1" 表示暂无数据
            private String score;

            public String getName() { return name; }

            public String getScore() { return score; }
        }

        public static class plansList implements Serializable {
            private String name;
            /**
             * Plans on offer for this subject.
             */
            private ArrayList<plans> plans;
            //本地：三个方案的选中状态
            private boolean[] cb;

            public String getName() { return name; }

            public ArrayList<plans> getPlans() { return plans; }

            public boolean[] getCb() { return cb; }

            /**
             * Stores the given array itself; getCb returns that same instance, so element changes
             * are seen by every holder, and both give null until this is called.
             */
            public void setCb(boolean[] cb) { this.cb = cb; }

            public static class plans implements Serializable {
                private int id;
                //目标分数
                private int target;
                private float price;

                public int getId() { return id; }

                public int getTarget() { return target; }

                public float getPrice() { return price; }
            }
        }
    }
}
