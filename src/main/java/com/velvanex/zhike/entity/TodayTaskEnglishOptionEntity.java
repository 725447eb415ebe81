/*
 * Declares the English single-choice reply as the shared choice-question list plus a practType
 * field, with code and msg inherited.
 */
package com.velvanex.zhike.entity;

/**
 * 今日方案-英语单选题（/daily/getInfo，subId 1，practType.type 2）
 */
public class TodayTaskEnglishOptionEntity extends TodayTaskBaseEntity {

    private list list;

    public list getList() { return list; }

    public static class list extends TodayTaskBaseEntity.choiceList {
        private practType practType;
    }
}
