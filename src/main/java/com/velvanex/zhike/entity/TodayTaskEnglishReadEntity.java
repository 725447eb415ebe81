/*
 * Declares the reading reply as the shared passage list plus a practType; TodayTaskReadEntity
 * builds its answer data from this list.
 */
package com.velvanex.zhike.entity;

/**
 * 今日方案-英语阅读理解A、B（/daily/getInfo，subId 1，practType.type 6 或 7）
 */
public class TodayTaskEnglishReadEntity extends TodayTaskBaseEntity {

    private list list;

    public list getList() { return list; }

    public static class list extends TodayTaskBaseEntity.passageList {
        private practType practType;
    }
}
