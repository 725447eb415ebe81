/*
 * Shows the second invitation poster, built from the stored avatar and nickname and a QR code
 * fetched with InvitingFriends1Fragment.loadQrcode. The inflated view and the QR Call are kept in
 * fields as in the photo poster. The view is reused across onCreateView calls, the request is sent
 * only once, and it is cancelled in onDestroy.
 */
package com.velvanex.zhike.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 邀请有奖—头像海报：头像、昵称和二维码
 */
public class InvitingFriends2Fragment extends Fragment {

    /**
     * Kept across onDestroyView so the bound view is inflated only once.
     */
    private View fragmentView;
    @BindView(R.id.iv_code)
    ImageView codeImageView;                //二维码
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;                      //头像
    @BindView(R.id.fl_container)
    RelativeLayout containerView;           //海报
    @BindView(R.id.tv_nickname)
    TextView nicknameTextView;              //昵称
    /**
     * The QR request; once it is set, a second onActivityCreated does not send it again.
     */
    private Call<ResponseBody> call;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fl_inviting_friends_2, container, false);
            ButterKnife.bind(this, fragmentView);
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both values come from the same "zhike" preferences that InformationPresenter writes
        // after a profile save or an avatar upload.
        SharedPreferences sp = getActivity().getSharedPreferences("zhike", Context.MODE_PRIVATE);
        nicknameTextView.setText(sp.getString("nickname", ""));
        // A failed avatar load shows me_icon_no_head, and Glide.with(this) ties the load to this
        // fragment's lifecycle.
        Glide.with(this).load(sp.getString("headimgurl", "")).error(R.drawable.me_icon_no_head).into(ivPhoto);
        if (call == null) call = InvitingFriends1Fragment.loadQrcode(codeImageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the kept view from its old parent so it can be added again when the view is
        // recreated.
        if (fragmentView != null) {
            ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(fragmentView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the QR callback; the cancelled failure shows no toast.
        if (call != null) call.cancel();
    }
}
