/*
 * Turns a downloaded reading task into mutable answer data, following the same steps as the cloze
 * builder: copy the knowledge-point id and video id, then wrap each article in a ReadObject and
 * each sub-question in an ItemQuestion, in server order. Unlike the cloze builder, it takes the
 * type from the caller rather than from the response, so one class serves both reading variants.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 今日任务-阅读理解A、B的答题数据，由 TodayTaskEnglishReadEntity 生成：每篇文章一个 ReadObject，
 * 作答过程中的文章内容（阅读B的空位替换成链接）、链接和所选答案都保存在这里，翻页后保持不变。
 */
public class TodayTaskReadEntity implements Serializable {

    //知识点ID、视频ID和题型（6 阅读A 7 阅读B），提交时使用
    private int knowLedgeId;
    private int videoId;
    private int type;
    private List<ReadObject> readObjects = new ArrayList<>();

    /**
     * The reply must have a list, video and pract, and a non-empty knowLedge, or construction
     * throws; type is stored exactly as given, with no range check, so any int is kept.
     */
    public TodayTaskReadEntity(TodayTaskEnglishReadEntity entity, int type) {
        TodayTaskEnglishReadEntity.list data = entity.getList();
        // Only the first knowledge point is copied; later ones are dropped.
        knowLedgeId = data.getKnowLedge().get(0).getId();
        videoId = data.getVideo().getId();
        this.type = type;
        // ReadObjects follow the order of data.getPract(), so the same index addresses the same
        // article in both.
        for (TodayTaskEnglishReadEntity.list.pract pract : data.getPract()) {
            readObjects.add(new ReadObject(pract));
        }
    }

    public int getKnowLedgeId() { return knowLedgeId; }

    public int getVideoId() { return videoId; }

    public int getType() { return type; }

    public List<ReadObject> getReadObjects() { return readObjects; }

    /**
     * 一篇阅读
     */
    public static class ReadObject implements Serializable {
        private String question;
        private int proTime;
        private int taskNum;
        private int surpNum;
        private List<ItemQuestion> itemQuestions = new ArrayList<>();

        ReadObject(TodayTaskEnglishReadEntity.list.pract pract) {
            question = pract.getQuestion();
            proTime = pract.getProTime();
            taskNum = pract.getTaskNum();
            surpNum = pract.getSurpNum();
            // One ItemQuestion per sub-question, in the same order as pract.getQuesList().
            for (TodayTaskEnglishReadEntity.list.pract.quesList q : pract.getQuesList()) {
                itemQuestions.add(new ItemQuestion(q));
            }
        }

        public String getQuestion() { return question; }

        /**
         * Replaces only this object's article text; the TodayTaskEnglishReadEntity it came from
         * keeps its own string.
         */
        public void setQuestion(String question) { this.question = question; }

        public int getProTime() { return proTime; }

        public int getTaskNum() { return taskNum; }

        public int getSurpNum() { return surpNum; }

        public List<ItemQuestion> getItemQuestions() { return itemQuestions; }

        /**
         * 一道小题
         */
        public static class ItemQuestion implements Serializable {
            private String id;
            private String question;
            private String[] items;
            private String answer;
            private String explain;
            //所选答案（A-G）和阅读B文章中此题的链接
            private String yourAnswer;
            /**
             * Stays null until setLink is called, so a question that never gets a link, as in
             * reading A, keeps null here.
             */
            private String link;

            ItemQuestion(TodayTaskEnglishReadEntity.list.pract.quesList q) {
                id = q.getId();
                question = q.getQuestion();
                // Shares the array returned by the source sub-question, so element changes are
                // visible on both sides.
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
