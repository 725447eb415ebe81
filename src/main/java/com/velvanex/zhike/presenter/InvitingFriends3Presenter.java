/*
 * Loads two friend lists for an invite screen hosted in a fragment. init sends two requests to the
 * same friends endpoint: the list from the type 1 request goes to onPay, and the list from the
 * type 0 request goes to onFriends. The constructor casts the fragment to Listener, so the
 * fragment must implement it. Both calls are registered with addCall. destroy calls finishCalls
 * and then nulls the listener, so the null checks drop any response that arrives afterwards.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.velvanex.zhike.entity.InvitingFriendsEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Title:
 * 邀请好友
 */

public class InvitingFriends3Presenter extends BasePresenter {

    /**
     * The hosting fragment, cast to its callback interface. destroy sets it to null, and every
     * callback tests it before use.
     */
    private Listener listener;
    /**
     * Taken from the fragment's activity at construction, so the presenter must be built once the
     * fragment is attached. It is used only to build request headers.
     */
    private Context context;

    public InvitingFriends3Presenter(Fragment fragment) {
        super(fragment);
        listener = (Listener) fragment;
        context = fragment.getActivity();
    }

    /**
     * The two requests run in parallel, and their responses can arrive in either order. Each
     * request shows the progress indicator and each response hides it, so it disappears as soon as
     * the first one finishes.
     */
    @Override
    public void init() {
        //邀请已付费好友
        Pay();
        //邀请所有好友
        friends();
    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    /**
     * Requests the type 1 list. Code "1" delivers the list, "0" shows the server message, and any
     * other code goes to SystemUtils.Invalid. A null body only hides the progress indicator.
     */
    private void Pay() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        // The map is handed to DescendingEncryption.init before the call is built, so every
        // parameter must be put in first.
        DescendingEncryption.init(params);
        Call<InvitingFriendsEntity> call = RetrofitHelper.getApi().friends(params, SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<InvitingFriendsEntity>() {
            @Override
            public void onResponse(@NonNull Call<InvitingFriendsEntity> call, @NonNull Response<InvitingFriendsEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    InvitingFriendsEntity entity = response.body();
                    if (entity != null) {
                        String code = entity.getCode();
                        if ("1".equals(code)) {
                            ArrayList<InvitingFriendsEntity.list> data = entity.getList();
                            listener.onPay(data);
                        } else if ("0".equals(code)) {
                            String msg = entity.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<InvitingFriendsEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    /**
     * Same flow as Pay, but with type 0 and reporting to onFriends instead of onPay.
     */
    private void friends() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 0);
        DescendingEncryption.init(params);
        Call<InvitingFriendsEntity> call = RetrofitHelper.getApi().friends(params, SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<InvitingFriendsEntity>() {
            @Override
            public void onResponse(@NonNull Call<InvitingFriendsEntity> call, @NonNull Response<InvitingFriendsEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    InvitingFriendsEntity entity = response.body();
                    if (entity != null) {
                        String code = entity.getCode();
                        if ("1".equals(code)) {
                            ArrayList<InvitingFriendsEntity.list> data = entity.getList();
                            listener.onFriends(data);
                        } else if ("0".equals(code)) {
                            String msg = entity.getMsg();
                            listener.onToast(msg);
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<InvitingFriendsEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    public interface Listener {
        void onProgress(boolean is);

        void onToast(String msg);

        void onPay(ArrayList<InvitingFriendsEntity.list> list);

        void onFriends(ArrayList<InvitingFriendsEntity.list> list);
    }
}
