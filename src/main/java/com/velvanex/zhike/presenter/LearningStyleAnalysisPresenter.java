/*
 * Turns a learning-style result passed in the launching Intent into a flat list of display
 * strings. init sets the toolbar title and reads the "data" extra. It appends fixed headings
 * interleaved with fields of the result and hands the whole list to onText in one call, and the
 * view reads the items by position. destroy clears the list and drops the listener.
 */
package com.velvanex.zhike.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.LearningStyleAnalysisEntity;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:
 * 学习风格调查问卷分析结果
 */

public class LearningStyleAnalysisPresenter extends BasePresenter {

    /**
     * The hosting activity, cast to Listener in the constructor.
     */
    private Listener listener;
    /**
     * Filled once by init with 24 entries in a fixed order. Inserting or removing an entry shifts
     * every index the view relies on.
     */
    private List<String> strings = new ArrayList<>();

    public LearningStyleAnalysisPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.setToolbar("学习风格调查问卷结果分析");
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            LearningStyleAnalysisEntity data = (LearningStyleAnalysisEntity) intent.getSerializableExtra("data");
            String style = data.getList().getStyle();
            String describe = data.getList().getDescribe();
            // These entries pad with HTML &nbsp; entities, which appear as spaces only if the view
            // renders the text as HTML.
            strings.add("你是&nbsp;&nbsp;&nbsp;");
            strings.add(style);
            strings.add("&nbsp;&nbsp;&nbsp;类型");
            strings.add(describe);
            strings.add("学习分析路径");
            strings.add(data.getList().getStudyPath().getA());
            strings.add(data.getList().getStudyPath().getB());
            strings.add(data.getList().getStudyPath().getC());
            strings.add(data.getList().getStudyPath().getD());
            strings.add(data.getList().getStudyPath().getE());
            strings.add(data.getList().getStudyPath().getF());
            strings.add("学习方式————深层次分析");
            strings.add(data.getList().getStyle() + "能在以下情况中学得最好");
            strings.add(data.getList().getBestCondition());
            strings.add(data.getList().getStyle() + "从以下活动中学得最少，设置可能抵触：");
            strings.add(data.getList().getLessCondition());
            strings.add(data.getList().getStyle() + "弱势总结");
            strings.add(data.getList().getDisadvantage());
            strings.add(data.getList().getStyle() + "优势总结");
            strings.add(data.getList().getAdvantage());
            strings.add(data.getList().getStyle() + "的核心问题");
            strings.add(data.getList().getCoreSummary());
            strings.add("小雄老师");
            // Concatenating an empty string turns whatever YearMon returns into text.
            strings.add(SystemUtils.YearMon(data.getList().getCreatetime()) + "");
            listener.onText(strings);
        }
    }

    @Override
    public void destroy() {
        if (strings != null){
            strings.clear();
            strings = null;
        }
        listener = null;
    }

    public interface Listener {
        void setToolbar(String title);

        void onText(List<String> data);
    }
}
