/*
 * Renders withdrawal records with a formatted time, a status label and an amount.
 * SystemUtils.TheDateWhen turns the int createTime into display text. Status code 0 shows "提现中"
 * and 3 shows "提现失败", each recolouring both the label and the amount. Codes 1 and 2 set the
 * label text and put back the layout's own colours of both, kept in each view's tag. The amount
 * is always prefixed with "￥".
 */
package com.velvanex.zhike.adapter;

import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.ExtractRecordEntity;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;

public class ExtractRecordAdapter extends BaseQuickAdapter<ExtractRecordEntity.list, BaseViewHolder> {
    public ExtractRecordAdapter(@Nullable ArrayList<ExtractRecordEntity.list> extractRecordEntity) {
        super(R.layout.item_exercises_record_list, extractRecordEntity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExtractRecordEntity.list item) {

        //时间
        int time = item.getCreateTime();
        helper.setText(R.id.tv_item_exercises_record_time,SystemUtils.TheDateWhen(time)+"");
        //状态 金额
        int start = item.getStatus();
        TextView state = (TextView)helper.getView(R.id.tv_item_exercises_record_state);
        TextView money = (TextView)helper.getView(R.id.tv_item_exercises_record_money);
        if (state.getTag(R.id.tv_item_exercises_record_state) == null) {
            state.setTag(R.id.tv_item_exercises_record_state, state.getTextColors());
            money.setTag(R.id.tv_item_exercises_record_money, money.getTextColors());
        }
        // Only codes 0 to 3 are handled; any other status leaves the label as it was.
        switch (start) {
            case 0:
                state.setText("提现中");
                state.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
                money.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
                break;
            case 1:
                state.setText("已审核");
                state.setTextColor((ColorStateList) state.getTag(R.id.tv_item_exercises_record_state));
                money.setTextColor((ColorStateList) money.getTag(R.id.tv_item_exercises_record_money));
                break;
            case 2:
                state.setText("已提现");
                state.setTextColor((ColorStateList) state.getTag(R.id.tv_item_exercises_record_state));
                money.setTextColor((ColorStateList) money.getTag(R.id.tv_item_exercises_record_money));
                break;
            case 3:
                state.setText("提现失败");
                state.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_gules));
                money.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_gules));
                break;

        }
        // The price string is shown as it is, with no number formatting: "12.50" shows as
        // "￥12.50".
        String Price = item.getPrice();
        money.setText("￥"+ Price);

    }
}
