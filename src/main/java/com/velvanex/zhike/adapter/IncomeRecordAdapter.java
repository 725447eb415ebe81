/*
 * Renders income records with a formatted creation time, the price prefixed with "￥" and a details
 * line. The details line is also filled from getPrice, and only when that value is non-empty.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.ExtractRecordEntity;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;

public class IncomeRecordAdapter extends BaseQuickAdapter<ExtractRecordEntity.list, BaseViewHolder> {
    public IncomeRecordAdapter(@Nullable ArrayList<ExtractRecordEntity.list> extractRecordEntity) {
        super(R.layout.item_income_record_list, extractRecordEntity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtractRecordEntity.list item) {

        // The int createTime is formatted by SystemUtils.TheDateWhen, as in ExtractRecordAdapter.
        int time = item.getCreateTime();
        helper.setText(R.id.tv_item_income_record_time,SystemUtils.TheDateWhen(time)+"");


        TextView money = (TextView)helper.getView(R.id.tv_item_income_record_money);
        String Price = item.getPrice();
        money.setText("￥"+ Price);


        String content = item.getPrice();
        if (!TextUtils.isEmpty(content))
        helper.setText(R.id.tv_item_income_record_details,content+"");

    }
}
