/*
 * Holds the learning-style questionnaire response: code, msg and one row per question with id,
 * style id, title and a local answer state. The rows are also held globally in MyConstants.data.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学习风格问卷题目（/survey/getList）
 */
public class LearningStyleEntity implements Serializable {

    private String code;
    private String msg;
    private List<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public List<list> getList() { return list; }

    public static class list implements Serializable {
        private int id;
        //题目所属的风格
        private int styleId;
        private String title;
        //本地：0 未选 1 是 2 否
        private int checked;

        public int getId() { return id; }

        public int getStyleId() { return styleId; }

        public String getTitle() { return title; }

        public int getChecked() { return checked; }

        public void setChecked(int checked) { this.checked = checked; }
    }
}
