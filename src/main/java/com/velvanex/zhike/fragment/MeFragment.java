/*
 * Runs the "me" screen. It shows avatar, name and sign-in count from the "zhike" SharedPreferences
 * and routes taps on menu entries to other activities. It also shows the upgrade entry once the
 * presenter reports upgrade items. onActivityCreated opens the preferences, attaches listeners and
 * fills the header before it creates MePresenter and calls init. The presenter answers through
 * onToast, onProgress and onList, and is released in onDestroy. Request code 1 covers both the
 * mistakes and settings screens. Their result codes 2 and 3 either reload the header or call the
 * activity's textOpen.
 */
package com.velvanex.zhike.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velvanex.zhike.R;
import com.velvanex.zhike.activity.AnalysisActivity;
import com.velvanex.zhike.activity.DownloadActivity;
import com.velvanex.zhike.activity.InvitingFriendsActivity;
import com.velvanex.zhike.activity.LearningStyleIndexActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.MistakesIndexActivity;
import com.velvanex.zhike.activity.NewsActivity;
import com.velvanex.zhike.activity.ProgrammeActivity;
import com.velvanex.zhike.activity.PunchClockCalendarActivity;
import com.velvanex.zhike.activity.ReviewActivity;
import com.velvanex.zhike.activity.SettingActivity;
import com.velvanex.zhike.activity.UpgradeProgrammeActivity;
import com.velvanex.zhike.activity.WalletActivity;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.entity.UpgradeProgrammeEntity;
import com.velvanex.zhike.presenter.MePresenter;
import com.velvanex.zhike.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 我的
 */

public class MeFragment extends Fragment implements View.OnClickListener, MePresenter.Listener {

