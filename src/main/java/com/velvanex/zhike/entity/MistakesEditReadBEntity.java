package com.velvanex.zhike.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读B错题的作答数据，由 MistakesCRARBEntity 的一篇文章生成：文章内容（空位替换成链接）、
 * 各空的链接和所选答案，以及提交后取得的解析。
 */
public class MistakesEditReadBEntity {

    private int id;
    private int type;
    private String question;
    private int proTime;
    /**
     * Empty by default, so with no sub-questions isComplete returns true.
     */
    private List<Link> links = new ArrayList<>();
    private MistakesReadBAnalysisEntity analysisData;

    public MistakesEditReadBEntity(MistakesCRARBEntity.list l) {
        id = l.getId();
        type = l.getType();
        question = l.getQuestion();
        proTime = l.getPropTime();
        List<MistakesCRARBEntity.list.stem_question> sqList = l.getStem_question();
        // A null sub-question list leaves links empty instead of throwing.
        if (sqList != null) {
            // Markers are 1-based: index 0 gets ##1 and index 9 gets ##10.
            for (int i = 0; i < sqList.size(); i++) {
                // 链接初始为文章中此空的标记
                links.add(new Link(sqList.get(i), "##" + (i + 1)));
            }
        }
    }

    public int getId() { return id; }

    public int getType() { return type; }

    public String getQuestion() { return question; }

    public void setQuestion(String question) { this.question = question; }

    public int getProTime() { return proTime; }

    public List<Link> getLinks() { return links; }

    public MistakesReadBAnalysisEntity getAnalysisData() { return analysisData; }

    public void setAnalysisData(MistakesReadBAnalysisEntity analysisData) { this.analysisData = analysisData; }

    /**
     * 每个空都已作答
     */
    public boolean isComplete() {
        // Returns false at the first null or empty answer; an empty links list gives true.
        for (Link link : links) {
            if (link.getYourAnswer() == null || link.getYourAnswer().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 一个空
     */
    public static class Link {
        private int id;
        /**
         * Copied from the sub-question stem; the cloze Link has no such field.
         */
        private String smQuestion;
        private String[] items;
        //正确答案和所选答案（A-G）
        private String answer;
        private String yourAnswer;
        //文章中此空当前的内容
        private String link;

        /**
         * Package-private; yourAnswer stays null until set, which isComplete treats as unanswered.
         */
        Link(MistakesCRARBEntity.list.stem_question sq, String link) {
            id = sq.getId();
            smQuestion = sq.getSmQuestion();
            items = sq.getItems();
            answer = sq.getAnswer();
            this.link = link;
        }

        public int getId() { return id; }

        public String getSmQuestion() { return smQuestion; }

        public String[] getItems() { return items; }

        public String getAnswer() { return answer; }

        public String getYourAnswer() { return yourAnswer; }

        public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

        public String getLink() { return link; }

        public void setLink(String link) { this.link = link; }
    }
}
