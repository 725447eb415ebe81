/*
 * Loads the list of banks for the bank picker screen and passes it to the hosting activity. init
 * sets the title and requests the list. Code "1" delivers the entries through onData, while code
 * "0" shows the server message and closes the screen. destroy clears the listener so a response
 * arriving later does nothing.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.entity.SelectBankEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectBankPresenter extends BasePresenter {

	private Listener listener;

	public SelectBankPresenter(AppCompatActivity activity) {
		super(activity);
		// The activity must implement Listener, or this cast throws during construction.
		listener = (Listener) activity;
	}

	@Override
	public void init() {
		listener.setToolbar("选择银行卡所在行");
		getBank();
	}

	@Override
	public void destroy() {
		finishCalls();
		listener = null;
	}

    /*获得开户行*/

	private void getBank() {
		Call<SelectBankEntity> call = RetrofitHelper.getApi().getBank(DescendingEncryption.getDefault(),SystemUtils.getHeader(getActivity()));
		addCall(call);
		listener.onProgress(true);
		call.enqueue(new Callback<SelectBankEntity>() {
			@Override
			public void onResponse(@NonNull Call<SelectBankEntity> call, @NonNull Response<SelectBankEntity> response) {
				// Null after destroy, so progress and data updates stop once the presenter is torn
				// down.
				if (null != listener) {
					listener.onProgress(false);
					SelectBankEntity body = response.body();
					if (null != body) {
                        String code=body.getCode();
                        if ("1".equals(code)){
							ArrayList<SelectBankEntity.list> data= body.getList();
							listener.onData(data);
						}else if("0".equals(code)){
							String msg=body.getMsg();
							listener.onToast(msg);
							getActivity().finish();
						}else{
							// Unknown codes are handed to SystemUtils.Invalid; a null body only
							// hides the progress indicator.
							SystemUtils.Invalid(code);
						}
					}
				}
			}
			@Override
			public void onFailure(@NonNull Call<SelectBankEntity> call, @NonNull Throwable t) {
				if (null != listener) {
					listener.onToast("网络异常");
					listener.onProgress(false);
				}
			}
		});
	}

	public interface Listener {
        void setToolbar(String title);

		void onData(ArrayList<SelectBankEntity.list> data);

		void onProgress(boolean mFlag);

		void onToast(String str);
	}
}
