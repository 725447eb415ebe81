/*
 * Holds the study-speed response: code, msg and one row per subject with name, progress and
 * expected time.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习速度（/intelg/studySpeed）：各科（英语、数学、逻辑、写作）进度百分比和预计总时长（小时）
 */
public class AnalysisStudySpeedEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    public static class list implements Serializable {
        private String name;
        /**
         * An integer percentage, e.g. 40 for 40 percent done.
         */
        private int speed;
        /**
         * Expected total hours, kept as text.
         */
        private String expeTime;

        public String getName() { return name; }

        public int getSpeed() { return speed; }

        public String getExpeTime() { return expeTime; }
    }
}
