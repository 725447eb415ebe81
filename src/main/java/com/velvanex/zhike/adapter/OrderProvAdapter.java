/*
 * Binds each purchased plan of an order into the item_programme_yes_buy_list row layout, which the
 * purchased-programme adapter also uses. convert sets the subject title and picks a rounded
 * background drawable by subject name. It then shows the target name when present and the price
 * prefixed with a yuan sign.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.OrderEntity;

import java.util.ArrayList;

public class OrderProvAdapter  extends BaseQuickAdapter<OrderEntity.list.plans, BaseViewHolder> {

    public OrderProvAdapter(@Nullable ArrayList<OrderEntity.list.plans> data) {
        super(R.layout.item_programme_yes_buy_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity.list.plans item) {
        String subject = item.getName();
        TextView name = helper.getView(R.id.tv_item_programme_yes_buy_title);
        LinearLayout linearLayout = helper.getView(R.id.ll_item_programme_yes_buy_layout);
        if (!TextUtils.isEmpty(subject)) {
            name.setText(subject);
            // Four exact subject names each select a background drawable. The text must match
            // character for character; any other name leaves the background unchanged here.
            switch (subject) {
                case  "逻辑":
                    linearLayout.setBackgroundResource(R.drawable.programme_logic_back_btn_fillet);
                    break;
                case "写作":
                    linearLayout.setBackgroundResource(R.drawable.programme_writing_back_btn_fillet);
                    break;
                case "英语":
                    linearLayout.setBackgroundResource(R.drawable.programme_english_back_btn_fillet);
                    break;
                case "数学":
                    linearLayout.setBackgroundResource(R.drawable.programme_math_back_btn_fillet);
                    break;
            }
        }

        String targetName = item.getTargetName();
        if (!TextUtils.isEmpty(targetName)) helper.setText(R.id.tv_item_programme_yes_buy_rank, targetName);

        TextView money = helper.getView(R.id.tv_item_programme_yes_buy_money);
        // getPrice is concatenated as it is, so a price of 199 displays as "￥199".
        money.setText("￥" + item.getPrice());
    }
}
