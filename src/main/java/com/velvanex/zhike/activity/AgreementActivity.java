/*
 * Shows agreement text supplied by AgreementPresenter. onCreate creates the presenter and calls
 * init, and the Listener callbacks set the toolbar title, toggle the progress bar, show toasts and
 * render HTML content into a scrolling TextView. The presenter is destroyed in onDestroy.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.AgreementPresenter;

public class AgreementActivity extends BaseActivity implements AgreementPresenter.Listener {

    @BindView(R.id.toolbar_agreement)
    Toolbar toolbar;
    @BindView(R.id.tv_agreement_content)
    TextView textView;
    //加载框
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    AgreementPresenter presenter;

    /**
     * The plat value travels as the "plat" extra. Unlike AddCardPackageActivity.open there is no
     * null check, so context must not be null.
     */
    public static void open(Context context,int plat){
        Intent intent = new Intent();
        intent.putExtra("plat", plat);
        intent.setClass(context, AgreementActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views exist while the base class runs.
        setContentView(R.layout.activity_agreement);
        super.onCreate(savedInstanceState);
        presenter = new AgreementPresenter(this);
        presenter.init();

    }

    @Override
    protected void setListener() {
        // ScrollingMovementMethod lets the TextView scroll its own text, which only takes effect
        // when the view's height in the layout is smaller than the text.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onProgress(boolean show) {
        pb.setVisibility(show?View.VISIBLE:View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://返回按钮处理相应功能
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setToolBar(String string) {
        toolbar.setTitle(string);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键显示
        }
    }

    @Override
    public void onToast(String msg) {
        showToast(msg);
    }

    @Override
    public void onContent(String content) {
        // Null or empty content is ignored, so the view keeps whatever text it already had; other
        // content is parsed as HTML into a Spanned.
        if (!TextUtils.isEmpty(content)){
            Spanned spanned = Html.fromHtml(content);
            textView.setText(spanned);
        }
    }
}
