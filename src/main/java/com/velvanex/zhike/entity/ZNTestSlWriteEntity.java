/*
 * Reuses ZNTestTransEntity's fields and accessors, with the constructor reading the slWrite
 * section's quest instead of trans.
 */
package com.velvanex.zhike.entity;

/**
 * 综合测评-英语小作文的答题数据，从 ZNTestEnglishEntity 的 slWrite 部分生成；计时和作答保存在这里。
 */
public class ZNTestSlWriteEntity extends ZNTestTransEntity {

    public ZNTestSlWriteEntity(ZNTestEnglishEntity.list list) {
        super(list.getSlWrite().getQuest());
    }
}
