/*
 * Withdrawal screen: it shows the chosen bank card and the withdrawable amount from the launching
 * Intent, and lets the user fill in an amount. On confirm it opens a popup where a complete grid
 * password sends the withdrawal through ExtractPresenter. Card data lives in the "zhike"
 * SharedPreferences. The card-choice screen is started for a result, and on return the card label
 * is read again from there; bankId is read only once the password is complete. The presenter
 * reports back through the Listener callbacks for the toolbar title, toasts and the progress bar,
 * and it is released in onDestroy.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.presenter.ExtractPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.widget.AmountEditText;
import com.velvanex.zhike.widget.ExtractPopupWindow;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ExtractActivity extends BaseActivity implements ExtractPresenter.Listener {

    ExtractPresenter presenter;              //控制器
    private SharedPreferences sp;
    /**
     * Withdrawable amount from the "moneyStr" extra; it appears in the hint line and is copied
     * into the amount field by the clickable span.
     */
    private String moneyStr;
    /**
     * Popup built anew by getExtract on every valid confirm press; it is null until the first one,
     * and the password callback dismisses it.
     */
    ExtractPopupWindow window;

    @BindView(R.id.toolbar_extract)
    Toolbar toolbar;                 //工具栏
    @BindView(R.id.tv_extract_card_number)
    TextView number;                 //银行卡
    @BindView(R.id.et_extract_money)
    AmountEditText money;          //提现金额
    @BindView(R.id.tt_extract_all_money)
    TextView allMoney;               //全部提现
    @BindView(R.id.tv_extract_exceed_money)
    TextView exceedMoney;            //提现额度
    @BindView(R.id.bt_extract_extract)
    Button extract;                  //立即提现
    @BindView(R.id.ll_extract_layout)
    LinearLayout layout;
    @BindView(R.id._extract)
    RelativeLayout _extract;
    @BindView(R.id.pb_loading)
    ProgressBar pb;                                     //进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound field number is read right after
        // it returns.
        setContentView(R.layout.activity_extract);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        sp = getSharedPreferences("zhike", Context.MODE_PRIVATE);
        // The label falls back to the placeholder 选择银行卡, which widgetClick compares against to
        // tell that no card has been picked yet.
        number.setText(sp.getString("number", "选择银行卡"));
        presenter = new ExtractPresenter(this);
        presenter.init();
        Intent intent = getIntent();
        if (intent != null) {
            moneyStr = intent.getStringExtra("moneyStr");
            String txt = "当前可提现金额" + moneyStr + "，全部提现。";
            SpannableStringBuilder clickable = new SpannableStringBuilder(txt);
            // The span starts after the 7-character prefix, the amount and the comma, so only the
            // trailing 全部提现。 is clickable; for moneyStr "12.50" the text is 18 characters and the
            // span covers 13 to 18.
            clickable.setSpan(new Clickable(), 8 + moneyStr.length(), txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            allMoney.setMovementMethod(LinkMovementMethod.getInstance());
            allMoney.setText(clickable);
        }
    }


    /**
     * Span for the "withdraw all" link: it is drawn green with no underline, and a tap copies
     * moneyStr into the amount field.
     */
    private class Clickable extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            money.setText(moneyStr);
            allMoney.setBackgroundColor(ContextCompat.getColor(ExtractActivity.this, R.color.colors_app_hyaline));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.colors_app_green));
            ds.setUnderlineText(false); //不显示下划线
        }
    }

    @Override
    public void widgetClick(View v) {                                      //点击
        switch (v.getId()) {
            case R.id.tv_extract_card_number://选择银行卡
                Intent intent = new Intent(ExtractActivity.this, CardNumberChoiceActivity.class);
                // Request code 10 is matched in onActivityResult together with result code 20.
                startActivityForResult(intent, 10);
                break;
            case R.id.bt_extract_extract://立即提现
                // If the placeholder is still shown, no card was chosen, so the request stops with
                // a toast.
                if ("选择银行卡".equals(number.getText().toString().trim())) {
                    showToast("请选择银行卡");
                    return;
                }
                String allMoney = money.getText().toString().trim();
                // Empty input or a value of zero or less does nothing; "0.5" passes.
                if (!TextUtils.isEmpty(allMoney) && !(Double.parseDouble(allMoney) <= 0)) {
                    // getExtract must run first because it creates window, which the next line
                    // shows.
                    getExtract(allMoney);
                    window.showAtLocation(_extract, Gravity.TOP, 0, getResources().getDimensionPixelOffset(R.dimen.x200));  //设置PopupWindow显示的位置
                    layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void getExtract(String allMoney) {                         //提现
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        window = new ExtractPopupWindow(this, layout);
        View popupWindowView = window.getContentView();
        // This local layout is the popup's own container and hides the field layout, which was
        // passed to the ExtractPopupWindow constructor above.
        LinearLayout layout = (LinearLayout) popupWindowView.findViewById(R.id.ll_view_withdrawals_layout);
        TextView textView = (TextView) popupWindowView.findViewById(R.id.tv_view_withdrawals_money);
        // The two-decimal form is used both for display and for the request; for example, "5"
        // becomes "5.00" and "3.456" becomes "3.46".
        final String finalAllMoney = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(allMoney));
        textView.setText("￥" + finalAllMoney);
        GridPasswordView passwordView = (GridPasswordView) popupWindowView.findViewById(R.id.pswView);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // bankId falls back to 0 when none is stored; the amount sent is the formatted
                // string shown in the popup, not the raw input.
                presenter.apply(sp.getInt("bankId", 0), psw, finalAllMoney);
                window.dismiss();
            }
        });
        // The popup content is not attached yet, so it is measured with UNSPECIFIED specs to get
        // its natural height, which becomes the window height; the width comes from the x528
        // dimension.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);
        int height = layout.getMeasuredHeight();                //获取测量后的高度
        window.setWidth(getResources().getDimensionPixelOffset(R.dimen.x528));
        window.setHeight(height);
    }

    @Override
    public void setListener() {
        number.setOnClickListener(this);
        extract.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card-choice result with code 20 refreshes the label, reading "number" again
        // with an empty default; any other return keeps the old label.
        if (requestCode == 10 && resultCode == 20) {
            number.setText(sp.getString("number", ""));
        }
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


    @Override
    public void onToast(String content) {
        showToast(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate did not get as far as creating the
        // presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String s) {
        toolbar.setTitle(s);
        // The title is set before the toolbar becomes the action bar; the up arrow enabled here is
        // handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onProgress(boolean b) {
        // true shows the bar; false hides it and takes it out of layout with GONE.
        pb.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
