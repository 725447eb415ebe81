/*
 * Builds essay answer data by handing the bgWrite quest to the parent constructor; getQid returns
 * the inherited getId value.
 */
package com.velvanex.zhike.entity;

/**
 * 综合测评-英语大作文的答题数据，从 ZNTestEnglishEntity 的 bgWrite 部分生成；计时和作答保存在这里。
 */
public class ZNTestBgWriteEntity extends ZNTestTransEntity {

    public ZNTestBgWriteEntity(ZNTestEnglishEntity.list list) {
        super(list.getBgWrite().getQuest());
    }

    public int getQid() { return getId(); }
}
