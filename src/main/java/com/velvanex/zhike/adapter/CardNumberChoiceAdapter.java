/*
 * Lists bank cards for picking, each labelled with the bank name and the last four digits of the
 * card number in full-width parentheses. The select checkbox is registered as a child click so
 * that the owning screen receives the choice.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.CardPackageEntity;

import java.util.ArrayList;

public class CardNumberChoiceAdapter extends BaseQuickAdapter<CardPackageEntity.list, BaseViewHolder> {

    public CardNumberChoiceAdapter(@Nullable ArrayList<CardPackageEntity.list> data) {
        super(R.layout.item_card_number_choice_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardPackageEntity.list item) {

        String title = item.getBankname();
        String num = item.getBanknum();
        // The title is set only when both name and number are present; otherwise the row keeps
        // whatever text it had.
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(num)){
            // Spaces are stripped first so the last four characters are digits: "6222 0000 1234"
            // becomes "622200001234", then "1234", then "Name（1234）".
            num = num.replaceAll(" ","");
            String cardNum = num.substring(num.length()-4, num.length());
            String cardTitle = title+"（"+cardNum+"）";
            helper.setText(R.id.tv_item_card_number_choice_title,cardTitle);
        }
        helper.addOnClickListener(R.id.cb_item_card_number_choice_select);

    }
}
