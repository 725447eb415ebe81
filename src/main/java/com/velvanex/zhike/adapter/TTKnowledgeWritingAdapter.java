/*
 * Turns each knowledge point of a writing task into a list row: convert joins a colored label to
 * the entry's name and to its description, then loads both strings into the row's two TextViews
 * with HtmlUtils.load.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.TodayTaskWritingEntity;
import com.velvanex.zhike.utils.HtmlUtils;

import java.util.ArrayList;

/**
 * 查看题型知识点-写作
 */

public class TTKnowledgeWritingAdapter extends BaseQuickAdapter<TodayTaskWritingEntity.list.knowLedge, BaseViewHolder> {
    public TTKnowledgeWritingAdapter(@Nullable ArrayList<TodayTaskWritingEntity.list.knowLedge> data) {
        super(R.layout.item_list_today_task_knowledge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayTaskWritingEntity.list.knowLedge item) {
        String descripTion = item.getDescripTion();
        String name = "<font color=\"#31ac7d\">知识点：</font>" + item.getName();
        // 无 replaces the description only when it is exactly ""; other strings, including blank
        // ones, follow the label unchanged.
        String description = "<font color=\"#31ac7d\">内容说明：</font>" + ("".equals(descripTion) ? "无" : descripTion);
        TextView tvName = helper.getView(R.id.tv_item_today_task_knowledge_title);
        TextView tvDescription = helper.getView(R.id.tv_item_today_task_knowledge_content);
        HtmlUtils.load(name, tvName);
        HtmlUtils.load(description, tvDescription);
    }
}
