/*
 * Turns a downloaded cloze task into mutable answer data: the constructor copies the
 * knowledge-point id, video id and question type, then wraps each article in a ClozeObject and
 * each blank in an ItemQuestion, keeping server order. Afterwards each article's text can be
 * overwritten through setQuestion, and each blank can record a chosen answer and a link, while the
 * ids and type keep the values read at construction.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日任务-完形填空的答题数据，由 TodayTaskEnglishClozeEntity 生成：每篇文章一个 ClozeObject，
 * 作答过程中的文章内容（空位替换成链接）、各空的链接和所选答案都保存在这里，翻页后保持不变。
 */
public class TodayTaskClozeEntity implements Serializable {

    //知识点ID、视频ID和题型，提交时使用
    private int knowLedgeId;
    private int videoId;
    private int type;
    private List<ClozeObject> clozeObjects = new ArrayList<>();

    /**
     * Needs a complete reply: a null list, video, practType or pract, or an empty knowLedge list,
     * makes construction throw before the object is finished.
     */
    public TodayTaskClozeEntity(TodayTaskEnglishClozeEntity entity) {
        TodayTaskEnglishClozeEntity.list data = entity.getList();
        // Only the first knowledge point is kept; any further entries are ignored.
        knowLedgeId = data.getKnowLedge().get(0).getId();
        videoId = data.getVideo().getId();
        type = data.getPractType().getType();
        // Articles are appended in response order, so index i here addresses the same article as
        // index i in data.getPract().
        for (TodayTaskEnglishClozeEntity.list.pract pract : data.getPract()) {
            clozeObjects.add(new ClozeObject(pract));
        }
    }

    public int getKnowLedgeId() { return knowLedgeId; }

    public int getVideoId() { return videoId; }

    public int getType() { return type; }

    public List<ClozeObject> getClozeObjects() { return clozeObjects; }

    /**
     * 一篇完形填空
     */
    public static class ClozeObject implements Serializable {
        /**
         * Starts as the raw article text; setQuestion replaces only this object's reference, and
         * the source entity keeps its own string.
         */
        private String question;
        private int proTime;
        private int taskNum;
        private int surpNum;
        /**
         * Filled once in the constructor; the getter returns this same list, so callers that add
         * or remove entries change it directly.
         */
        private List<ItemQuestion> itemQuestions = new ArrayList<>();

        ClozeObject(TodayTaskEnglishClozeEntity.list.pract pract) {
            question = pract.getQuestion();
            proTime = pract.getProTime();
            taskNum = pract.getTaskNum();
            surpNum = pract.getSurpNum();
            // One ItemQuestion per sub-question, in the same order as pract.getQuesList().
            for (TodayTaskEnglishClozeEntity.list.pract.quesList q : pract.getQuesList()) {
                itemQuestions.add(new ItemQuestion(q));
            }
        }

        public String getQuestion() { return question; }

        public void setQuestion(String question) { this.question = question; }

        public int getProTime() { return proTime; }

        public int getTaskNum() { return taskNum; }

        public int getSurpNum() { return surpNum; }

        public List<ItemQuestion> getItemQuestions() { return itemQuestions; }

        /**
         * 一个空
         */
        public static class ItemQuestion implements Serializable {
            private String id;
            private String question;
            private String[] items;
            private String answer;
            private String explain;
            //所选答案（A-D）和文章中此空的链接
            private String yourAnswer;
            /**
             * Both link and yourAnswer stay null until their setters run, so a blank the user
             * never touched reads as null.
             */
            private String link;

            ItemQuestion(TodayTaskEnglishClozeEntity.list.pract.quesList q) {
                id = q.getId();
                question = q.getQuestion();
                // Shares the same array as the source sub-question, because getItems returns its
                // field directly; changing an element here changes it there too.
                items = q.getItems();
                answer = q.getAnswer();
                explain = q.getExplain();
            }

            public String getId() { return id; }

            public String getQuestion() { return question; }

            public String[] getItems() { return items; }

            public String getAnswer() { return answer; }

            public String getExplain() { return explain; }

            public String getYourAnswer() { return yourAnswer; }

            public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

            public String getLink() { return link; }

            public void setLink(String link) { this.link = link; }
        }
    }
}
