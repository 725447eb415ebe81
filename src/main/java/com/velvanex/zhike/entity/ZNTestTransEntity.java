/*
 * Holds one free-answer English question: the translation, and through subclasses a writing part.
 * It copies the question's header from a part's quest, then tracks the time spent and the typed
 * answer. The public constructor selects the trans section and hands it to the package-private
 * one, which does the copying. That lets subclasses in this package reuse the copying with another
 * section.
 */
package com.velvanex.zhike.entity;

/**
 * 综合测评-英语翻译的答题数据，从 ZNTestEnglishEntity 的 trans 部分生成；计时和作答保存在这里。
 */
public class ZNTestTransEntity {

    private int id;
    private int type;
    private String title;
    private String question;
    //建议时长（分钟）
    private int propTime;
    //已用时长（秒）
    private int useAllTimes;
    private int questNum;
    private int score;
    private String yourAnswer;

    /**
     * Throws a NullPointerException if the paper has no trans section or that section has no
     * quest.
     */
    public ZNTestTransEntity(ZNTestEnglishEntity.list list) {
        this(list.getTrans().getQuest());
    }

    /** The writing parts (ZNTestSlWriteEntity, ZNTestBgWriteEntity) keep the same data from their own part. */
    ZNTestTransEntity(ZNTestEnglishEntity.list.part.quest quest) {
        // Only the header is copied; useAllTimes starts at 0 and yourAnswer at null until their
        // setters are called.
        id = quest.getId();
        type = quest.getType();
        title = quest.getTitle();
        question = quest.getQuestion();
        propTime = quest.getPropTime();
        questNum = quest.getQuestNum();
        score = quest.getScore();
    }

    public int getId() { return id; }

    public int getType() { return type; }

    public String getTitle() { return title; }

    public String getQuestion() { return question; }

    public int getPropTime() { return propTime; }

    public int getUseAllTimes() { return useAllTimes; }

    public void setUseAllTimes(int useAllTimes) { this.useAllTimes = useAllTimes; }

    public int getQuestNum() { return questNum; }

    public int getScore() { return score; }

    public String getYourAnswer() { return yourAnswer; }

    public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }
}
