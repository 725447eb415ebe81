/*
 * Lists province names in the platform's one-line list row. The text view is registered as a child
 * click target, so taps go to the adapter's child-click listener.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <p>地址选择-省份列表
 */
public class AddressProvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddressProvAdapter(@Nullable List<String> data) {
        super(android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(android.R.id.text1, item);
        helper.addOnClickListener(android.R.id.text1);
    }
}
