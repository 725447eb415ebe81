/*
 * Handles sign-in in three ways: phone number with password, phone number with an SMS code, and
 * third-party accounts through QQ, Weibo and the wx path. Button taps reach widgetClick, which
 * reads the inputs and hands them to LoginPresenter, GetYzmPresenter or LoginThirdPartyPresenter.
 * Those report back through Listener methods such as goMain, onProgress and setClickableData.
 * Which form is showing is kept only in the text of the mSms label. The third-party flows share
 * the isOtherLogin flag, the static MyConstants.loginType and the progress bar. Leaving with back
 * or the up arrow clears the "zhike" preferences.
 */
package com.velvanex.zhike.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvanex.zhike.R;
import com.velvanex.zhike.base.BaseActivity;
import com.velvanex.zhike.constants.MyConstants;
import com.velvanex.zhike.presenter.GetYzmPresenter;
import com.velvanex.zhike.presenter.LoginPresenter;
import com.velvanex.zhike.presenter.LoginThirdPartyPresenter;
import com.velvanex.zhike.utils.SystemUtils;

public class LoginActivity extends BaseActivity implements LoginPresenter.Listener,GetYzmPresenter.Listener,LoginThirdPartyPresenter.Listener{

    @BindView(R.id.et_login_call) EditText call;
    @BindView(R.id.et_login_password) EditText password;
    @BindView(R.id.et_login_msm_yzm) EditText yzm;
    @BindView(R.id.bt_login_land) Button mLand;
    @BindView(R.id.bt_login_msm_getyzm) Button mGetYzm;
    @BindView(R.id.tv_login_forget) TextView mForget;
    @BindView(R.id.tv_login_sms) TextView mSms;
    @BindView(R.id.tv_login_register) TextView mRegister;
    @BindView(R.id.iv_login_qq) ImageView mQQ;
    @BindView(R.id.iv_login_wx) ImageView mWX;
    @BindView(R.id.iv_login_wb) ImageView mWB;
    @BindView(R.id.lt_login_layout) LinearLayout layout;
    @BindView(R.id.lt_login_sms_layout) LinearLayout smsLayout;
    @BindView(R.id.toolbar_login) Toolbar toolbar;
    @BindView(R.id.pb_loading) ProgressBar pb;
    @BindView(R.id.iv_visible_password)ImageView visiblePasswordImageView;
    /**
     * Created in onCreate only when SystemUtils.isQQClientAvailable() is true. It stays null
     * otherwise, which the QQ button checks.
     */
    private Tencent mTencent;


    private LoginPresenter presenter;
    /**
     * Tracks whether the password is shown in plain text; it starts false and flips on each tap of
     * the eye icon.
     */
    private boolean visiblePassword = false;
    /**
     * Set when a third-party login starts, so onResume can hide the progress bar once the user
     * comes back to this screen.
     */
    private boolean isOtherLogin = false;
    GetYzmPresenter yzmPresenter;
    LoginThirdPartyPresenter partyPresenter;
    /**
     * Kept as a field so onActivityResult can pass the Weibo result back to the same handler that
     * started authorize.
     */
    SsoHandler mHandler;

