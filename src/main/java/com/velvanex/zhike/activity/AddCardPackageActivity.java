/*
 * Screen for adding a bank card. The user enters a cardholder name, card number, ID number, phone
 * number and verification code, and after checks for empty fields the form goes to
 * AddCardPackagePresenter.Next. GetYzmPresenter requests the code. The activity implements both
 * presenters' Listener interfaces, whose callbacks update the toolbar, agreement text, address,
 * prompt, progress bar and the get-code view's label and clickability. Both presenters are created
 * in onCreate and destroyed in onDestroy.
 */
package com.velvanex.zhike.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.nanchen.bankcardutil.ContentWithSpaceEditText;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.presenter.AddCardPackagePresenter;
import com.velvanex.zhike.presenter.GetYzmPresenter;
import com.velvanex.zhike.utils.AddActivityUtils;

public class AddCardPackageActivity extends BaseActivity implements AddCardPackagePresenter.Listener, GetYzmPresenter.Listener {

    @BindView(R.id.toolbar_add_card_package)
    Toolbar toolbar;
    @BindView(R.id.et_add_card_package_name)
    EditText name;
    @BindView(R.id.et_add_card_package_address)
    TextView address;
    @BindView(R.id.et_add_card_package_call)
    EditText call;
    @BindView(R.id.tv_add_card_package_prompt)
    TextView prompt;
    @BindView(R.id.et_add_card_package_yzm)
    EditText yzm;
    @BindView(R.id.et_add_card_package_identity)
    EditText identity;
    @BindView(R.id.tv_add_card_package_get_yzm)
    TextView getYzm;
    @BindView(R.id.cb_add_card_package_selected)
    CheckBox selected;
    @BindView(R.id.tv_add_card_package_agreement)
    TextView agreement;
    @BindView(R.id.bt_add_card_package_next)
    Button next;
    @BindView(R.id.add_card_package_num)
    ContentWithSpaceEditText num;
    @BindView(R.id.pb_loading)
    ProgressBar pb;

    AddCardPackagePresenter presenter;
    GetYzmPresenter yzmPresenter;
    /**
     * Tracks the agreement checkbox and starts false, so the next button stays unclickable until
     * the box is clicked once.
     */
    boolean agreed = false;

    /**
     * A null context makes this a no-op; the name is passed along as the "name" extra.
     */
    public static void open(Context context, String name){
        if(context != null){
            Intent intent = new Intent();
            intent.setClass(context, AddCardPackageActivity.class);
            intent.putExtra("name", name);
            context.startActivity(intent);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_card_package_get_yzm://获取验证码
                // Only an emptiness check after trimming is applied to the phone number; the 4 is
                // passed to getYzm unchanged.
                String call = this.call.getText().toString().trim();
                if (TextUtils.isEmpty(call)){
                    showToast("请输入手机号");
                    break;
                }
                yzmPresenter.getYzm(call, 4);
                break;
            case R.id.cb_add_card_package_selected://选择框
                // The flag flips on every checkbox click and setClickable follows it: the first
                // click enables next and the second disables it again.
                if (agreed){
                    agreed = false;
                    next.setClickable(agreed);
                }else {
                    agreed = true;
                    next.setClickable(agreed);
                }
                break;
            case R.id.bt_add_card_package_next://下一步
                // Every value is trimmed before checking, so whitespace-only input counts as
                // empty; trim strips only the ends, so any inner spaces in the card number stay.
                String name = this.name.getText().toString().trim();
                String num = this.num.getText().toString().trim();
                String address = this.address.getText().toString().trim();
                String phone = this.call.getText().toString().trim();
                String code = this.yzm.getText().toString().trim();
                String idNumber = this.identity.getText().toString().trim();
                // Checks run in this order and stop at the first empty field with a toast. address
                // is never checked and may be sent empty. The agreed flag is not read here; the
                // only gate is the button's clickability.
                if (TextUtils.isEmpty(name))
                {
                    showToast("请输入持卡人名字");
                    break;
                }
                if (TextUtils.isEmpty(num))
                {
                    showToast("请输入银行卡号");
                    break;
                }
                if (TextUtils.isEmpty(idNumber))
                {
                    showToast("");
                    break;
                }
                if (TextUtils.isEmpty(phone))
                {
                    showToast("");
                    break;
                }
                if (TextUtils.isEmpty(code))
                {
                    showToast("");
                    break;
                }

                // The argument order is name, card number, address, phone, code, ID number, which
                // differs from the order of the checks above.
                presenter.Next(name, num, address, phone, code, idNumber);
                break;
        }
    }

    @Override
    public void setListener() {
        getYzm.setOnClickListener(this);
        // widgetClick has no case for the agreement view's id, so a plain click on it does nothing
        // there; taps on its links are handled by the LinkMovementMethod set in onAgreement.
        agreement.setOnClickListener(this);
        next.setOnClickListener(this);
        selected.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views exist when the base class runs;
        // next is used right after, so the bound fields must be filled by then.
        setContentView(R.layout.activity_add_card_package);
        super.onCreate(savedInstanceState);
        AddActivityUtils.activity.add(this);
        // View.setOnClickListener makes a view clickable, so this call has to come after the
        // listener is attached to next, or the button would be enabled before the checkbox is
        // ticked.
        next.setClickable(agreed);
        yzmPresenter = new GetYzmPresenter(this);
        presenter = new AddCardPackagePresenter(this);
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an onCreate that did not get as far as creating the presenters.
        if (yzmPresenter != null){
            yzmPresenter.destroy();
        }
        if (presenter != null){
            presenter.destroy();
        }
    }

    @Override
    public void setToolbar(String string) {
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
    public void onAgreement(SpannableStringBuilder builder) {
        // LinkMovementMethod makes clickable spans in the builder respond to taps; without it they
        // would be drawn but inert.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(builder);
    }

    @Override
    public void onTextPaint(TextPaint ds) {
        // Styles the given paint: link text takes the app's green colour from resources and the
        // default underline is removed.
        ds.setColor(ContextCompat.getColor(AddCardPackageActivity.this, R.color.colors_app_green));
        ds.setUnderlineText(false);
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
    public void prompt(String call) {
        // For example, a call of "13800000000" shows the prompt "验证码已发到13800000000" and makes the
        // hidden prompt visible.
        prompt.setText("验证码已发到" + call);
        prompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(boolean show) {
        pb.setVisibility(show?View.VISIBLE:View.GONE);
    }

    @Override
    public void stateUp(String string) {
        getYzm.setText(string);
    }

    @Override
    public void setClickableData(boolean clickable, String String) {
        getYzm.setText(String);
        getYzm.setClickable(clickable);
    }

    @Override
    public void address(String string) {
        address.setText(string);
    }
}
