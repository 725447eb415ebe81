/*
 * Binds selectable bank entries into item_select_bank_list rows. Each row's thumbnail is loaded
 * with Glide, and the item's checked flag is mirrored into a CheckBox whose clicks reach the
 * owning screen through the child click listener.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.SelectBankEntity;

import java.util.ArrayList;

public class SelectBankAdapter extends BaseQuickAdapter<SelectBankEntity.list, BaseViewHolder> {

    public SelectBankAdapter(@Nullable ArrayList<SelectBankEntity.list> data) {
        super(R.layout.item_select_bank_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectBankEntity.list item) {
        ImageView imageView = helper.getView(R.id.iv_item_select_bank_img);
        // The image address is the thumb path appended to a base read from the "zhike.server"
        // system property, with a built-in default when that property is unset.
        Glide.with(BaseApplication.getContext()).load(System.getProperty("zhike.server", "http://www.img-host.example") + item.getThumb()).into(imageView);
        CheckBox checkBox = helper.getView(R.id.cb_item_select_bank_box);
        // The box is set from the item on every bind, so a state change must be stored in the item
        // to survive rebinding.
        checkBox.setChecked(item.isCb());
        helper.addOnClickListener(R.id.cb_item_select_bank_box);
    }
}
