/*
 * Adds a practType to the shared passage list; TodayTaskClozeEntity copies its type, and code and
 * msg come from the base class.
 */
package com.velvanex.zhike.entity;

/**
 * 今日方案-英语完形填空（/daily/getInfo，subId 1，practType.type 5）
 */
public class TodayTaskEnglishClozeEntity extends TodayTaskBaseEntity {

    private list list;

    public list getList() { return list; }

    public static class list extends TodayTaskBaseEntity.passageList {
        private practType practType;

        public practType getPractType() { return practType; }
    }
}
