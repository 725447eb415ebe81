/*
 * Serializable holder for a result reply: a code and a msg string beside one list object, which
 * carries an invite link, the user's score text, five int counters and an ArrayList of score
 * entries. Each of the three classes is only plain fields with matching getters and setters;
 * nothing is computed, validated or copied.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ZNTestEnglishResultEntity implements Serializable {

    /**
     * Stays null until setList runs, so getList can return null and callers must check it before
     * reading any totals.
     */
    list list;
    String code;
    String msg;

    public list getList() {
        return list;
    }

    public void setList(list list) {
        this.list = list;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * list is a non-static inner class, so each instance keeps a hidden reference to its enclosing
     * ZNTestEnglishResultEntity and, when built in code, needs outer.new list(); because the outer
     * class is Serializable, that reference can be serialized too.
     */
    public class list implements Serializable{

        String inviteUrl;
        String userScore;
        ArrayList<score> score;
        /**
         * Int fields that are never set read as 0, which cannot be told apart from a real zero.
         */
        int totalNum;
        int totalTime;
        int useTimes;
        int totalQuestNum;
        int totalScore;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }

        public int getUseTimes() {
            return useTimes;
        }

        public void setUseTimes(int useTimes) {
            this.useTimes = useTimes;
        }

        public int getTotalQuestNum() {
            return totalQuestNum;
        }

        public void setTotalQuestNum(int totalQuestNum) {
            this.totalQuestNum = totalQuestNum;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public String getUserScore() {
            return userScore;
        }

        public void setUserScore(String userScore) {
            this.userScore = userScore;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public ArrayList<score> getScore() {
            return score;
        }

        /**
         * Keeps the given ArrayList reference, so later changes the caller makes to that list show
         * through getScore.
         */
        public void setScore(ArrayList<score> score) {
            this.score = score;
        }

        /**
         * score is likewise an inner class of list, so each entry holds a reference to a list
         * instance.
         */
        public class score implements Serializable{

            String accountScore;
            int typeScore;
            String name;

            public String getAccountScore() {
                return accountScore;
            }

            public void setAccountScore(String accountScore) {
                this.accountScore = accountScore;
            }

            public int getTypeScore() {
                return typeScore;
            }

            public void setTypeScore(int typeScore) {
                this.typeScore = typeScore;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
