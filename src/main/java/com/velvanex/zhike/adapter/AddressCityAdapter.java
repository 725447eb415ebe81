/*
 * Lists city names in the platform's one-line list row. The text view is registered as a child
 * click target, so taps go to the adapter's child-click listener.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <p>地址选择-城市列表
 */
public class AddressCityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddressCityAdapter(@Nullable List<String> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(android.R.id.text1, item);
        // Without this, taps on the row text would not reach an item-child click listener.
        helper.addOnClickListener(android.R.id.text1);
    }
}
