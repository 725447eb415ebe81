/*
 * Loads the user's wrong-answer summary for one subject and shows it as a header view above a list
 * of chapters. init reads the subject id from the launching Intent and calls setData. setData
 * sends the request and, on success, drops chapters with no errors and fills the header view,
 * which is created only when first needed. It then either creates the adapter or, on later loads,
 * swaps in new data. The host activity must implement Listener, which handles every UI change;
 * destroy clears it so callbacks arriving afterwards do nothing.
 */
package com.velvanex.zhike.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvanex.zhike.R;
import com.velvanex.zhike.entity.MyErrQuestEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MistakesPresenter extends BasePresenter {

    private View headView;
    private Listener listener;
    /**
     * Created on the first successful load and reused afterwards, so later loads only replace its
     * data and the header is added just once.
     */
    private MistakesAdapter adapter;

    /**
     * Subject id from the launching Intent, or -1 when the extra is missing; that -1 is still sent
     * as the request's subjectid.
     */
    private int subId;

    public MistakesPresenter(AppCompatActivity activity) {
        super(activity);
        // The cast throws ClassCastException unless the activity implements Listener.
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        listener.onToolbar("我的错题");
        Intent intent = getActivity().getIntent();
        // With no Intent nothing is requested and subId stays 0.
        if (intent != null) {
            subId = intent.getIntExtra("subId", -1);
            setData(subId);
        }
    }

    public int getSubId() {
        return subId;
    }

    public void setData(int subId) {
        // Content stays hidden while loading and is shown again only after a code 1 response with
        // a non-null list; on code 0, other codes or a network failure it stays hidden.
        listener.onContentViewVisibility(false);
        listener.onProgress(true);
        Map<String, Object> map = new HashMap<>();
        map.put("subjectid", subId);
        // DescendingEncryption.init is applied to the parameter map before the map is passed to
        // the request.
        DescendingEncryption.init(map);
        Call<MyErrQuestEntity> call = RetrofitHelper.getApi().getErrQuest(map, SystemUtils.getHeader(getActivity()));
        // The call is handed to addCall so destroy's finishCalls can reach it; the listener null
        // check in both callbacks makes responses after destroy do nothing.
        addCall(call);
        call.enqueue(new Callback<MyErrQuestEntity>() {
            @Override
            public void onResponse(@NonNull Call<MyErrQuestEntity> call, @NonNull Response<MyErrQuestEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    MyErrQuestEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        if ("1".equals(code)) {
                            MyErrQuestEntity.list errQuest = body.getList();
                            if (errQuest != null) {
                                List<MyErrQuestEntity.list.chapterList> chapterList = errQuest.getChapterList();
                                // Filtering runs before setHeadView, so a subject whose chapters
                                // all have zero errors is treated as having no data.
                                removeEmpty(chapterList);
                                setHeadView(errQuest);
                                if (adapter == null) {
                                    adapter = new MistakesAdapter(chapterList);
                                    adapter.addHeaderView(headView);
                                    listener.onAdapter(adapter);
                                } else {
                                    // setNewData replaces the list while the header added when the
                                    // adapter was created stays in place.
                                    adapter.setNewData(chapterList);
                                }
                                listener.onContentViewVisibility(true);
                            }
                        } else if ("0".equals(code)) {
                            listener.onToast(body.getMsg());
                        } else {
                            // Any code other than 1 or 0 is passed to SystemUtils.Invalid.
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyErrQuestEntity> call, @NonNull Throwable t) {
                if(listener != null) {
                    listener.onProgress(false);
                    listener.onToast("网络异常");
                }
            }
        });
    }

    //添加头布局
    private void setHeadView(MyErrQuestEntity.list errQuest) {
        if (errQuest == null) {
            return;
        }
        if(headView == null) {
            headView = createView();
        }
        //总错误数
        int errorNumber = errQuest.getAllErronNum();
        String errorMaxName = errQuest.getErrorMaxName();
        ((TextView) headView.findViewById(R.id.tv_my_mistakes_head_error_number))
                .setText(String.valueOf(errorNumber));
        String s = errorMaxName + "一片惨淡，要多多练习~";
        ((TextView) headView.findViewById(R.id.tv_my_mistakes_head_error_name))
                .setText(s);
        List<MyErrQuestEntity.list.chapterList> chapterList = errQuest.getChapterList();
        // Example: if getAllErronNum gives 5 but every chapter had errorNum 0, removeEmpty has
        // left the list empty. This branch then shows the no-data view and hides the name text
        // with INVISIBLE, so its space stays reserved. It also overwrites the count with "0".
        if(chapterList == null || chapterList.isEmpty()) {
            listener.onVisibilityNoData(true);
            headView.findViewById(R.id.tv_my_mistakes_head_error_name).setVisibility(View.INVISIBLE);
            ((TextView) headView.findViewById(R.id.tv_my_mistakes_head_error_number)).setText("0");
        } else {
            listener.onVisibilityNoData(false);
            headView.findViewById(R.id.tv_my_mistakes_head_error_name).setVisibility(View.VISIBLE);
        }
    }

    //创建头布局
    private View createView() {
        View headView = LayoutInflater.from(getActivity())
                .inflate(R.layout.my_mistakes_recycle_head, new FrameLayout(getActivity()), false);
        return headView;

    }

    //删除错题数为0的章节
    private void removeEmpty(List<MyErrQuestEntity.list.chapterList> chapterList) {
        if (chapterList == null || chapterList.isEmpty()) {
            return;
        }
        Iterator<MyErrQuestEntity.list.chapterList> iterator =
                chapterList.iterator();
        while (iterator.hasNext()) {
            MyErrQuestEntity.list.chapterList next = iterator.next();
            int errorNum = next.getErrorNum();
            if (errorNum == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public void destroy() {
        finishCalls();
        adapter = null;
        listener = null;
    }

    public interface Listener {
        void onToolbar(String title);
        void onProgress(boolean isShow);
        void onToast(String text);
        void onAdapter(MistakesAdapter mistakesAdapter);
        void onContentViewVisibility(boolean isVisible);
        void onVisibilityNoData(boolean isVisible);
    }

    public class MistakesAdapter extends BaseQuickAdapter<MyErrQuestEntity.list.chapterList, BaseViewHolder> {

        MistakesAdapter(@Nullable List<MyErrQuestEntity.list.chapterList> data) {
            super(R.layout.my_mistakes_recycle_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyErrQuestEntity.list.chapterList item) {
            // Registers the item's root view for the adapter's child-click callback, so taps reach
            // whatever child-click handler is set on the adapter.
            helper.addOnClickListener(R.id.ll_mistakes_recycle_item);
            helper.setText(R.id.tv_mistakes_recycle_item_name, item.getName());
            helper.setText(R.id.tv_mistakes_recycle_item_number, String.valueOf(item.getErrorNum()));
        }
    }

}