  @BindView(R.id.civ_me_icon_head)
  CircleImageView head;
  @BindView(R.id.tv_me_name)
  TextView name;
  @BindView(R.id.tv_me_sign_time)
  TextView signTime;
  /**
   * Null until onActivityCreated. init and sign check it before they read.
   */
  private SharedPreferences sp;
  /**
   * One Intent is reused for both screens opened for a result. setClass replaces the target each
   * time.
   */
  private Intent intent;
  View fragmentView;
  /**
   * Filled lazily by casting the host. The cast assumes the fragment sits in MainActivity and
   * throws otherwise.
   */
  private MainActivity activity;
  MePresenter presenter;
  @BindView(R.id.pb_loading)
  ProgressBar pb;
  /**
   * A single Toast is kept so that a new message replaces the text of the current one instead of
   * queuing another.
   */
  Toast toast;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.fragment_me, container, false);//载入架构
      ButterKnife.bind(this, fragmentView);
    }
    return fragmentView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The preferences are opened before init(), because init reads the avatar URL, nickname,
    // mobile number and sign count from them.
    sp = getActivity().getSharedPreferences("zhike", Context.MODE_PRIVATE);
    setOnClickListener();
    init();
    presenter = new MePresenter(this);//创建业务类
    presenter.init();//初始化
  }

  /**
   * 设置监听
   */
  private void setOnClickListener() {
    // Lookups go through the activity rather than fragmentView. They only find these ids once the
    // fragment's view is part of the activity's hierarchy; a missing id gives null and the call
    // throws.
    getActivity().findViewById(R.id.tv_me_calendar).setOnClickListener(this);
    getActivity().findViewById(R.id.ll_me_btn_programme).setOnClickListener(this);
    getActivity().findViewById(R.id.ll_me_btn_analysis).setOnClickListener(this);
    getActivity().findViewById(R.id.ll_me_btn_error).setOnClickListener(this);
    getActivity().findViewById(R.id.ll_me_btn_style).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_invitation).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_download).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_review).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_upgrade).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_news).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_set).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_wallet).setOnClickListener(this);
    getActivity().findViewById(R.id.fl_me_btn_programme).setOnClickListener(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (fragmentView != null) {
      ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
      if (viewGroup != null) {
        viewGroup.removeView(fragmentView);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // presenter is null if onActivityCreated never ran, so destroy is only called when it exists.
    if (presenter != null){
      presenter.destroy();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_me_calendar://打卡日历
        PunchClockCalendarActivity.open(getActivity());
        break;
      case R.id.ll_me_btn_programme://我的课表
        if (activity == null) {
          activity = (MainActivity) getActivity();
        }
        activity.open();
        break;
      case R.id.ll_me_btn_analysis://学习分析
        AnalysisActivity.open(getActivity());
        break;
      case R.id.ll_me_btn_error://错题本
        if (intent == null) {
          intent = new Intent();
        }
        intent.setClass(getActivity(), MistakesIndexActivity.class);
        // Request code 1 routes the result to onActivityResult, which reacts to result codes 2 and
        // 3.
        startActivityForResult(intent, 1);
        break;
      case R.id.ll_me_btn_style://学习风格
        LearningStyleIndexActivity.open(getActivity());
        break;
      case R.id.fl_me_btn_invitation://邀请有奖
        InvitingFriendsActivity.open(getActivity(), 1);
        break;
      case R.id.fl_me_btn_download://下载及播放记录
        DownloadActivity.open(getActivity());
        break;
      case R.id.fl_me_btn_wallet://我的钱包
        WalletActivity.open(getActivity());
        break;
      case R.id.fl_me_btn_review://智课知识库
        ReviewActivity.open(getActivity());
        break;
      case R.id.fl_me_btn_programme://智课基础课程管理
        ProgrammeActivity.open(getActivity());
        break;
      case R.id.fl_me_btn_upgrade://智课升级课程
        UpgradeProgrammeActivity.open(getActivity());
        break;
      case R.id.fl_me_btn_news://最新动态
        NewsActivity.open(getActivity(), 2);
        break;
      case R.id.fl_me_btn_set://系统设置
        if (intent == null) {
          intent = new Intent();
        }
        intent.setClass(getActivity(), SettingActivity.class);
        startActivityForResult(intent, 1);
        break;
    }
  }

  /**
   * 初始化
   */
  private void init() {
    if (sp != null) {
      // The avatar loads at its original size. If the load fails, the me_icon_no_head drawable is
      // shown instead.
      Glide.with(getActivity())
        .load(sp.getString("headimgurl", ""))
        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .error(R.drawable.me_icon_no_head)
        .into(head);//头像
      String nickname = sp.getString("nickname", "");
      // A blank nickname falls back to the stored mobile number. For example, nickname "" and
      // mobile "138..." shows the number.
      name.setText("".equals(nickname) ? sp.getString("mobile", "") : nickname);//昵称
      sign();
    }
  }

  /**
   * 打卡
   */
  public void sign() {
    // Shows the stored sign count, or the "暂无数据" text when none is stored. It then resets the
    // shared MyConstants.updateSign flag to 0. sign() is public, so code outside this class can
    // call it.
    if (sp != null) {
      String signNum = sp.getString("signNum", "");
      signTime.setText("".equals(signNum) ? "暂无数据" : signNum);
      MyConstants.updateSign = 0;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 2 re-reads the header from the preferences. Result code 3 calls textOpen on the
    // host. Any other code does nothing.
    if (requestCode == 1 && resultCode == 2) {
      init();
    } else if (requestCode == 1 && resultCode == 3) {
      if (activity == null) {
        activity = (MainActivity) getActivity();
      }
      activity.textOpen();
    }
  }

  @Override
  public void onToast(String msg) {
    // A null or empty message is ignored. Otherwise the first message creates the Toast and later
    // ones reuse it through setText.
    if (!TextUtils.isEmpty(msg)) {
      if (toast == null) {
        toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
      } else {
        toast.setText(msg);
        toast.show();
      }
    }
  }

  @Override
  public void onProgress(boolean b) {
    pb.setVisibility(b ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onList(UpgradeProgrammeEntity.list programme) {
    // The upgrade entry is only ever made visible here, never hidden. With one or more items it
    // shows; with zero it keeps its layout visibility.
    if (programme != null) {
      ArrayList<UpgradeProgrammeEntity.list.B> items = programme.getB();
      if (items.size() > 0) {
        getActivity().findViewById(R.id.fl_me_btn_upgrade).setVisibility(View.VISIBLE);
      }
    }
  }
}
