/*
 * Builds the cloze-style reading part B from the readB section of a parsed English paper, then
 * carries the answering state for it. The constructor copies the section's quest header and wraps
 * each quesList item as a Question. After that, only content, useAllTimes and each Question's
 * yourAnswer and link have setters. Content is meant to be rewritten so that each ##n gap becomes
 * a link, with the matching link kept on the question.
 */
package com.velvanex.zhike.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合测评-英语阅读理解B的答题数据，从 ZNTestEnglishEntity 的 readB 部分生成；
 * 文章内容（空位替换成链接）、计时和各题的链接、所选选项保存在这里，可随本地数据保存。
 */
public class ZNTestReadBEntity {

    private int id;
    private int type;
    private String title;
    //文章，空位为 ##序号
    private String content;
    //建议时长（分钟）
    private int propTime;
    //已用时长（秒）
    private int useAllTimes;
    private int questNum;
    private int score;
    /**
     * Initialized at declaration so the constructor can add to it straight away.
     */
    private List<Question> questions = new ArrayList<>();

    /**
     * Needs list.getReadB(), its quest and its quesList to be non-null, or a NullPointerException
     * is thrown here. useAllTimes starts at 0.
     */
    public ZNTestReadBEntity(ZNTestEnglishEntity.list list) {
        ZNTestEnglishEntity.list.part.quest quest = list.getReadB().getQuest();
        id = quest.getId();
        type = quest.getType();
        title = quest.getTitle();
        content = quest.getQuestion();
        propTime = quest.getPropTime();
        questNum = quest.getQuestNum();
        score = quest.getScore();
        // Question order follows quesList exactly; nothing is filtered or sorted.
        for (ZNTestEnglishEntity.list.part.quesList q : list.getReadB().getQuesList()) {
            questions.add(new Question(q));
        }
    }

    public int getId() { return id; }

    public int getType() { return type; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public int getPropTime() { return propTime; }

    public int getUseAllTimes() { return useAllTimes; }

    public void setUseAllTimes(int useAllTimes) { this.useAllTimes = useAllTimes; }

    public int getQuestNum() { return questNum; }

    public int getScore() { return score; }

    public List<Question> getQuestions() { return questions; }

    /**
     * 一道小题
     */
    public static class Question {
        private int qid;
        private String question;
        //七个选项（A-G）
        private String[] items;
        //正确选项（A-G）
        private String answer;
        //所选的选项文字
        private String yourAnswer;
        //文章中此题的链接
        private String link;

        /**
         * Package-private, so Questions are only made by the outer constructor; yourAnswer and
         * link start as null.
         */
        Question(ZNTestEnglishEntity.list.part.quesList q) {
            qid = q.getQid();
            question = q.getQuestion();
            items = q.getItems();
            answer = q.getAnswer();
        }

        public int getQid() { return qid; }

        public String getQuestion() { return question; }

        public String[] getItems() { return items; }

        /**
         * A letter, while yourAnswer holds option text, so the two must be compared through items:
         * answer C matches items[2].
         */
        public String getAnswer() { return answer; }

        public String getYourAnswer() { return yourAnswer; }

        public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

        public String getLink() { return link; }

        /**
         * Holds the link that replaces this question's gap in content.
         */
        public void setLink(String link) { this.link = link; }
    }
}
