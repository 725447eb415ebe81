/*
 * Builds Gson-backed Retrofit clients for three base URLs and returns RequestService proxies from
 * them. Each client is built on first use and kept in a static field, and every call creates a new
 * proxy from that client.
 */
package com.velvanex.zhike.request;

import com.velvanex.zhike.request.service.RequestService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

	/**
	 * All three builders read the same zhike.server property, so setting it points every client at
	 * that one server; each URL literal applies only when the property is absent.
	 */
	private static Retrofit retrofit, wxRetrofit, wbRetrofit;

	public static RequestService getApi() {
		if (retrofit == null) {
			retrofit = new Retrofit.Builder()
					.addConverterFactory(GsonConverterFactory.create())
					.baseUrl(System.getProperty("zhike.server", "http://www.edu-service.example"))
					.build();
		}
		return retrofit.create(RequestService.class);
	}

	public static RequestService getWxApi() {
		if (wxRetrofit == null) {
			wxRetrofit = new Retrofit.Builder()
					.addConverterFactory(GsonConverterFactory.create())
					.baseUrl(System.getProperty("zhike.server", "https://api.weixin.qq.com"))
					.build();
		}
		return wxRetrofit.create(RequestService.class);
	}

	public static RequestService getWbApi() {
		if (wbRetrofit == null) {
			wbRetrofit = new Retrofit.Builder()
					.addConverterFactory(GsonConverterFactory.create())
					.baseUrl(System.getProperty("zhike.server", "https://api.weibo.com"))
					.build();
		}
		return wbRetrofit.create(RequestService.class);
	}
}
