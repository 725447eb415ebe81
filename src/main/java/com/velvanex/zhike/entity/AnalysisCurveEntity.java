/*
 * Holds the learning-curve response: code, msg and one row per subject, each row pairing a subject
 * id with its array of monthly scores.
 */
package com.velvanex.zhike.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学习曲线（/intelg/curve）：每科一条，id 1 英语、2 数学、6 逻辑、64 写作；progCurve 为各月得分
 */
public class AnalysisCurveEntity implements Serializable {

    private String code;
    private String msg;
    private ArrayList<list> list;

    public String getCode() { return code; }

    public String getMsg() { return msg; }

    public ArrayList<list> getList() { return list; }

    /**
     * Rows are Serializable too, so the whole response, rows included, can be serialized.
     */
    public static class list implements Serializable {
        private int id;
        private float[] progCurve;

        public int getId() { return id; }

        public float[] getProgCurve() { return progCurve; }
    }
}