    public static void open(Context context) {
        if(context != null){
            context.startActivity(new Intent(context,LoginActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        //初始化qq登录
        if (SystemUtils.isQQClientAvailable()) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        // All three presenters get this activity as their Listener; only LoginPresenter is given
        // init() here.
        presenter = new LoginPresenter(this);
        presenter.init();
        yzmPresenter = new GetYzmPresenter(this);
        partyPresenter = new LoginThirdPartyPresenter(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_visible_password://改变当前显示密码状态
                if(visiblePassword){
                    visiblePassword = false;
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码不可见
                    // After the input type changes, the cursor is put back after the last
                    // character, and the icon is switched to match the new state.
                    password.setSelection(password.length());
                    visiblePasswordImageView.setImageResource(R.drawable.ic_hide_password);
                }else{
                    visiblePassword = true;
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 密码可见
                    password.setSelection(password.length());
                    visiblePasswordImageView.setImageResource(R.drawable.ic_show_password);
                }
                break;
            case R.id.bt_login_msm_getyzm:
                String callStr = this.call.getText().toString().trim();
                // An empty trimmed number stops here with a toast. Otherwise the number goes to
                // the presenter with the fixed second argument 3.
                if(TextUtils.isEmpty(callStr)){
                    showToast("请输入手机号");
                    break;
                }
                yzmPresenter.getYzm(callStr,3);
                break;
            case R.id.tv_login_forget:
                Intent intent = new Intent();
                intent.setClass(this,BackActivity.class);
                // Both the forgot-password and register screens are started with the field
                // resultCode, which is 1, as the request code; onActivityResult matches on that
                // value.
                startActivityForResult(intent,resultCode);
                break;
            case R.id.tv_login_sms:
                // The label doubles as the mode flag. While it reads "短信登陆", the password form is
                // showing: a tap hides that form and the forget link, shows the SMS form and
                // changes the label. The next tap reverses all four steps.
                if(mSms.getText().toString().trim().equals("短信登陆")){
                    mForget.setVisibility(View.GONE);
                    mSms.setText("用户名登陆");
                    layout.setVisibility(View.GONE);
                    smsLayout.setVisibility(View.VISIBLE);
                }else{
                    mSms.setText("短信登陆");
                    layout.setVisibility(View.VISIBLE);
                    smsLayout.setVisibility(View.GONE);
                    mForget.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_login_register:
                Intent i = new Intent();
                i.setClass(this,RegisterActivity.class);
                startActivityForResult(i,resultCode);
                break;
            case R.id.bt_login_land:
                // The same label test picks the login. The password form calls LoginCall with
                // number and password, and the SMS form calls LoginSms with number and code, all
                // trimmed.
                if(mSms.getText().toString().trim().equals("短信登陆")){
                    String callstr = call.getText().toString().trim();
                    String passwordStr = password.getText().toString().trim();
                    presenter.LoginCall(callstr,passwordStr);
                }else{
                    String callstr = this.call.getText().toString().trim();
                    String yzmStr =yzm.getText().toString().trim();
                    presenter.LoginSms(callstr,yzmStr);
                }
                break;
            case R.id.iv_login_qq:
                // Without a Tencent instance the method returns before the progress bar or any
                // flag is touched.
                if (this.mTencent == null) {
                    this.onToast("请先安装QQ客户端");
                    return;
                }
                // The progress bar, loginType 2 and isOtherLogin are all set before Tencent.login,
                // so a listener callback or onResume can hide the bar again.
                this.onProgress(true);
                MyConstants.loginType = 2;
                isOtherLogin = true;
                this.mTencent.login(this, "all", new BaseUiListener());
                break;
            case R.id.iv_login_wb:
                this.onProgress(true);
                isOtherLogin = true;
                MyConstants.loginType = 3;
                // The Weibo SDK is installed again on every tap with the key, redirect URL and
                // scope string. A new SsoHandler then replaces any earlier one in mHandler.
                WbSdk.install(this,new AuthInfo(this,"YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
                mHandler = new SsoHandler(this);
                mHandler.authorize(new WbAuthListener() {
                    @Override
                    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                        // On success the token and uid go to partyPresenter.users and the progress
                        // bar stays up for that step; cancel and failure hide it with a toast.
                        partyPresenter.users(oauth2AccessToken.getToken(),oauth2AccessToken.getUid());
                    }

                    @Override
                    public void cancel() {
                        showToast("取消授权");
                        onProgress(false);
                    }

                    @Override
                    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                        showToast("授权失败");
                        onProgress(false);
                    }
                });
                break;
            case R.id.iv_login_wx:
                this.onProgress(true);
                // The wx path sets loginType 1 and leaves the rest to partyPresenter.WxLogin().
                // The bar is hidden again by onResume through isOtherLogin, or by the presenter
                // through onProgress.
                MyConstants.loginType = 1;
                isOtherLogin = true;
                partyPresenter.WxLogin();
                break;
        }
    }

    @Override
    public void setListener() {
        mLand.setOnClickListener(this);
        mForget.setOnClickListener(this);
        mSms.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mWX.setOnClickListener(this);
        mWB.setOnClickListener(this);
        mGetYzm.setOnClickListener(this);
        visiblePasswordImageView.setOnClickListener(this);
    }

    @Override
    public void goMain() {
        MainActivity.open(this);
        // Finishing after opening MainActivity keeps the login screen off the back stack.
        finish();
    }

    @Override
    public void onProgress(boolean isVisble) {
        pb.setVisibility(isVisble ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setClickableData(boolean clickable, String number) {
        // The presenter drives the code button: clickable turns taps on or off, and number becomes
        // its label.
        mGetYzm.setClickable(clickable);
        mGetYzm.setText(number);
    }

    @Override
    public void onToast(String toast) {
        showToast(toast);
    }

    @Override
    public void prompt(String showDialogContent) {
    }

    @Override
    public void stateUp(String str) {
        // A null or empty str leaves the button label as it is.
        if(!TextUtils.isEmpty(str)){
            mGetYzm.setText(str);
        }
    }
    @Override
    protected void onDestroy() {
        // Each presenter is destroyed only if it was created, and then the progress bar is hidden.
        super.onDestroy();
        if(yzmPresenter != null){
            yzmPresenter.destroy();
        }
        if(presenter != null){
            presenter.destroy();
        }
        if(partyPresenter != null){
            partyPresenter.destroy();
        }
        onProgress(false);
    }

    @Override
    public void setToolbar(String toolbar) {
        this.toolbar.setTitle(toolbar);
        setSupportActionBar(this.toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Used both for the login call and for the result forwarded from onActivityResult. A completed
     * response goes with mTencent to partyPresenter.QQLogin, while an error or cancel only hides
     * the progress bar.
     */
    public class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            partyPresenter.QQLogin(o,mTencent);
        }

        @Override
        public void onError(UiError uiError) {
            onProgress(false);
        }

        @Override
        public void onCancel() {
            onProgress(false);
        }
    }

    @Override
    public void onGoThoroughlyTestPrompt() {
        ThoroughlyTestPromptActivity.open(this);
        // Like goMain, this finishes so the login screen does not stay behind
        // ThoroughlyTestPromptActivity.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a third-party flow hides the progress bar once and clears the flag, so
        // later resumes leave the bar alone.
        if(isOtherLogin){
            onProgress(false);
            isOtherLogin = false;
        }
    }

    /**
     * Used as the request code for the forgot-password and register screens; onActivityResult
     * tests for 1.
     */
    int resultCode = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Here resultCode is the parameter, which shadows the field. Request 1 with result 2 reads
        // mobile and pwd from the "register" bundle extra and logs in with them right away.
        if(requestCode==1&&resultCode==2){
            Bundle bundle = data.getBundleExtra("register");
            String mobile = bundle.getString("mobile");
            String pwd = bundle.getString("pwd");
            presenter.LoginCall(mobile,pwd);
        }else if(requestCode== 11101){
            // QQ login result
            if(resultCode== Activity.RESULT_OK){
                // Only RESULT_OK is forwarded to the Tencent SDK, which reports through a new
                // BaseUiListener.
                Tencent.onActivityResultData(requestCode,resultCode,data,new BaseUiListener());
            }
        }else if(requestCode == 32973){
            // Weibo SSO result
            if(resultCode == Activity.RESULT_OK && mHandler != null){
                // Forwarded only with RESULT_OK and an existing handler, so the WbAuthListener
                // given to authorize receives the answer.
                mHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                //返回是清除登录信息
                SharedPreferences sp = getSharedPreferences("zhike",MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.apply();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN: the same "zhike" preferences are cleared and the screen
        // finishes, and returning true keeps super from handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回是   清除登录信息
            SharedPreferences sp = getSharedPreferences("zhike",MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
