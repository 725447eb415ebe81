package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 翻译错题（/user/myEqInfo）
 */
public class MistakesTranslateEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        //题目 id（qid）
        private int id;
        private String question;
        //参考译文
        private String answer;
        //建议时长（分钟）
        private int propTime;
        //本地：你的译文，及是否已提交并显示解析
        private String yourAnswer;
        /**
         * False by default, so a freshly loaded entry starts with its analysis hidden.
         */
        private boolean showAnalysis;

        public int getId() { return id; }

        public String getQuestion() { return question; }

        public String getAnswer() { return answer; }

        public int getPropTime() { return propTime; }

        public String getYourAnswer() { return yourAnswer; }

        public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

        public boolean isShowAnalysis() { return showAnalysis; }

        public void setShowAnalysis(boolean showAnalysis) { this.showAnalysis = showAnalysis; }
    }
}
