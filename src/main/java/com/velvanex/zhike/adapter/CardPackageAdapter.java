/*
 * Shows saved bank cards with the bank name and a masked card number, and registers a long-press
 * on the whole row so the owning screen can act on the card.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.CardPackageEntity;

import java.util.ArrayList;

public class CardPackageAdapter extends BaseQuickAdapter<CardPackageEntity.list, BaseViewHolder> {

    public CardPackageAdapter(@Nullable ArrayList<CardPackageEntity.list> data) {
        super(R.layout.item_card_package_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardPackageEntity.list item) {

        String name = item.getBankname();
        String bankNum = item.getBanknum();
        if (!TextUtils.isEmpty(name))
            helper.setText(R.id.item_card_package_name,name);
        if (!TextUtils.isEmpty(bankNum)){
            StringBuilder stringBuilder = new StringBuilder();
            // Characters at indexes 4 to 16 inclusive become '*'. A 19-character number keeps its
            // first 4 and last 2 characters, with 13 stars between them. Spaces are not removed,
            // so any space in that range is starred too.
            for (int i =0;i<bankNum.length();i++){
                char itemString = bankNum.charAt(i);
                if (4 <= i && i <=16) {
                    stringBuilder.append('*');
                } else {
                    stringBuilder.append(itemString);
                }
            }
            helper.setText(R.id.item_card_package_num,stringBuilder.toString());
        }
        helper.addOnLongClickListener(R.id.item_card_package_layout);
    }
}
