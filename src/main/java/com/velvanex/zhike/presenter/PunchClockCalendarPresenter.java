/*
 * Loads the punch-clock records for a calendar screen and reports them to the hosting activity
 * through Listener. init sets the title and starts getCardList, whose response becomes a list of
 * marked calendar days. Later, the view calls getRecore with a chosen time to fetch that day's
 * count and name. Both requests use the listener field, which destroy clears so that responses
 * arriving afterwards are ignored.
 */
package com.velvanex.zhike.presenter;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.utils.DescendingEncryption;
import com.velvanex.zhike.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PunchClockCalendarPresenter extends BasePresenter {

	private Listener listener;

	/**
	 * The activity must implement Listener; otherwise the cast throws ClassCastException during
	 * construction.
	 */
	public PunchClockCalendarPresenter(AppCompatActivity activity) {
		super(activity);
		listener = (Listener) activity;
	}

	@Override
	public void init() {
		listener.onToolbar("打卡月历");
		getCardList();
	}

	/**
	 * Fetches every record, showing progress and hiding the calendar until the response decides
	 * whether the calendar is shown with marks, shown bare or kept hidden.
	 */
	private void getCardList() {
		Call<ResponseBody> call = RetrofitHelper.getApi().getCardList(DescendingEncryption.getDefault(),SystemUtils.getHeader(getActivity()));
		addCall(call);
		listener.onProgress(true);
		listener.onVisibilityCalendar(false);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				// listener is null after destroy, so a late callback does nothing, not even hide
				// the progress indicator.
				if (null != listener) {
					listener.onProgress(false);
					try {
						ResponseBody body = response.body();
						if (null != body) {
							String s = body.string();
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							// Code "1": each list entry's addTime becomes a Calendar mark, and the
							// calendar is shown only after all marks have been delivered.
							if ("1".equals(code)) {
								JSONArray array = object.getJSONArray("list");
								List<Calendar> schemes = new ArrayList<>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject object1 = array.getJSONObject(i);
									String addTime = object1.getString("addTime");
									schemes.add(getSchemeCalendar(addTime));
								}
								listener.onSchemeCalendar(schemes);
								listener.onVisibilityCalendar(true);
							} else if ("0".equals(code)) {
								String msg = object.getString("msg");
								listener.onToast(msg);
								listener.onVisibilityCalendar(false);
							} else if ("2".equals(code)) {
								listener.onVisibilityCalendar(true);
							} else {
								SystemUtils.Invalid(code);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						listener.onVisibilityCalendar(false);
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
				if (null != listener) {
					listener.onProgress(false);
					listener.onToast("网络异常");
					listener.onVisibilityCalendar(false);
				}
			}
		});
	}

	/**
	 * Requests the record for one day. time goes into the dateTime field, and the map passes
	 * through DescendingEncryption.init before sending. On code "1" the view gets the list's times
	 * as an int and its name; parse failures only print the stack trace, and calendar visibility
	 * is not touched.
	 */
	public void getRecore(String time) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("dateTime", time);
		DescendingEncryption.init(map);
		Call<ResponseBody> call = RetrofitHelper.getApi().getRecore(map, SystemUtils.getHeader(getActivity()));
		addCall(call);
		listener.onProgress(true);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				if (null != listener) {
					listener.onProgress(false);
					try {
						ResponseBody body = response.body();
						if (null != body) {
							JSONObject object = new JSONObject(body.string());
							String code = object.getString("code");
							if ("1".equals(code)) {
								JSONObject list = object.getJSONObject("list");
								listener.onText(list.getInt("times"), list.getString("name"));
							} else if ("0".equals(code)) {
								String msg = object.getString("msg");
								listener.onToast(msg);
							} else {
								SystemUtils.Invalid(code);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
				if (null != listener) {
					listener.onProgress(false);
					listener.onToast("网络异常");
				}
			}
		});
	}

	/**
	 * Splits the date on slashes and reads parts 0, 1 and 2 as year, month and day. A value with
	 * fewer than three parts or with non-numeric parts throws, which the caller catches. An empty
	 * or null date yields null.
	 */
	private Calendar getSchemeCalendar(String date) {
		Calendar calendar = null;
		if (!TextUtils.isEmpty(date)) {
			String year = date.split("/")[0];
			String month = date.split("/")[1];
			String day = date.split("/")[2];

			calendar = new Calendar();
			calendar.setYear(Integer.parseInt(year));
			calendar.setMonth(Integer.parseInt(month));
			calendar.setDay(Integer.parseInt(day));
		}
		return calendar;
	}

	@Override
	public void destroy() {
		finishCalls();
		// Clearing listener is what turns every pending callback into a no-op.
		listener = null;
	}

	public interface Listener {
		void onProgress(boolean visibility);

		void onToolbar(String text);

		void onSchemeCalendar(List<Calendar> mSchemes);

		void onVisibilityCalendar(boolean mFlag);

		void onText(int time, String str);

		void onToast(String str);
	}
}
