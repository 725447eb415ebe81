/*
 * Binds review detail entries into item_list_review_details rows. Each row shows the name, a
 * five-symbol star rating built from the level, and the comment; the name and comment are written
 * only when non-empty.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.ReviewDetailsEntity;

import java.util.ArrayList;

public class ReviewDetailsAdapter extends BaseQuickAdapter<ReviewDetailsEntity.list.review, BaseViewHolder> {

    public ReviewDetailsAdapter(@Nullable ArrayList<ReviewDetailsEntity.list.review> data) {
        super(R.layout.item_list_review_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewDetailsEntity.list.review item) {

        String name = item.getName();
        if (!TextUtils.isEmpty(name)) helper.setText(R.id.tv_item_review_details_name, name);

        StringBuilder stringBuilder = new StringBuilder();
        int level = item.getLevel();

        // The loop always yields five symbols, each followed by a space. Level 3 gives "★ ★ ★ ☆ ☆
        // ", 0 or below gives five hollow stars, and 5 or above gives five filled ones.
        for (int i = 0; i < 5; i++) {
            if (i < level) {
                stringBuilder.append("★ ");
            } else {
                stringBuilder.append("☆ ");
            }
        }
        if (!TextUtils.isEmpty(stringBuilder))
            helper.setText(R.id.tv_item_review_details_level, stringBuilder);

        String comment = item.getComment();
        if (!TextUtils.isEmpty(comment)) helper.setText(R.id.tv_item_review_details_comment, comment);
    }
}
