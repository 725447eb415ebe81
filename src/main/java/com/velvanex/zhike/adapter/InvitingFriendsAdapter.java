/*
 * Renders invited friends with an avatar loaded by Glide through the application context, a user
 * name and a creation-time string. Each field is written only when its value is non-empty, so an
 * empty value leaves whatever the row already showed.
 */
package com.velvanex.zhike.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.InvitingFriendsEntity;

import java.util.ArrayList;

public class InvitingFriendsAdapter extends BaseQuickAdapter<InvitingFriendsEntity.list, BaseViewHolder> {

    public InvitingFriendsAdapter(@Nullable ArrayList<InvitingFriendsEntity.list> data) {
        super(R.layout.item_list_inviting_friends, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, InvitingFriendsEntity.list item) {

        String url = item.getHeadimgurl();
        if (!TextUtils.isEmpty(url)){
            ImageView imageView = (ImageView)helper.getView(R.id.civ_item_inviting_friends_icon_head);
            Glide.with(BaseApplication.getContext()).load(url).into(imageView);
        }

        String name = item.getUsername();
        if (!TextUtils.isEmpty(name)){
            helper.setText(R.id.tv_item_inviting_friends_name,name);
        }

        String time = item.getCreatetime();
        if (!TextUtils.isEmpty(time)){
            helper.setText(R.id.tv_item_inviting_friends_time,time);
        }



    }
}
