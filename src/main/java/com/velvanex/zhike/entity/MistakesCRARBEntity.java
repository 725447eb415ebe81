package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 英语完形、阅读A、阅读B错题（/user/myEqInfo）：每篇文章一项，stem_question 为其中各小题。
 * 完形文章的空位为 <i class='wantselect'>序号</i>，阅读B的空位为 ##序号。
 */
public class MistakesCRARBEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        //大题 id（bqId）和题型
        private int id;
        private int type;
        //文章
        private String question;
        //建议时长（分钟）
        private int propTime;
        /**
         * Order matters: the Edit entities number blanks by index, so the sub-question at index i
         * becomes blank i + 1 in the passage.
         */
        private ArrayList<stem_question> stem_question;

        public int getId() { return id; }

        public int getType() { return type; }

        public String getQuestion() { return question; }

        public int getPropTime() { return propTime; }

        public ArrayList<stem_question> getStem_question() { return stem_question; }

        public static class stem_question implements Serializable {
            private int id;
            //小题题干（完形为空）
            private String smQuestion;
            private String[] items;
            //正确答案（A-G）
            private String answer;
            //本地：你的答案（A-G）和阅读A提交后取得的解析
            private String yourAnswer;
            private MistakesReadAAnalysisEntity.list readAAnalysisItem;

            public int getId() { return id; }

            public String getSmQuestion() { return smQuestion; }

            public String[] getItems() { return items; }

            public String getAnswer() { return answer; }

            public String getYourAnswer() { return yourAnswer; }

            public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

            public MistakesReadAAnalysisEntity.list getReadAAnalysisItem() { return readAAnalysisItem; }

            public void setReadAAnalysisItem(MistakesReadAAnalysisEntity.list readAAnalysisItem) { this.readAAnalysisItem = readAAnalysisItem; }
        }
    }
}
