/*
 * Validates registration input, sends it to the server and reports the outcome to the hosting
 * activity. Register runs its checks in order and stops at the first failure with a toast, so only
 * input that passes every check reaches the request. On success the view receives the mobile and
 * password through setResultData. destroy clears the listener so a response after that point is
 * dropped.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velvanex.zhike.entity.RegisterEntity;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.PasswordFormat;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterPresenter extends BasePresenter {

	private Listener listener;

	public RegisterPresenter(AppCompatActivity activity) {
		super(activity);
		listener = (Listener) activity;
	}

	@Override
	public void init() {
		listener.setToolbar("注册");
	}

	@Override
	public void destroy() {
		finishCalls();
		listener = null;
	}

	/*注册*/
	public void Register(final String mobile, final String password, String pwd, String code) {
		if (TextUtils.isEmpty(mobile)) {
			listener.onToast("请输入手机号");
			return;
		}
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(pwd)) {
			listener.onToast("请输入密码");
			return;
		}
		// Once the two entries are known to be equal, the next check bounds both. Length must be 8
		// to 16, so a length of 8 passes and 17 fails.
		if (!password.equals(pwd)) {
			listener.onToast("密码不相同");
			return;
		}

		if (password.length() < 8 || pwd.length() > 16) {
			listener.onToast("密码长度不能低于8位数,或者大于16位数");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			listener.onToast("请输入验证码");
			return;
		}
		if (!PasswordFormat.pwdMatch(password)){
			listener.onToast("密码必须字母+数字");
			return;
		}
		// The code is sent as an int, so "0123" is sent as 123. A non-numeric code stops here with
		// a toast.
		int YZM = 0;
		try {
			YZM = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			listener.onToast("验证码格式不正确");
			return;
		}

		HashMap<String, Object> map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("pwd", password);
		map.put("code", YZM);

		DescendingEncryption.init(map);


		Call<RegisterEntity> call = RetrofitHelper.getApi().Register(map);
		addCall(call);
		listener.onProgress(true);
		call.enqueue(new Callback<RegisterEntity>() {
			@Override
			public void onResponse(@NonNull Call<RegisterEntity> call, @NonNull Response<RegisterEntity> response) {
				if (null != listener) {
					listener.onProgress(false);
					RegisterEntity body = response.body();
					if (null != body) {
						// Code "1" returns the entered credentials to the view; "0" and "2" show
						// fixed toasts; any other code, or a null body, only hides the progress
						// indicator.
						if ("0".equals(body.getCode())) {
							listener.onToast("注册失败,验证码错误");
						} else if ("1".equals(body.getCode())){
							listener.setResultData(mobile,password);
						}else if ("2".equals(body.getCode())){
							listener.onToast("号码已注册！");
						}
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<RegisterEntity> call, @NonNull Throwable t) {
				if (null != listener) {
					listener.onToast("网络异常");
					listener.onProgress(false);
				}
			}
		});
	}


	public interface Listener {
		//设置标题
		void setToolbar(String title);

		void onToast(String str);	//Toast

		void setResultData(String mobile,String password);

		void onProgress(boolean mFlag);
	}
}
