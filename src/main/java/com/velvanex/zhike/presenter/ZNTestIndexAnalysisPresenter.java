/*
 * Loads a test result handed to the hosting activity through its launch intent and pushes the
 * figures to that activity through the Listener callbacks. It also opens the per-question analysis
 * screen on request. The constructor casts the activity to Listener, so the host must implement
 * it. init() sets the toolbar title, stores pid, rid and subId from the "data" map, and forwards
 * the result entity only when subId is 1. startAnalysisActivity() reuses the stored ids, so it
 * relies on init() having run first.
 */
package com.velvanex.zhike.presenter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.velvanex.zhike.activity.ZNTestEnglishAnalysisActivity;
import com.velvanex.zhike.entity.ZNTestEnglishResultEntity;

import java.util.ArrayList;
import java.util.Map;

public class ZNTestIndexAnalysisPresenter extends BasePresenter {

	public ZNTestIndexAnalysisPresenter(AppCompatActivity activity) {
		super(activity);
		// The cast throws ClassCastException when the activity does not implement Listener.
		listener = (ZNTestIndexAnalysisPresenter.Listener) activity;
	}

	/**
	 * These ids are filled by init() and passed unchanged to the analysis screen; if the intent is
	 * null they keep their default 0.
	 */
	private int pid;
	private int rid;
	private int subId;
	private Listener listener;

	@Override
	public void init() {
		listener.onToolbar("智能测试分析");

		// 获取传值
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			Map<String, Object> map = (Map<String, Object>) intent.getSerializableExtra("data");
			ZNTestEnglishResultEntity englishResultEntity = (ZNTestEnglishResultEntity) map.get("ZNTestEngllishResult");
			// Each id key must hold an Integer, because the cast from Object unboxes it.
			pid = (int) map.get("pid");
			rid = (int) map.get("rid");
			subId = (int) map.get("subId");
			// Only subId 1 gets data pushed; any other value leaves the screen without score
			// callbacks.
			if (subId == 1) {
				setEnglishData(englishResultEntity);
			}

		}
	}

	/**
	 * 设置英语数据
	 *
	 * @param englishResultEntity 数据
	 */
	private void setEnglishData(ZNTestEnglishResultEntity englishResultEntity) {
		// A null entity is skipped, so onEnglishData never fires.
		if (englishResultEntity != null) {
			int totalNum = englishResultEntity.getList().getTotalNum();// 试题总数
			int totalTime = englishResultEntity.getList().getTotalTime();//答题总用时
			int totalQuestNum = englishResultEntity.getList().getTotalQuestNum();// 总题目数量
			int useTimes = englishResultEntity.getList().getUseTimes();//本次用时
			int totalScore = englishResultEntity.getList().getTotalScore();//最高分
			String userScore = englishResultEntity.getList().getUserScore();//最终得分
			String inviteUrl = englishResultEntity.getList().getInviteUrl();//领奖分享URL
			ArrayList<ZNTestEnglishResultEntity.list.score> score = englishResultEntity.getList().getScore();//各环节分数
			listener.onEnglishData(totalNum, totalTime, totalQuestNum, useTimes, totalScore, userScore, inviteUrl, score);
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
		// Any subId other than 1 makes this a no-op.
		if (subId == 1) {
			ZNTestEnglishAnalysisActivity.open(getActivity(), pid, rid, subId);
		}
	}

	public interface Listener {
		void onToolbar(String title);

		/**
		 * 设置英语数据
		 *
		 * @param totalNum      试题总数
		 * @param totalTime     答题总用时
		 * @param useTimes      本次用时
		 * @param totalScore    最高分
		 * @param userScore     最终得分
		 * @param ZNTestEnglish 各环节分数
		 */
		void onEnglishData(int totalNum,
		                   int totalTime,
		                   int totalQuestNum,
		                   int useTimes,
		                   int totalScore,
		                   String userScore,
		                   String inviteUrl,
		                   ArrayList<ZNTestEnglishResultEntity.list.score> ZNTestEnglish);
	}
}
