/*
 * Renders subject rows with a title, a mastery count and a mastery rate. When status is 0, which
 * is treated as not bought, the count and rate show "——" and the link text becomes "未购方案 >>". The
 * link is always registered as a child click.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.HomeRankingEntity;

import java.util.List;

public class HomeRankingAdapter extends BaseQuickAdapter<HomeRankingEntity.list, BaseViewHolder> {

    public HomeRankingAdapter(@Nullable List<HomeRankingEntity.list> data) {
        super(R.layout.item_home_subject_details, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRankingEntity.list item) {

        String title = item.getName();
        if (!TextUtils.isEmpty(title)){
            helper.setText(R.id.tv_item_home_subject_details_title,title+"");
        }

        // getMasteryNum is cast to Integer, so it must hold an Integer; it is shown only when
        // status is not 0.
        int ranking = (Integer) item.getMasteryNum();
        int isBuy = item.getStatus();
        String resultBuy = "——";
        helper.setText(R.id.tv_item_home_subject_details_ranking,isBuy==0? resultBuy: Integer.toString(ranking));

        String rate =  item.getMasteryRate();
        // The rate is written only when non-empty, so in the unbought case with an empty rate, no
        // dashes are written either.
        if (!TextUtils.isEmpty(rate))
        helper.setText(R.id.tv_item_home_subject_details_rate,isBuy==0 ? resultBuy:rate);

        if (isBuy==0){
            helper.setText(R.id.tv_item_home_subject_details_see,"未购方案 >>");
        }

        helper.addOnClickListener(R.id.tv_item_home_subject_details_see);

    }
}
