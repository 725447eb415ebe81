/*
 * Shows the entry screen for the learning-style test: six text views filled with styled text from
 * LearningStyleIndexPresenter, a start button that opens LearningStyleActivity, and a results
 * button whose work goes to the presenter. The activity is the presenter's Listener. The presenter
 * is built with this and reports back through setToolbar, initText, setProgress and onToast. It is
 * created and started in onCreate and released in onDestroy.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.LearningStyleIndexPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;

import java.util.List;

public class LearningStyleIndexActivity extends BaseActivity implements LearningStyleIndexPresenter.Listener{

    @BindView(R.id.tv_learning_style_index_1)
    TextView textView1;
    @BindView(R.id.tv_learning_style_index_2)
    TextView textView2;
    @BindView(R.id.tv_learning_style_index_3)
    TextView textView3;
    @BindView(R.id.tv_learning_style_index_4)
    TextView textView4;
    @BindView(R.id.tv_learning_style_index_5)
    TextView textView5;
    @BindView(R.id.tv_learning_style_index_6)
    TextView textView6;
    @BindView(R.id.bt_learning_style_index_start)
    Button start;
    @BindView(R.id.bt_learning_style_index_see)
    Button see;
    @BindView(R.id.toolbar_learning_style_index)
    Toolbar toolbar;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    private LearningStyleIndexPresenter presenter;

    /**
     * Does nothing for a null context; otherwise it launches this screen with a plain explicit
     * intent.
     */
    public static void open(Context context) {
        if(context != null){
            context.startActivity(new Intent(context,LearningStyleIndexActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it already exists when the base class's
        // onCreate runs. The presenter is created only after both, so its callbacks find the
        // screen in place.
        setContentView(R.layout.activity_learning_style_index);
        super.onCreate(savedInstanceState);
        // Registers this instance in the static list AddActivityUtils.activity.
        AddActivityUtils.activity.add(this);
        presenter = new LearningStyleIndexPresenter(this);
        presenter.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in setToolbar, arrives here as android.R.id.home.
            // The screen closes and the event still goes on to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_learning_style_index_start:
                // The start button opens the test screen directly, without the presenter, while
                // the see button leaves its work to presenter.seeResults().
                startActivity(new Intent(this,LearningStyleActivity.class));
                break;
            case R.id.bt_learning_style_index_see:
                presenter.seeResults();
                break;
        }
    }

    @Override
    protected void setListener() {
        start.setOnClickListener(this);
        see.setOnClickListener(this);
    }

    @Override
    public void setProgress(boolean isVisible) {
        pb.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToast(String toast) {
        showToast(toast);
    }

    @Override
    public void initText(List<SpannableString> spannableStrings) {
        textView1.setText(spannableStrings.get(0));
        textView2.setText(spannableStrings.get(1));
        textView3.setText(spannableStrings.get(2));
        textView4.setText(spannableStrings.get(3));
        textView5.setText(spannableStrings.get(4));
        textView6.setText(spannableStrings.get(5));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a presenter that was never built; destroy() runs after
        // super.onDestroy().
        if(presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String toolbar) {
        // The title is set on the Toolbar before it becomes the support action bar, and the up
        // arrow is enabled only if that action bar exists.
        this.toolbar.setTitle(toolbar);
        setSupportActionBar(this.toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
