/*
 * Holds one row of the correction dialog: two reason titles and their checked flags, kept as
 * parallel arrays.
 */
package com.velvanex.zhike.entity;

/**
 * 纠错对话框的一行：两个错误原因及其选中状态（本地数据）
 */
public class AnalysisCorrectionEntity {

    private String[] titles;
    private boolean[] checked;

    public AnalysisCorrectionEntity(String[] titles, boolean[] checked) {
        this.titles = titles;
        this.checked = checked;
    }

    /**
     * Both getters return the held arrays themselves, so writing to getChecked()'s array changes
     * this row.
     */
    public String[] getTitles() { return titles; }

    public boolean[] getChecked() { return checked; }

    public void setChecked(boolean[] checked) { this.checked = checked; }
}
