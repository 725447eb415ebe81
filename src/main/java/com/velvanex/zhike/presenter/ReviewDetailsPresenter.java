/*
 * Loads one paper's review details for the hosting activity. init sets the title, reads the id
 * extra from the launching intent and requests that record. On success the response goes to
 * onText; on code "0" the screen ends with the server message. destroy clears the listener so late
 * responses are dropped.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.ReviewDetailsEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewDetailsPresenter extends BasePresenter {

	private Listener listener;

	public ReviewDetailsPresenter(AppCompatActivity activity) {
		super(activity);
		listener = (Listener) activity;
	}

	@Override
	public void init() {
		listener.setToolbar("试卷评阅");
		// A missing id extra gives 0, which is still sent.
		int id = getActivity().getIntent().getIntExtra("id", 0);
		seeTest(id);
	}

	@Override
	public void destroy() {
		finishCalls();
		listener = null;
	}

	private void seeTest(int id) {
		HashMap<String,Object>map=new HashMap<>();
		map.put("id",id);
		DescendingEncryption.init(map);
		Call<ReviewDetailsEntity> call = RetrofitHelper.getApi().seeTest(map,SystemUtils.getHeader(getActivity()));
		addCall(call);
		listener.onProgress(true);
		call.enqueue(new Callback<ReviewDetailsEntity>() {
			@Override
			public void onResponse(@NonNull Call<ReviewDetailsEntity> call, @NonNull Response<ReviewDetailsEntity> response) {
				if (null != listener) {
					listener.onProgress(false);
					ReviewDetailsEntity body = response.body();
					if (null != body) {
						String code=body.getCode();
						// Code "1" passes the whole entity to the view; "0" shows msg and finishes
						// the activity; other codes go to SystemUtils.Invalid.
						if ("1".equals(code)){
							listener.onText(body);
						}else if("0".equals(code)){
							String msg=body.getMsg();
							listener.onToast(msg);
							getActivity().finish();
						}else{
							SystemUtils.Invalid(code);
						}
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<ReviewDetailsEntity> call, @NonNull Throwable t) {
				if (null != listener) {
					listener.onProgress(false);
					listener.onToast("网络异常");
				}
			}
		});
	}

	public interface Listener {

		void setToolbar(String title);

		void onToast(String str);

		void onProgress(boolean visibility);

		void onText(ReviewDetailsEntity message);
	}
}
