package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数学、逻辑错题（/user/myEqInfo）
 */
public class MistakesMLEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private int questionid;
        private String question;
        //选项（可含图片的 html）
        private String[] items;
        //正确答案（A-D）
        private String answer;
        //推荐时长（分钟）
        private String propTime;
        //本地：你的答案、用时（秒）和提交后取得的解析
        private String yourAnswer;
        private int useAllTimes;
        private MLAnalysisEntity mlAnalysisEntity;

        public int getQuestionid() { return questionid; }

        public String getQuestion() { return question; }

        public String[] getItems() { return items; }

        public String getPropTime() { return propTime; }

        public String getYourAnswer() { return yourAnswer; }

        public void setYourAnswer(String yourAnswer) { this.yourAnswer = yourAnswer; }

        public void setUseAllTimes(int useAllTimes) { this.useAllTimes = useAllTimes; }

        public MLAnalysisEntity getMlAnalysisEntity() { return mlAnalysisEntity; }

        public void setMlAnalysisEntity(MLAnalysisEntity mlAnalysisEntity) { this.mlAnalysisEntity = mlAnalysisEntity; }

        /**
         * 你的答案是否等于正确答案
         */
        public boolean isRight() {
            // Guards a null correct answer, and equals returns false for a null chosen answer;
            // correct B with chosen B gives true, chosen b gives false since the match is
            // case-sensitive.
            return answer != null && answer.equals(yourAnswer);
        }
    }
}
