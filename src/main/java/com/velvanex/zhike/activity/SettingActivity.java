/*
 * Settings screen that sends each row tap either to another screen or to the SettingPresenter, and
 * renders whatever the presenter reports back through the Listener callbacks. onCreate builds the
 * presenter and calls init. From then on the presenter drives the toolbar, the agreement text, the
 * progress bar, the version label, the update dialog, toasts and sign-out. Every resume asks the
 * presenter to check the version again, and the update row asks explicitly with a different flag.
 * The activity adds itself to the shared AddActivityUtils.activity list so that sign-out can
 * finish it together with every other registered screen.
 */
package com.velvanex.zhike.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.entity.VersionEntity;
import com.velvanex.zhike.presenter.SettingPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;
import com.velvanex.zhike.utils.UpdateAppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements SettingPresenter.Listener {
    /**
     * Created in onCreate and released through destroy() in onDestroy; onResume and onDestroy skip
     * it while it is null.
     */
    private SettingPresenter presenter;
    /**
     * App name passed to UpdateAppUtils.downloadApk, together with STORE_APK, when the user
     * accepts an update.
     */
    private static final String INFO_NAME = "雄松智课";
    private static final String STORE_APK = "apk";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_agreement)
    TextView textView;
    @BindView(R.id.tv_update_app)
    TextView updateTextView;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    @Override
    public void onProgress(boolean show) {
        pb.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.fl_setting_btn_card_setting).setOnClickListener(this);
        findViewById(R.id.fl_setting_btn_personal_info_setting).setOnClickListener(this);
        findViewById(R.id.fl_setting_btn_about).setOnClickListener(this);
        findViewById(R.id.fl_setting_btn_opinion).setOnClickListener(this);
        findViewById(R.id.fl_setting_btn_update).setOnClickListener(this);
        findViewById(R.id.bt_setting_btn_sign_out).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fl_setting_btn_card_setting:
                //卡点设置
                ClockSettingActivity.open(this);
                break;
            case R.id.fl_setting_btn_personal_info_setting:
                //个人信息
                InformationActivity.open(this);
                break;
            case R.id.fl_setting_btn_about:
                //关于我们
                AboutAppActivity.open(this);
                break;
            case R.id.fl_setting_btn_opinion:
                //意见反馈
                OpinionActivity.open(this);
                break;
            case R.id.fl_setting_btn_update:
                //检查更新
                presenter.isUpdate(false);
                break;
            case R.id.bt_setting_btn_sign_out:
                // 退出登录
                presenter.signOut();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the version label is refreshed after coming back
        // from any screen opened from here.
        if (presenter != null) {
            //判断是否更新版本
            presenter.isUpdate(true);
        }
    }

    @Override
    public void onVersion(String version) {
        // A null or empty version clears the label instead of leaving the bare "版本更新" prefix.
        if (!TextUtils.isEmpty(version)) {
            String v = "版本更新 " + version;
            updateTextView.setText(v);
        } else {
            updateTextView.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
        // Registering here lets signOut, and other screens that walk the same list, finish this
        // activity.
        AddActivityUtils.activity.add(this);
        presenter = new SettingPresenter((this));
        presenter.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Result code 2 is set before finish so the caller receives it; the back key path
                // also sets code 2.
                setResult(2);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(2);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AddActivityUtils.activity.remove(this);
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolBar(String title) {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setAgreement() {
        // LinkMovementMethod is required for taps on the ClickableSpan ranges to reach
        // TextClick.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置点击部分的背景颜色
        textView.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        //内容
        String content = getString(R.string.agreement);
        //关键词
        String[] keyword = {"软件许可及服务协议", "隐私政策"};
        // Each keyword occurrence becomes a coloured clickable span, and the order of the keyword
        // array decides which agreement page each span opens.
        SpannableString spannableString = changeColor(ContextCompat.getColor(this, R.color.colors_app_green), content, keyword);
        textView.setText(spannableString);
    }

    @Override
    public void signOut() {
        // Every entry in the "zhike" preferences file is cleared, and apply() writes it in the
        // background. Login is then opened before every registered activity, this one included, is
        // finished.
        SharedPreferences sp = getSharedPreferences("zhike", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.apply();
        LoginActivity.open(this);
        // Null entries are skipped; the entries are finished but stay in the list.
        for (int i = 0; i < AddActivityUtils.activity.size(); i++) {
            if (AddActivityUtils.activity.get(i) != null) {
                AddActivityUtils.activity.get(i).finish();
            }
        }
    }

    /**
     * 检查更新
     *
     * @param body 返回数据
     */
    @Override
    public void showUpdateDialog(final VersionEntity body) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.view_update, null);
        ImageView cancel = view.findViewById(R.id.iv_view_update_cancel);
        TextView num = view.findViewById(R.id.iv_view_update_num);
        final Button update = view.findViewById(R.id.bt_view_update);
        TextView textView = view.findViewById(R.id.te_view_update_content);
        // The update notes arrive as HTML and are rendered as styled text, which
        // ScrollingMovementMethod lets the user scroll.
        Spanned spanned = Html.fromHtml(body.getList().getContent());
        textView.setText(spanned);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The usage text is set only when present; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(body.getList().getUseApp())) {
            num.setText(body.getList().getUseApp());
        }
        final Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        // The dialog is shown only when it has a window. setContentView runs after show() so the
        // custom view replaces the content that AlertDialog installs when it is first shown.
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.colors_app_hyaline);
            dialog.show();
            dialog.getWindow().setContentView(view);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download URL comes from the same VersionEntity the dialog was built from,
                // which the listener captures as final.
                UpdateAppUtils.downloadApk(SettingActivity.this, body.getList().getDownUrl(), INFO_NAME, STORE_APK);
                dialog.dismiss();
                showToast("正在更新中，请稍后");
            }
        });
    }

    @Override
    public void onToast(String content) {
        showToast(content);
    }


    /**
     * Textview指定文字点击事件
     */
    private SpannableString changeColor(int color, String content, String[] keyword) {
        // Keywords are compiled as regular expressions, and these plain phrases match literally.
        // type counts matches across all keywords, so if each phrase appears once, the first gets
        // type 1 and the second type 2. If the first phrase appeared twice, its second hit would
        // take 2 and the privacy phrase 3, a value TextClick ignores.
        SpannableString spanText = new SpannableString(content);
        int type = 1;
        for (String aKeyword : keyword) {
            Pattern pattern = Pattern.compile(aKeyword);
            Matcher matcher = pattern.matcher(spanText);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
                // its edges.
                spanText.setSpan(new TextClick(color, type), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                type++;
            }
        }
        return spanText;
    }

    /**
     * Clickable span that opens AgreementActivity with its type, 1 or 2, and paints its text in
     * the given colour; any other type does nothing when tapped.
     */
    private class TextClick extends ClickableSpan {
        private int color;
        private int type;

        TextClick(int color, int type) {
            this.color = color;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            switch (type) {
                case 1:
                    AgreementActivity.open(SettingActivity.this, 1);
                    break;
                case 2:
                    AgreementActivity.open(SettingActivity.this, 2);
                    break;
                default:
                    break;
            }
        }

        /**
         * Only the colour is set and super is not called, so ClickableSpan's default link colour
         * and underline are not applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //设置文字颜色
            ds.setColor(color);
        }
    }
}
