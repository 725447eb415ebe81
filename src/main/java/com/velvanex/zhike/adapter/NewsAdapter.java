/*
 * Binds news items into item_news_list rows. It picks an icon from the item's type and fills in
 * the title and content text. It also registers the row layout for both click and long-click, so
 * the owning screen's BaseQuickAdapter child listeners receive both.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.NewsEntity;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsEntity.list, BaseViewHolder> {

    public NewsAdapter(@Nullable List<NewsEntity.list> data) {
        super(R.layout.item_news_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsEntity.list item) {
        ImageView imageView = helper.getView(R.id.iv_item_news_img);
        int type = item.getType();
        // Only types 0 and 1 set an icon; any other value leaves the ImageView's current drawable
        // in place.
        if (type == 0) {
            imageView.setImageResource(R.drawable.news_icon_activity);
        } else if (type == 1) {
            imageView.setImageResource(R.drawable.news_icon_share);
        }
        String title = item.getTitle();
        // Null or empty text becomes "", so the field is cleared rather than keeping text from an
        // earlier bind of a recycled row.
        helper.setText(R.id.tv_item_news_title, TextUtils.isEmpty(title) ? "" : title);
        String content = item.getContent();
        helper.setText(R.id.tv_item_news_content, TextUtils.isEmpty(content) ? "" : content);
        helper.addOnLongClickListener(R.id.ll_item_news_layout);
        helper.addOnClickListener(R.id.ll_item_news_layout);
    }
}
