/*
 * Shows the knowledge points of a translation-and-composition task, one row per entry; for each
 * entry convert builds two markup strings, a labelled name and a labelled description, and passes
 * each to HtmlUtils.load along with the TextView it belongs in.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.TodayTaskEnglishTranslateAndCompositionEntity;
import com.velvanex.zhike.utils.HtmlUtils;

import java.util.ArrayList;

/**
 * 查看题型知识点-英语翻译和作文
 */

public class TTKnowledgeEnglishTranslateAndCompositionAdapter extends BaseQuickAdapter<TodayTaskEnglishTranslateAndCompositionEntity.list.knowLedge, BaseViewHolder> {
    public TTKnowledgeEnglishTranslateAndCompositionAdapter(@Nullable ArrayList<TodayTaskEnglishTranslateAndCompositionEntity.list.knowLedge> data) {
        super(R.layout.item_list_today_task_knowledge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayTaskEnglishTranslateAndCompositionEntity.list.knowLedge item) {
        String descripTion = item.getDescripTion();
        String name = "<font color=\"#31ac7d\">知识点：</font>" + item.getName();
        // An empty description shows the placeholder 无 after the label; any non-empty text, even
        // blank spaces, is kept verbatim.
        String description = "<font color=\"#31ac7d\">内容说明：</font>" + ("".equals(descripTion) ? "无" : descripTion);
        TextView tvName = helper.getView(R.id.tv_item_today_task_knowledge_title);
        TextView tvDescription = helper.getView(R.id.tv_item_today_task_knowledge_content);
        HtmlUtils.load(name, tvName);
        // The name is loaded before the description, but the two TextViews are independent, so the
        // order has no effect on the result.
        HtmlUtils.load(description, tvDescription);
    }
}
