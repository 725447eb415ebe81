/*
 * Top-level mistakes screen listing one row per subject, each with a wrong-question count and a
 * link. All rows start hidden. MistakesIndexPresenter, created and initialised in onCreate,
 * reports each subject through onItemText, which fills and reveals the matching row and tags its
 * link with GO_ZN_TEST or GO_MISTAKES_TEST. Clicking a link either opens MistakesActivity for that
 * subject and waits for its result, or returns result code 3 to the caller and finishes. When a
 * result for REQUEST_CODE comes back, the presenter is initialised again so the counts reload.
 */
package com.velvanex.zhike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.MistakesIndexPresenter;
import com.velvanex.zhike.utils.HtmlUtils;

// 一级错题界面
public class MistakesIndexActivity extends BaseActivity implements MistakesIndexPresenter.Listener {

    /**
     * The three arrays are index-aligned by subject, per their view ids: 0 English, 1 math, 2
     * logic, 3 writing. onItemText and widgetClick both rely on this order.
     */
    @BindViews({R.id.tv_mistakes_english_count, R.id.tv_mistakes_math_count, R.id.tv_mistakes_logic_count, R.id.tv_mistakes_write_count})
    TextView[] countTextViews;
    @BindViews({R.id.tv_mistakes_english_go, R.id.tv_mistakes_math_go, R.id.tv_mistakes_logic_go, R.id.tv_mistakes_write_go})
    TextView[] goTestTextViews;
    @BindViews({R.id.ll_mistakes_english_item, R.id.ll_mistakes_math_item, R.id.ll_mistakes_logic_item, R.id.ll_mistakes_write_item})
    View[] itemViews;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private MistakesIndexPresenter presenter;


    /**
     * Request code for MistakesActivity; a result carrying it triggers a reload in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 7;
    /**
     * Tag values on a link: GO_ZN_TEST when the subject has no mistakes, GO_MISTAKES_TEST
     * otherwise.
     */
    public static final int GO_ZN_TEST = 1;
    public static final int GO_MISTAKES_TEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mistakes_index);
        super.onCreate(savedInstanceState);

        // Rows stay hidden until the presenter reports a subject, so a subject it never reports is
        // never shown.
        hideView();

        // 实例化
        presenter = new MistakesIndexPresenter(this);
        presenter.init();
    }

    private void hideView() {

        for (View view : this.itemViews) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void setListener() {
        for (TextView goTestTextView : goTestTextViews) {
            // The activity itself is the click listener for all four links.
            goTestTextView.setOnClickListener(this);
        }
    }

    @Override
    public void widgetClick(View v) {

        if (v.getId() == R.id.tv_mistakes_english_go) {

            // The subject ids passed to MistakesActivity are 1, 2, 6 and 64, the same values
            // onItemText switches on.
            boolean isMistakes = ((int) v.getTag()) == GO_MISTAKES_TEST;
            if (isMistakes) {
                MistakesActivity.open(this, 1, REQUEST_CODE);
            } else {
                // A GO_ZN_TEST tag returns result code 3 to the caller instead of opening the
                // mistakes list.
                setResult(3);
                finish();
            }
        } else if (v.getId() == R.id.tv_mistakes_math_go) {

            boolean aBoolean = ((int) v.getTag()) == GO_MISTAKES_TEST;
            if (aBoolean) {
                MistakesActivity.open(this, 2, REQUEST_CODE);
            } else {
                setResult(3);
                finish();
            }
        } else if (v.getId() == R.id.tv_mistakes_logic_go) {

            boolean aBoolean = ((int) v.getTag()) == GO_MISTAKES_TEST;
            if (aBoolean) {
                MistakesActivity.open(this, 6, REQUEST_CODE);
            } else {
                setResult(3);
                finish();
            }
        } else if (v.getId() == R.id.tv_mistakes_write_go) {

            boolean aBoolean = ((int) v.getTag()) == GO_MISTAKES_TEST;
            if (aBoolean) {
                MistakesActivity.open(this, 64, REQUEST_CODE);
            } else {
                setResult(3);
                finish();
            }
        }
    }

    @Override
    public void onToolbar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // 设置toolbar返回按钮
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProgress(boolean isVisible) {
        // Views that are not bound are looked up by id on every call.
        findViewById(R.id.pb_mistakes_index).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVisibilityDataView(boolean isVisible) {
        findViewById(R.id.ll_mistakes_index).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onToast(String msg) {
        this.showToast(msg);
    }

    /**
     * @param subId        子科目id --
     * @param errorMistake int 错题数量
     */
    @Override
    public void onItemText(int subId, int errorMistake) {

        // The count is HTML: the number sits underlined and italic in a coloured font between
        // single spaces. Counts above 999 show as "999+", so 1234 renders as "累计错题 999+ 道" with
        // the number styled.
        String tag = "<font color=\"#31ac7d\">";
        String startSpace = "&nbsp;";
        String msg = "累计错题<u><i>" + tag + startSpace + (errorMistake > 999 ? "999+" : errorMistake) + startSpace + "</font></i></u>道";
        // Zero mistakes switches both the link text and its tag to the test option; any other
        // count points to the mistakes list.
        String testMsg = errorMistake == 0 ? "<u>>>去智测</u>" : "<u>>>做错题</u>";

        // A subject id outside 1, 2, 6 and 64 matches no case and leaves every row unchanged.
        switch (subId) {

            case 1:
                goTestTextViews[0].setTag(errorMistake == 0 ? GO_ZN_TEST : GO_MISTAKES_TEST);
                HtmlUtils.load(testMsg, goTestTextViews[0]);
                HtmlUtils.load(msg, countTextViews[0]);
                this.itemViews[0].setVisibility(View.VISIBLE);

                break;
            case 2:

                goTestTextViews[1].setTag(errorMistake == 0 ? GO_ZN_TEST : GO_MISTAKES_TEST);
                HtmlUtils.load(testMsg, goTestTextViews[1]);
                HtmlUtils.load(msg, countTextViews[1]);
                this.itemViews[1].setVisibility(View.VISIBLE);
                break;
            case 6:

                goTestTextViews[2].setTag(errorMistake == 0 ? GO_ZN_TEST : GO_MISTAKES_TEST);
                HtmlUtils.load(testMsg, goTestTextViews[2]);
                HtmlUtils.load(msg, countTextViews[2]);
                this.itemViews[2].setVisibility(View.VISIBLE);
                break;
            case 64:

                goTestTextViews[3].setTag(errorMistake == 0 ? GO_ZN_TEST : GO_MISTAKES_TEST);
                HtmlUtils.load(testMsg, goTestTextViews[3]);
                HtmlUtils.load(msg, countTextViews[3]);
                this.itemViews[3].setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onVisibilityEmptyText(boolean isVisible) {
        findViewById(R.id.tv_empty_data).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for results of the MistakesActivity request; the result code itself is
        // ignored.
        if (requestCode == REQUEST_CODE && presenter != null) {
            presenter.init();
        }
    }
}
