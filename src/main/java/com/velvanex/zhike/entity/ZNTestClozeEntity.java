/*
 * Turns the cloze part of an English test into answer data: the constructor copies the quest's id,
 * type, title, text, suggested time, question count and score, then wraps each sub-question in an
 * EditItem in server order. Afterwards the article text, elapsed seconds, and each blank's chosen
 * option and link can be updated through setters, while the other values stay as copied.
 */
package com.velvanex.zhike.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合测评-英语完形填空的答题数据，从 ZNTestEnglishEntity 的 cloze 部分生成；
 * 文章内容（空位替换成链接）、计时和各空的链接、所选选项保存在这里，可随本地数据保存。
 */
public class ZNTestClozeEntity {

    private int id;
    private int type;
    private String title;
    //文章，空位为 <i class='wantselect'>序号</i>
    private String question;
    //建议时长（分钟）
    private int propTime;
    //已用时长（秒）
    private int useAllTimes;
    private int questNum;
    private int score;
    private List<EditItem> editItems = new ArrayList<>();

    /**
     * list.getCloze(), its quest and its quesList must be non-null, otherwise construction throws
     * NullPointerException.
     */
    public ZNTestClozeEntity(ZNTestEnglishEntity.list list) {
        ZNTestEnglishEntity.list.part.quest quest = list.getCloze().getQuest();
        id = quest.getId();
        type = quest.getType();
        title = quest.getTitle();
        question = quest.getQuestion();
        propTime = quest.getPropTime();
        questNum = quest.getQuestNum();
        score = quest.getScore();
        for (ZNTestEnglishEntity.list.part.quesList q : list.getCloze().getQuesList()) {
            editItems.add(new EditItem(q));
        }
    }

    public int getId() { return id; }

    public int getType() { return type; }

    public String getTitle() { return title; }

    public String getQuestion() { return question; }

    /**
     * Overwrites only this copy; the ZNTestEnglishEntity part keeps its original article text.
     */
    public void setQuestion(String question) { this.question = question; }

    public int getPropTime() { return propTime; }

    public int getUseAllTimes() { return useAllTimes; }

    /**
     * Stores seconds against propTime in minutes; a 15-minute suggestion is reached when this
     * value hits 900.
     */
    public void setUseAllTimes(int useAllTimes) { this.useAllTimes = useAllTimes; }

    public int getQuestNum() { return questNum; }

    public int getScore() { return score; }

    public List<EditItem> getEditItems() { return editItems; }

    /**
     * 一个空
     */
    public static class EditItem {
        private int qid;
        //选项，如 "A . word"
        private String[] items;
        //正确选项（A-D）
        private String answer;
        //所选的选项文字
        private String yourAnswer;
        //文章中此空的链接
        private String link;

        /**
         * Copies only qid, items and answer; the sub-question's own question text is not kept.
         */
        EditItem(ZNTestEnglishEntity.list.part.quesList q) {
            qid = q.getQid();
            items = q.getItems();
            // answer is a letter while yourAnswer holds the chosen option text, so a check
            // compares against the text's leading letter, e.g. "A . word" starts with A.
            answer = q.getAnswer();
        }

        public int getQid() { return qid; }

        public String[] getItems() { return items; }

        public String getAnswer() { return answer; }

        public String getYourAnswer() { return yourAnswer; }

        public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

        public String getLink() { return link; }

        public void setLink(String link) { this.link = link; }
    }
}
