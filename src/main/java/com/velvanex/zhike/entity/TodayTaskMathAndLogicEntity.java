/*
 * Declares the math-detective and logic reply as the shared single-choice list plus a pool object
 * whose only field is a string of knowledge-point ids.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;

/**
 * 今日方案-数理侦探和逻辑推理（/daily/getInfo，subId 2 或 6）
 */
public class TodayTaskMathAndLogicEntity extends TodayTaskBaseEntity {

    private list list;

    public list getList() { return list; }

    public static class list extends TodayTaskBaseEntity.choiceList {
        private pool pool;

        public pool getPool() { return pool; }

        public static class pool implements Serializable {
            //知识点ID串
            private String poIds;

            public String getPoIds() { return poIds; }
        }
    }
}
