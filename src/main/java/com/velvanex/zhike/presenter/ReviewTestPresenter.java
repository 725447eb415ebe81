/*
 * Fetches the list from the reviewTest endpoint for a fragment and reports either the entries or
 * an empty state. The fragment must implement Listener, and its activity is kept as context for
 * building the request header. init starts the one request; destroy clears the listener so any
 * response arriving later is ignored.
 */
package com.velvanex.zhike.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.velvanex.zhike.entity.ReviewEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewTestPresenter extends BasePresenter {

	private Listener listener;
	/**
	 * Taken once from fragment.getActivity() in the constructor, so the fragment should be
	 * attached when this presenter is built.
	 */
	Context context;

	public ReviewTestPresenter(Fragment fragment) {
		super(fragment);
		listener = (Listener) fragment;
		context=fragment.getActivity();
	}

	@Override
	public void init() {
		reviewTest();
	}

	@Override
	public void destroy() {
		finishCalls();
		listener = null;
	}

	private void reviewTest() {
		Call<ReviewEntity> call = RetrofitHelper.getApi().reviewTest(DescendingEncryption.getDefault(),SystemUtils.getHeader(context));
		addCall(call);
		listener.onProgress(true);
		call.enqueue(new Callback<ReviewEntity>() {
			@Override
			public void onResponse(@NonNull Call<ReviewEntity> call, @NonNull Response<ReviewEntity> response) {
				if (null != listener) {
					listener.onProgress(false);
					ReviewEntity body = response.body();
					if (null != body) {
						String code=body.getCode();
						// Only "1" delivers entries; "0" and "2" both lead to noData, and other
						// codes are passed to SystemUtils.Invalid.
						if ("1".equals(code)){
							ArrayList<ReviewEntity.list> data=body.getList();
							listener.onData(data);
						}else if("0".equals(code)){
							listener.noData();
						}else if ("2".equals(code)){
							listener.noData();
						}else{
							SystemUtils.Invalid(code);
						}
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<ReviewEntity> call, @NonNull Throwable t) {
				if (null != listener) {
					listener.onToast("网络异常");
					listener.onProgress(false);
				}
			}
		});
	}

	public interface Listener {

		void onToast(String str);

		void onProgress(boolean visibility);

		void onData(ArrayList<ReviewEntity.list> data);

		void noData();
	}
}
