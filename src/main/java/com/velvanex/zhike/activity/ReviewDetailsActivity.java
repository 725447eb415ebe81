/*
 * Shows one reviewed question: its title, the user's answer, the score, an optional image and a
 * list of review entries. ReviewDetailsPresenter is built with this activity as its Listener and
 * reports back through onProgress, onToast, setToolbar and onText. onText fills the views from a
 * ReviewDetailsEntity and swaps the empty-state layout for the data layout when entries exist. The
 * list adapter is created on the first non-empty result and only refilled after that.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velvanex.zhike.R;
import com.velvanex.zhike.adapter.ReviewDetailsAdapter;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.entity.ReviewDetailsEntity;
import com.velvanex.zhike.presenter.ReviewDetailsPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.LinearLayoutItemDecoration;

import java.util.ArrayList;

//复习详情
public class ReviewDetailsActivity extends BaseActivity implements ReviewDetailsPresenter.Listener {

    ReviewDetailsPresenter presenter;

    /**
     * Passes the question id as the int extra "id". The context must not be null, because
     * startActivity is called on it directly.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.setClass(context, ReviewDetailsActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar_review_details)
    Toolbar toolbar;                        //标题栏
    @BindView(R.id.tv_review_details_title)
    TextView title;                         //标题
    @BindView(R.id.iv_review_details_img)
    ImageView img;                          //图片
    @BindView(R.id.tv_review_details_answer)
    TextView answer;                        //回答
    @BindView(R.id.tv_review_details_score)
    TextView score;                         //得分
    @BindView(R.id.tv_review_details_recycler)
    RecyclerView recycler;                  //列表
    @BindView(R.id.pb_loading)
    ProgressBar pb;
    @BindView(R.id.ll_review_details_no)
    LinearLayout noData;                    //无数据
    @BindView(R.id.ll_review_details_yes)
    LinearLayout yesData;                   //有数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so it is already in place when that
        // call executes.
        setContentView(R.layout.activity_review_details);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);//添加到集合中
        presenter = new ReviewDetailsPresenter(this);
        presenter.init();
    }

    /**
     * No listeners are registered, and widgetClick is empty; only the toolbar's up arrow reacts,
     * through onOptionsItemSelected.
     */
    @Override
    protected void setListener() {

    }

    @Override
    public void onProgress(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the bar takes no space while hidden.
        pb.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.destroy();
    }

    @Override
    public void setToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Null until onText first receives entries; after that it is reused.
     */
    ReviewDetailsAdapter adapter;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //获取点击的id
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen, and the call still falls through to the
                // superclass.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onText(ReviewDetailsEntity body) {

        // Each text field is written only when its value is non-empty. An empty or null value
        // leaves whatever the view already shows.
        ReviewDetailsEntity.list list = body.getList();

        if (!TextUtils.isEmpty(list.getQuestionName())) {
            title.setText(list.getQuestionName());
        }

        if (!TextUtils.isEmpty(list.getYourAnswer())) {
            answer.setText(list.getYourAnswer());
        }

        if (!TextUtils.isEmpty(list.getScore())) {
            score.setText(list.getScore());
        }

        // The image view is made visible only when there is a URL. Glide loads the image with the
        // application context rather than the activity.
        if (!TextUtils.isEmpty(list.getImgUrl())) {
            img.setVisibility(View.VISIBLE);
            Glide.with(BaseApplication.getContext()).load(list.getImgUrl()).into(img);
        }

        ArrayList<ReviewDetailsEntity.list.review> data = body.getList().getReview();
        // With entries, the data layout is shown and the empty-state layout is hidden. With an
        // empty list, neither visibility is touched.
        if (data.size() > 0) {
            yesData.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            // The layout manager, the divider decoration and the animator are set only on
            // creation, so repeated results do not stack decorations. Later results go through
            // setNewData instead.
            if (adapter == null) {
                adapter = new ReviewDetailsAdapter(data);
                recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                recycler.addItemDecoration(new LinearLayoutItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.x20)));
                recycler.setItemAnimator(new DefaultItemAnimator());
                recycler.setAdapter(adapter);
            } else {
                adapter.setNewData(data);
            }
        }
    }
}
