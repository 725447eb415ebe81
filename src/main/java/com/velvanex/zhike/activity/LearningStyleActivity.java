/*
 * Shows the learning-style list and sends the user's choices when the submit button is pressed.
 * The presenter is created in onCreate with this activity as its listener and, through the
 * callbacks, supplies the list adapter, toggles the loading bar, shows messages and sets the
 * toolbar title. Pressing submit only calls presenter.submit().
 */
package com.velvanex.zhike.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.LearningStyleAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.LearningStylePresenter;
import com.velvanex.zhike.utils.AddActivityUtils;

/**
 * 学习风格页面
 */

public class LearningStyleActivity extends BaseActivity implements LearningStylePresenter.Listener {
  @BindView(R.id.toolbar_learning_style)
  Toolbar toolbar;
  @BindView(R.id.rv_list)
  RecyclerView recyclerView;
  @BindView(R.id.pb_loading)
  ProgressBar progressBar;
  @BindView(R.id.bt_submit)
  Button submit;
  private LearningStylePresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, so the views exist before anything the base class
    // does during creation.
    setContentView(R.layout.activity_learning_style);
    super.onCreate(savedInstanceState);
    AddActivityUtils.activity.add(this);
    presenter = new LearningStylePresenter(this);
    presenter.init();
  }

  @Override
  public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.bt_submit:
        presenter.submit();
        break;
    }
  }

  @Override
  protected void setListener() {
    submit.setOnClickListener(this);
  }

  @Override
  public <T> void onData(T data) {
    // Any type other than LearningStyleAdapter would throw ClassCastException here. A null adapter
    // leaves the list unchanged.
    LearningStyleAdapter adapter = (LearningStyleAdapter) data;
    if (adapter != null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      // A change duration of 0 stops item updates from cross-fading, so a changed row redraws
      // immediately.
      recyclerView.getItemAnimator().setChangeDuration(0);
      recyclerView.setHasFixedSize(true);
      // Turning off nested scrolling leaves scrolling to an enclosing scrollable parent when there
      // is one.
      recyclerView.setNestedScrollingEnabled(false);
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void onProgress(boolean b) {
    progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onToast(String content) {
    showToast(content);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter is set in onCreate, and the null check covers a destroy that happens before
    // that assignment.
    if (presenter != null) {
      presenter.destroy();
    }
  }

  @Override
  public void setToolbar(String s) {
    toolbar.setTitle(s);
    setSupportActionBar(toolbar);
    // The up arrow is enabled only when the action bar exists. Pressing it finishes the activity
    // in onOptionsItemSelected.
    if (getSupportActionBar() != null)
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
