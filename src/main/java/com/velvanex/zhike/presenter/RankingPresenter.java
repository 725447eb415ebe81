/*
 * Fetches a QR code URL for the ranking screen and hands it to the hosting activity. init sets the
 * title and starts the request. The response either yields list.qrcode through onUrl or a message
 * to show. destroy clears the listener so late callbacks are ignored.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingPresenter extends BasePresenter {
	
	private Listener listener;

	public RankingPresenter(AppCompatActivity activity) {
		super(activity);
		// The activity must implement Listener, or this cast throws during construction.
		listener = (Listener) activity;
	}

	@Override
	public void init() {
        listener.setToolbar("排名");
		getQrcode();
	}

	@Override
	public void destroy() {
		finishCalls();
		listener = null;
	}

	private void getQrcode() {
		Call<ResponseBody> call = RetrofitHelper.getApi().getQrcode(DescendingEncryption.getDefault(),SystemUtils.getHeader(getActivity()));
		addCall(call);
		listener.onProgress(true);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				// Skipped after destroy, when listener is null.
				if (null != listener) {
					listener.onProgress(false);
					ResponseBody body = response.body();
					if (null != body) {
						try{
							JSONObject object = new JSONObject(body.string());
							String code = object.getString("code");
							// Code "1" reads the URL from the nested list object; "0" shows the
							// server's msg; other codes go to SystemUtils.Invalid. JSON errors are
							// only printed.
							if ("1".equals(code)) {
								JSONObject object1 = object.getJSONObject("list");
								String url = object1.getString("qrcode");
								listener.onUrl(url);
							}else if("0".equals(code)){
								String msg = object.getString("msg");
								listener.onToast(msg);
							}else{
								SystemUtils.Invalid(code);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
				if (null != listener) {
					listener.onToast("网络异常");
					listener.onProgress(false);
				}
			}
		});
		
	}
	
	public interface Listener {
        void setToolbar(String str);

		void onUrl(String url);

		void onToast(String str);

		void onProgress(boolean visibility);
	}
	

}
