/*
 * Loads either the paged message list or the unread list, deletes single messages and reloads
 * afterwards. news(int) records in the news field which list is shown, and deletes reads that
 * field to reload the same kind of list after a successful delete. Both loaders share one response
 * scheme: code 1 passes the list to the listener, and 2 goes to pay(). Code 0 shows the server
 * message and calls layout, and other codes go to SystemUtils.Invalid. The host activity must
 * implement Listener, and destroy clears it so late callbacks are ignored.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.NewsEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//消息中心
public class NewsPresenter extends BasePresenter {
    private Listener listener;
    /**
     * Which list is shown: 1 means unread, any other value means the paged list. It stays 0 until
     * news(int) is called, so a delete before that reloads the paged list.
     */
    private int news;

    public NewsPresenter(AppCompatActivity activity) {
        super(activity);
        listener = (Listener) activity;
    }

    @Override
    public void init() {
        // Nothing is fetched here; messages load only when news(int) or getNews is called.
        listener.setToolbar("消息中心");

    }

    @Override
    public void destroy() {
        finishCalls();
        listener = null;
    }

    //获取消息
    public void getNews(int page, int pageNum) {
        // page and pageNum are sent unchanged in the parameter map; reloads started from this
        // class always ask for page 1 with 10 items.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageNum", pageNum);
        DescendingEncryption.init(map);
        Call<NewsEntity> call = RetrofitHelper.getApi().getNews(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<NewsEntity>() {
            @Override
            public void onResponse(@NonNull Call<NewsEntity> call, @NonNull Response<NewsEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    NewsEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        if ("1".equals(code)) {
                            ArrayList<NewsEntity.list> list = body.getList();
                            // The list is passed as received, even when it is null.
                            listener.News(list);
                        } else if ("2".equals(code)) {
                            pay();
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                            listener.layout();
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewsEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }
    //获取未读消息
    private void getUnReadList(){
        // No page parameters are sent; DescendingEncryption.getDefault() is used as the request's
        // parameters.
        Call<NewsEntity> call = RetrofitHelper.getApi().getUnReadList(DescendingEncryption.getDefault(),SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<NewsEntity>() {
            @Override
            public void onResponse(@NonNull Call<NewsEntity> call, @NonNull Response<NewsEntity> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    NewsEntity body = response.body();
                    if (body != null) {
                        String code = body.getCode();
                        if ("1".equals(code)) {
                            ArrayList<NewsEntity.list> list = body.getList();
                            listener.News(list);
                        } else if ("2".equals(code)) {
                            pay();
                        } else if ("0".equals(code)) {
                            String msg = body.getMsg();
                            listener.onToast(msg);
                            listener.layout();
                        } else {
                            SystemUtils.Invalid(code);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewsEntity> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }

    //返回码为2时的处理
    private void pay() {
        // Example: if num() returns 0 after loadMore(), layout() is called; with a nonzero count
        // it is not.
        listener.loadMore();
        int i = listener.num();
        if (i == 0) {
            listener.layout();
        }
    }

    //删除单个消息
    public void deletes(int mid) {
        HashMap<String, Object> map = new HashMap<>();
        // The id is sent as a string, unlike page and pageNum, which go in as integers.
        map.put("mid", mid + "");
        DescendingEncryption.init(map);
        Call<ResponseBody> call = RetrofitHelper.getApi().deletesNews(map, SystemUtils.getHeader(getActivity()));
        addCall(call);
        listener.onProgress(true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (listener != null) {
                    listener.onProgress(false);
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // The raw body is parsed here instead of mapped to an entity. A read
                            // error or a missing code or msg key throws and lands in the catch
                            // below, after progress has already been hidden.
                            JSONObject jsonObject = new JSONObject(body.string());
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                // allList is called before the reload is enqueued. The success
                                // toast appears right after enqueuing, before the reloaded list
                                // arrives.
                                listener.allList();
                                //刷新
                                if(news == 1 ){
                                    getUnReadList();
                                }else{
                                    getNews(1, 10);
                                }
                                listener.onToast("删除成功");
                            } else if ("0".equals(code)) {
                                String msg = jsonObject.getString("msg");
                                listener.onToast(msg);
                            } else {
                                SystemUtils.Invalid(code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (listener != null) {
                    listener.onToast("网络异常");
                    listener.onProgress(false);
                }
            }
        });
    }
    //设置消息类型并加载，1为未读消息
    public void news(int news){
        // Stored before loading so a later delete reloads the same kind of list.
        this.news = news;
        if(news == 1){
            getUnReadList();
        }else{
            getNews(1, 10);
        }
    }

    public interface Listener {
        void setToolbar(String title);

        void onProgress(boolean isShow);

        void onToast(String msg);

        void layout();

        int num();

        void loadMore();

        void News(ArrayList<NewsEntity.list> list);

        void allList();
    }

}
