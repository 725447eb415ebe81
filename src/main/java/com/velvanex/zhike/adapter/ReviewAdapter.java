/*
 * Binds review records into item_review_list rows. It sets the subject title and, when one is
 * present, a description combining the subject and question name, plus a subject icon loaded with
 * Glide. It then sets a status message, a time string from SystemUtils.DayAndDay applied to the
 * review time, and a click target on the row layout.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.ReviewEntity;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.List;

public class ReviewAdapter extends BaseQuickAdapter<ReviewEntity.list, BaseViewHolder> {

    public ReviewAdapter(@Nullable List<ReviewEntity.list> data) {
        super(R.layout.item_review_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReviewEntity.list item) {
        ImageView icon = helper.getView(R.id.iv_item_review_list_icon_logo);
        TextView tv_describe = helper.getView(R.id.tv_item_review_list_content);

        String title = item.getSubName();
        helper.setText(R.id.tv_item_review_list_title, title);
        if (!TextUtils.isEmpty(title)) {
            // For subject "英语" and question name "Q1" this yields "英语题目[Q1]".
            String describe = title + "题目[" + item.getQuestName() + "]";
            helper.setText(R.id.tv_item_review_list_describe, describe);

            // Only two subject names load an icon; any other title leaves the ImageView unchanged.
            if ("英语".equals(title)) {
                Glide.with(BaseApplication.getContext()).load(R.drawable.review_icon_english).into(icon);
            } else if ("写作".equals(title)) {
                Glide.with(BaseApplication.getContext()).load(R.drawable.review_icon_writing).into(icon);
            }
        }

        int status = item.getReviewStatus();
        // Status 0 shows the waiting message; every other status value shows the finished message.
        tv_describe.setText(status == 0 ? "小雄老师在努力改卷中，耐心等待哦！" : "智能阅卷完成，快来点击查看吧~");

        helper.setText(R.id.tv_item_review_list_time, SystemUtils.DayAndDay(item.getReviewTime()));
        helper.addOnClickListener(R.id.ll_item_review_list_layout);
    }
}
