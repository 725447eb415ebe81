/*
 * Binds each subject score entry to an item_upgrade_programme_score_list row for a
 * BaseQuickAdapter list. convert runs once per bound row: it sets the subject title and tints the
 * row by subject name, then writes the score text. A score of exactly "-1" shows a no-data message
 * instead of a number.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.MyProgrammeEntity;

import java.util.ArrayList;

public class MyProgrammeScoreAdapter extends BaseQuickAdapter<MyProgrammeEntity.list.subList, BaseViewHolder> {

    public MyProgrammeScoreAdapter(@Nullable ArrayList<MyProgrammeEntity.list.subList> data) {
        super(R.layout.item_upgrade_programme_score_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProgrammeEntity.list.subList item) {
        String subject = item.getName();
        if (!TextUtils.isEmpty(subject)) {
            helper.setText(R.id.tv_item_upgrade_programme_score_title, subject);
            LinearLayout linearLayout = helper.getView(R.id.ll_item_upgrade_programme_score_layout);
            // The switch compares the exact subject text against four names, each mapped to its
            // own color resource. Any other name matches no case, so no color is set here.
            switch (subject) {
                case "逻辑":
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_logic));
                    break;
                case "写作":
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_writing));
                    break;
                case "英语":
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_english));
                    break;
                case "数学":
                    linearLayout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
                    break;
            }
        }
        String score = item.getScore();
        TextView fraction = helper.getView(R.id.tv_item_upgrade_programme_score_num);
        // Calling equals on the literal keeps a null score from throwing here. Only the exact
        // string "-1" selects the placeholder; every other value, such as "85", is shown with the
        // points suffix as "85分".
        if ("-1".equals(score)) {
            fraction.setText("暂无数据");
        } else {
            fraction.setText(score + "分");
        }
    }
}
