/*
 * Binds each A item to a score row: its title text and a background colour chosen by subject name,
 * and its score with a "分" suffix.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.UpgradeProgrammeEntity;

import java.util.ArrayList;

/**
 * 升级方案列表
 */

public class UpgradeProgrammeScoreAdapter extends BaseQuickAdapter<UpgradeProgrammeEntity.list.A, BaseViewHolder> {
    public UpgradeProgrammeScoreAdapter(@Nullable ArrayList<UpgradeProgrammeEntity.list.A> data) {
        super(R.layout.item_upgrade_programme_score_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UpgradeProgrammeEntity.list.A item) {
        String title = item.getName();
        String num = item.getScore();

        //处理标题标签及学科标签颜色
        if (!TextUtils.isEmpty(title)) {
            // Title and colour are set only for a non-empty name; a recycled row otherwise keeps
            // its earlier ones.
            helper.setText(R.id.tv_item_upgrade_programme_score_title, title);
            LinearLayout layout = helper.getView(R.id.ll_item_upgrade_programme_score_layout);
            // Only the four subject names change the colour; any other name leaves the previous
            // background.
            switch (title) {
                case "英语":
                    layout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_english));
                    break;
                case "写作":
                    layout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_writing));
                    break;
                case "逻辑":
                    layout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_tv_upgrade_logic));
                    break;
                case "数学":
                    layout.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
                    break;
            }
        }

        // A score of "85" shows as "85分". An empty or null score clears the text, so a recycled
        // row does not show an old score.
        if (!TextUtils.isEmpty(num)) {
            helper.setText(R.id.tv_item_upgrade_programme_score_num,num + "分");
        } else {
            helper.setText(R.id.tv_item_upgrade_programme_score_num, "");
        }
    }
}
