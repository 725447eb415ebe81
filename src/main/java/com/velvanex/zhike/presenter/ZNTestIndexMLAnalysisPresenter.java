/*
 * Reads a test result from the hosting activity's launch intent, parses its score JSON into
 * separate figures and turns the mastery-rate list into parallel name and rate arrays for a column
 * chart. Both results are delivered through Listener, which the host activity must implement
 * because the constructor casts it. init() stores pid, rid and subId and calls setData() only for
 * subject ids 2 and 6 when both inputs are present. startAnalysisActivity() reuses those ids under
 * the same subject check.
 */
package com.velvanex.zhike.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.velvanex.zhike.activity.ZNTestMLAnalysisActivity;
import com.velvanex.zhike.entity.MasteryRateEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 智能测试 --> 数学、理综 --> 评析
 */
public class ZNTestIndexMLAnalysisPresenter extends BasePresenter {

	public ZNTestIndexMLAnalysisPresenter(AppCompatActivity activity) {
		super(activity);
		listener = (Listener) activity;
	}

	private Listener listener;
	private int pid;
	private int rid;
	private int subId;

	@Override
	public void init() {
		listener.onToolbar("智能测试分析");

		// 获取数据
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			Map<String, Object> map = (Map<String, Object>) intent.getSerializableExtra("data");
			pid = (int) map.get("pid");
			rid = (int) map.get("rid");
			subId = (int) map.get("subId");
			String score = (String) map.get("scoreStr");
			MasteryRateEntity rateEntity = (MasteryRateEntity) map.get("masteryRate");

			// For example, subId 6 with a non-empty score string and a non-null rate entity passes
			// this check, while subId 1 is skipped.
			if (!TextUtils.isEmpty(score) && subId != -1 && rateEntity != null &&
					(subId == 2 || subId == 6)) {
				setData(rateEntity, score, subId);
			}
		}
	}

	/**
	 * 设置数据
	 *
	 * @param masteryRate 比率
	 * @param score    分数
	 */
	private void setData(MasteryRateEntity masteryRate, String score, int subId) {
		try {
			// The score string must look like {"list":{"totalNum":...}}; a missing or non-numeric
			// key throws JSONException into the catch below.
			JSONObject jsonObject = new JSONObject(score);
			JSONObject scoreList = jsonObject.getJSONObject("list");
			int totalNum = scoreList.getInt("totalNum");//试题总数
			int totalTime = scoreList.getInt("totalTime");//答题总用时
			int rightNum = scoreList.getInt("rightNum");//正确题数
			int errorNum = scoreList.getInt("errorNum");//错误题数
			int userScore = scoreList.getInt("userScore");//最终得分
			int useTimes = scoreList.getInt("useTimes");//本次用时
			int totalScore = scoreList.getInt("totalScore");//最高分
			String inviteUrl = scoreList.getString("inviteUrl");//领奖分享URL
			// The score callback runs before the chart arrays are built, so a later failure still
			// leaves the scores shown.
			listener.onScoreData(totalNum, totalTime, rightNum, errorNum, userScore, useTimes, totalScore, inviteUrl, subId);

			// The arrays share one index order: items A 40 and B 75 give names {A,B} and rate
			// {40,75}. An empty list passes zero-length arrays.
			int size = masteryRate.getList().size();
			String[] names = new String[size];
			int[] rate = new int[size];
			for (int i = 0; i < size; i++) {
				names[i] = masteryRate.getList().get(i).getName();// 名称
				rate[i] = masteryRate.getList().get(i).getRate();// 比率
			}

			// 设置柱状图数据
			listener.onColumnChartView(names, rate);
		} catch (Exception e) {
			// Failures are only printed, and no callback after the failing step runs.
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		listener = null;
	}

	/**
	 * 进入【题目解析】 界面
	 */
	public void startAnalysisActivity() {
		// Any other subId makes this a no-op.
		if (subId == 2 || subId == 6) {
			ZNTestMLAnalysisActivity.open(getActivity(), pid, rid, subId);
		}
	}
	
	public interface Listener {
		void onToolbar(String title);

		/**
		 * 设置成绩数据
		 */
		void onScoreData(int totalNum,
		                 int totalTime,
		                 int rightNum,
		                 int errorNum,
		                 int userScore,
		                 int useTimes,
		                 int totalScore,
		                 String inviteUrl,
		                 int subId);

		/***
		 * 设置柱状图数据
		 *
		 * @param names 名称
		 * @param rate  比率
		 */
		void onColumnChartView(String[] names,
		                       int[] rate);
	}
}
