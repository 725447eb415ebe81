/*
 * Loads the task screen hosted in a fragment. init requests the purchased subjects with getBuys
 * and shows the stored nickname. A successful reply keeps the subject list and loads the task for
 * the subject named in MyConstants.subjectName, mapped to a fixed subId. onDialog later lists
 * those subjects, and a pick calls getTask again with the chosen subId.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.TaskBuysEntity;
import com.velvanex.zhike.entity.TaskEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskPresenter extends BasePresenter{

    private Listener listener;
    /**
     * Set at the start of each getTask, before the reply arrives, so it holds the last requested
     * id even if that request fails.
     */
    public int subId = 0;
    /**
     * Null until getBuys succeeds, so onDialog does nothing before then.
     */
    private ArrayList<TaskBuysEntity.list> list;
    private Context context;
    private SharedPreferences sp;

    public interface Listener{

        void onProgress(boolean show);

        void onText(TaskEntity task);

        void onToast(String s);

        void onClickable(String s, boolean b);

        void onView();

        void onSubjectName(String s);

        void onName(String s);

    }

    public TaskPresenter(Fragment fragment) {
        super(fragment);
        listener= (Listener) fragment;
        // getActivity returns null for a detached fragment, which would make the next line throw,
        // so the fragment must be attached.
        context=fragment.getActivity();
        sp=context.getSharedPreferences("zhike", Context.MODE_PRIVATE);
    }

    @Override
    public void init() {
        getBuys();
        // Falls back to an empty name when none is stored.
        String nickName=sp.getString("nickname","");
        listener.onName(nickName);
    }

    @Override
    public void destroy() {

    }

    /**
     * The subId map passes through DescendingEncryption.init before the request is built. Code "1"
     * hands the entity to onText and "0" toasts msg; other codes go to SystemUtils.Invalid. A
     * failure toast appends the throwable's message.
     */
    private void getTask(final int subId) {
        this.subId = subId;
        Map<String,Object> map=new HashMap<>();
        map.put("subId",subId);
        DescendingEncryption.init(map);
        Call<TaskEntity> call=RetrofitHelper.getApi().getTask(
                map,
                SystemUtils.getHeader(context));
        listener.onProgress(true);
        call.enqueue(new Callback<TaskEntity>() {
            @Override
            public void onResponse(@NonNull Call<TaskEntity> call,
                                   @NonNull Response<TaskEntity> response) {
                if (listener!=null){
                    listener.onProgress(false);
                    TaskEntity entity =response.body();
                    if (entity!=null){
                        String code = entity.getCode();
                        if ("1".equals(code)) {
                            listener.onText(entity);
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
            public void onFailure(@NonNull Call<TaskEntity> call,
                                  @NonNull Throwable t) {
                if (listener!=null){
                    listener.onToast("网络异常"+t.getMessage());
                    listener.onProgress(false);
                }
            }
        });
    }

    private void getBuys() {
        Call<TaskBuysEntity> call = RetrofitHelper.getApi().getBuys(
                DescendingEncryption.getDefault(),
                SystemUtils.getHeader(context));
        listener.onProgress(true);
        call.enqueue(new Callback<TaskBuysEntity>() {
            @Override
            public void onResponse(@NonNull Call<TaskBuysEntity> call,
                                   @NonNull Response<TaskBuysEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    TaskBuysEntity entity = response.body();
                    if (entity != null) {
                        String code = entity.getCode();
                        if ("1".equals(code)) {
                            list = entity.getList();
                            // Names map to subIds: 英语 to 1, 数学 to 2, 逻辑 to 6, 写作 to 64. Any other
                            // name requests no task, and progress is already hidden.
                            if ("英语".equals(MyConstants.subjectName)) {
                                getTask(1);
                            } else if ("数学".equals(MyConstants.subjectName)) {
                                getTask(2);
                            } else if ("逻辑".equals(MyConstants.subjectName)) {
                                getTask(6);
                            } else if ("写作".equals(MyConstants.subjectName)) {
                                getTask(64);
                            }
                        } else if ("0".equals(code)) {
                            // Codes "0" and "2" toast msg, pass "无" with false to onClickable and
                            // call onView. A null body does the same without a toast.
                            String msg = entity.getMsg();
                            listener.onToast(msg);
                            listener.onClickable("无",false);
                            listener.onView();
                        } else if ("2".equals(code)) {
                            listener.onToast(entity.getMsg());
                            listener.onClickable("无",false);
                            listener.onView();
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    } else {
                        listener.onClickable("无",false);
                        listener.onView();
                    }
                } else {
                    listener.onClickable("无",false);
                    listener.onView();
                }
            }

            @Override
            public void onFailure(@NonNull Call<TaskBuysEntity> call,
                                  @NonNull Throwable t) {
                if (listener!=null){
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    /**
     * Names are copied in list order, so the clicked index i points back to the same list entry
     * for its subId. An empty list shows a dialog with no items.
     */
    public void onDialog(){
        if (list!=null){
            final String[] strings=new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                strings[i]=list.get(i).getName();
            }

            new AlertDialog.Builder(context)
                    .setItems(strings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (listener!=null){
                                int subId=list.get(i).getSubId();
                                listener.onSubjectName(strings[i]);
                                getTask(subId);
                            }
                        }
                    })
                    .show();
        }
    }
}
