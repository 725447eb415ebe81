/*
 * Drives the settings screen through the hosting activity, which must implement Listener. init
 * sets the toolbar title and the agreement view. signOut posts the sign-out request and tells the
 * activity to sign out once a parseable JSON reply arrives. isUpdate queries the version service
 * in one of two modes: a full update check with a progress indicator and dispatch on the reply
 * code, or a quiet lookup that only reports the version string. Each call is passed to addCall.
 * Each callback first checks listener, which destroy clears after finishCalls, so replies that
 * arrive after teardown are dropped.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.VersionEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingPresenter extends BasePresenter {

    private Listener listener;
    private Context context;

    public interface Listener {

        void setToolBar(String s);

        void setAgreement();

        void onProgress(boolean show);

        void onToast(String s);

        void signOut();

        void showUpdateDialog(VersionEntity version);

        void onVersion(String version);

    }

    public SettingPresenter(AppCompatActivity activity) {
        super(activity);
        // The cast throws ClassCastException at construction if the activity does not implement
        // Listener.
        listener = (Listener) activity;
        // Kept for building the request header in signOut.
        this.context = activity;
    }

    @Override
    public void init() {
        listener.setToolBar("设置");
        listener.setAgreement();
    }

    //退出登录
    public void signOut() {
        Call<ResponseBody> call = RetrofitHelper.getApi().signOut(
                DescendingEncryption.getDefault(),
                SystemUtils.getHeader(context));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,
                                   @NonNull Response<ResponseBody> response) {
                // A null listener means destroy has run, so the reply is ignored, progress
                // included.
                if (listener != null) {
                    listener.onProgress(false);
                    // Retrofit leaves body null for non-2xx responses, and then neither sign-out
                    // nor a message reaches the activity.
                    ResponseBody body = response.body();
                    if (body!=null) {
                        try {
                            // listener.signOut runs only when the body parses as JSON and holds
                            // both "code" and "msg", whatever their values. Otherwise getString
                            // throws, the exception is printed, and the user stays signed in.
                            JSONObject object=new JSONObject(body.string());
                            String code = object.getString("code");
                            String msg=object.getString("msg");
                            listener.signOut();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call,
                                  @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    //版本更新
    public void isUpdate(final boolean onlyVersion) {
        Call<VersionEntity> call = RetrofitHelper.getApi().
                version(DescendingEncryption.getDefault(), SystemUtils.isUpdate(getActivity()));
        addCall(call);
        if (!onlyVersion) {
            listener.onProgress(true);
        }
        call.enqueue(new Callback<VersionEntity>() {
            @Override
            public void onResponse(@NonNull Call<VersionEntity> call,
                                   @NonNull Response<VersionEntity> response) {
                if (listener != null) {
                    if (!onlyVersion) {
                        listener.onProgress(false);
                        VersionEntity body = response.body();
                        if (body != null) {
                            String code = body.getCode();
                            String msg = body.getMsg();
                            // Code "1" opens the update dialog with the whole entity, "2" only
                            // toasts msg, and "0" toasts msg and closes the activity. Any other
                            // code, for example "3", goes to SystemUtils.Invalid.
                            if ("1".equals(code)) {
                                listener.showUpdateDialog(body);
                            }else if ("2".equals(code)){
                                listener.onToast(msg);
                            } else if ("0".equals(code)) {
                                listener.onToast(msg);
                                getActivity().finish();
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        }
                    }else {
                        VersionEntity body=response.body();
                        if (body!=null){
                            // In quiet mode the code is not checked: the version is shown whenever
                            // the entity carries a list.
                            VersionEntity.list list=body.getList();
                            if (list!=null){
                                listener.onVersion(list.getVersion());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<VersionEntity> call,
                                  @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Calls are finished first. Any callback that still runs sees a null listener and returns.
        finishCalls();
        listener=null;
    }
}
