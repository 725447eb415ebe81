/*
 * Shows two pages of invited friends in a ViewPager: registered friends on page 0 and paying
 * friends on page 1. The register and pay buttons act as tabs above the pages. onActivityCreated
 * attaches the button listeners and builds both pages in index(). Only then does it create the
 * presenter and call init, which reports back through onFriends, onPay, onProgress and onToast.
 * Those callbacks use the RecyclerViews and empty-state texts made in index(), so index() must run
 * first. Button clicks and page swipes apply the same tab styling.
 */
package com.velvanex.zhike.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.InvitingFriendsAdapter;
import com.velvanex.zhike.adapter.ViewPagerAdapter;
import com.velvanex.zhike.entity.InvitingFriendsEntity;
import com.velvanex.zhike.presenter.InvitingFriends3Presenter;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有奖—已注册与已付费好友列表
 */

public class InvitingFriends3Fragment extends Fragment implements View.OnClickListener, InvitingFriends3Presenter.Listener {

  /**
   * Cached root view. onCreateView returns it again on later calls, so bound fields and adapters
   * survive the view being destroyed and recreated.
   */
  private View fragmentView;
  @BindView(R.id.tv_inviting_friends3_register)
  Button register;
  @BindView(R.id.tv_inviting_friends3_pay)
  Button pay;
  @BindView(R.id.inviting_friends3_pager)
  ViewPager pager;
  /**
   * The two page views. Their order fixes the page indices used by setCurrentItem and
   * onPageSelected: 0 is registered, 1 is paying.
   */
  List<View> listViews;
  InvitingFriends3Presenter presenter;
  @BindView(R.id.pb_loading)
  ProgressBar pb;
  /**
   * These lists and empty-state texts live in the separately inflated page layouts rather than the
   * fragment root, so index() looks them up by hand instead of binding them.
   */
  RecyclerView payView;
  InvitingFriendsAdapter payAdapter;
  RecyclerView friendsView;
  InvitingFriendsAdapter friendsAdapter;
  TextView noPay;
  TextView noRegister;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflation and binding happen only on the first call. Later calls reuse the view that
    // onDestroyView detached from its old parent.
    if (fragmentView == null) {
      fragmentView = inflater.inflate(R.layout.fl_inviting_friends_3, container, false);//载入架构
      ButterKnife.bind(this, fragmentView);
    }
    return fragmentView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ClickListener();
    index();
    // The presenter is created after index() so any callback it makes already finds the page views
    // in place.
    presenter = new InvitingFriends3Presenter(this);//创建业务类
    presenter.init();//初始化
  }

  private void ClickListener() {
    register.setOnClickListener(this);
    pay.setOnClickListener(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (fragmentView != null) {
      // Detaches the cached root from its container. A view that still has a parent cannot be
      // added to a new container when onCreateView hands it back.
      ViewGroup viewGroup = (ViewGroup) fragmentView.getParent();
      if (viewGroup != null) {
        viewGroup.removeView(fragmentView);
      }
    }
  }

  @Override
  public void onClick(View view) {
    // The tapped tab's text turns white and the tab is disabled, and the other tab is re-enabled.
    // setCurrentItem then moves the pager, which can also fire onPageSelected and reapply the same
    // state.
    switch (view.getId()) {
      case R.id.tv_inviting_friends3_register:
        register.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_app_white));
        pay.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_tv_me));
        register.setEnabled(false);
        pay.setEnabled(true);
        register.setClickable(false);
        pay.setClickable(true);
        pager.setCurrentItem(0);
        break;
      case R.id.tv_inviting_friends3_pay:
        register.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_tv_me));
        pay.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_app_white));
        register.setEnabled(true);
        pay.setEnabled(false);
        register.setClickable(true);
        pay.setClickable(false);
        pager.setCurrentItem(1);
        break;
    }
  }

  /**
   * 初始化页面
   */
  private void index() {
    // Pages are inflated with no parent because ViewPagerAdapter takes them as plain views in list
    // order.
    listViews = new ArrayList<>();
    LayoutInflater mInflater = getActivity().getLayoutInflater();
    View view1 = mInflater.inflate(R.layout.pager_inviting_friends_register, null);
    friendsView = (RecyclerView) view1.findViewById(R.id.rv_pager_inviting_friends_register);
    noRegister = (TextView) view1.findViewById(R.id.tv_pager_inviting_friends_no_register);
    listViews.add(view1);
    View view2 = mInflater.inflate(R.layout.pager_inviting_friends_pay, null);
    payView = (RecyclerView) view2.findViewById(R.id.rv_pager_inviting_friends_pay);
    noPay = (TextView) view2.findViewById(R.id.tv_pager_inviting_friends_no_pay);
    listViews.add(view2);
    ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(listViews);

    pager.setAdapter(pagerAdapter);			//设置适配器
    // The listener is added after this call, so selecting page 0 here does not run onPageSelected.
    // The buttons keep the look set in their layout.
    pager.setCurrentItem(0);			//设置默认页面
    pager.addOnPageChangeListener(new MyOnPageChangeListener());	//设置页面监听
  }

  @Override
  public void onToast(String content) {
    Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onPay(ArrayList<InvitingFriendsEntity.list> data) {
    if (data != null) {
      if (payAdapter == null) {
        payAdapter = new InvitingFriendsAdapter(data);
        payView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        payView.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
        payView.setItemAnimator(new DefaultItemAnimator());
        payView.setAdapter(payAdapter);
      } else {
        payAdapter.setNewData(data);
      }
    } else {
      noPay.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onFriends(ArrayList<InvitingFriendsEntity.list> data) {
    if (data != null) {
      if (friendsAdapter == null) {
        friendsAdapter = new InvitingFriendsAdapter(data);
        friendsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        friendsView.addItemDecoration(new LinearLayoutItemDecoration(LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.x2)));
        friendsView.setItemAnimator(new DefaultItemAnimator());
        friendsView.setAdapter(friendsAdapter);
      } else {
        friendsAdapter.setNewData(data);
      }
    } else {
      noRegister.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onProgress(boolean b) {
    // true shows the loading bar; false removes it from layout (GONE), not just hides it.
    pb.setVisibility(b ? View.VISIBLE : View.GONE);
  }

  /**
   * 页卡切换监听
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Scroll offsets are not used; only the final page selection matters.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

      // Handles swipes. It applies the same button state as onClick but does not call
      // setCurrentItem, because the pager is already on this page. Positions other than 0 and 1
      // change nothing.
      switch (arg0) {
        case 0:
          register.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_app_white));
          pay.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_tv_me));
          register.setEnabled(false);
          pay.setEnabled(true);
          register.setClickable(false);
          pay.setClickable(true);
          break;
        case 1:
          register.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_tv_me));
          pay.setTextColor(ContextCompat.getColor(getActivity(), R.color.colors_app_white));
          register.setEnabled(true);
          pay.setEnabled(false);
          register.setClickable(true);
          pay.setClickable(false);
          break;
      }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

  }
}
