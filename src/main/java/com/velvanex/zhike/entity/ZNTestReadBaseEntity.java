/*
 * Mutable holder for one reading passage of part A and its questions, filled through setters
 * rather than a constructor. The passage header (id, subId, type, title, content, times, counts,
 * score) sits on the outer object. Each Question carries its own text, options, correct answer,
 * score and the chosen answer. Time spent is kept in seconds against a suggested time in minutes,
 * so a propTime of 5 corresponds to a useAllTimes of 300.
 */
package com.velvanex.zhike.entity;

import java.util.List;

/**
 * 综合测评-英语阅读理解A（A1-A4）的答题数据，子类从 ZNTestEnglishEntity 对应部分生成；
 * 计时（useAllTimes）和各小题所选答案保存在这里，可随 ZNTestEnglishPresenter 的本地数据保存。
 */
public class ZNTestReadBaseEntity {

    private int id;
    private int subId;
    private int type;
    private String title;
    //文章
    private String content;
    //建议时长（分钟）
    private int propTime;
    //已用时长（秒）
    private int useAllTimes;
    private int questNum;
    private int score;
    /**
     * Has no initializer, so getQuestions returns null until setQuestions is called; set it before
     * iterating.
     */
    private List<Question> questions;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public void setSubId(int subId) { this.subId = subId; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public int getPropTime() { return propTime; }

    public void setPropTime(int propTime) { this.propTime = propTime; }

    public int getUseAllTimes() { return useAllTimes; }

    public void setUseAllTimes(int useAllTimes) { this.useAllTimes = useAllTimes; }

    public int getQuestNum() { return questNum; }

    public void setQuestNum(int questNum) { this.questNum = questNum; }

    public int getScore() { return score; }

    public void setScore(int score) { this.score = score; }

    public List<Question> getQuestions() { return questions; }

    /**
     * Stores the list reference itself, so later changes to the caller's list also show up here.
     */
    public void setQuestions(List<Question> questions) { this.questions = questions; }

    /**
     * 一道小题
     */
    public static class Question {
        private int qid;
        private String question;
        /**
         * Option texts in display order, matching the A-D letters used by yourAnswer.
         */
        private String[] items;
        private String answer;
        private int score;
        //所选答案（A-D）
        private String yourAnswer;

        public int getQid() { return qid; }

        public void setQid(int qid) { this.qid = qid; }

        public String getQuestion() { return question; }

        public void setQuestion(String question) { this.question = question; }

        public String[] getItems() { return items; }

        public void setItems(String[] items) { this.items = items; }

        public String getAnswer() { return answer; }

        public void setAnswer(String answer) { this.answer = answer; }

        public void setScore(int score) { this.score = score; }

        public String getYourAnswer() { return yourAnswer; }

        /**
         * Null until the user chooses, since nothing sets it on creation.
         */
        public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }
    }
}
