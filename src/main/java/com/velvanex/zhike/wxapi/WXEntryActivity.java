/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls onReq or onResp. A successful authorization hands its code to
 * LoginWxPresenter and leaves the screen open, while any other response toasts a result and closes
 * it. onStop closes the screen once it leaves view, and onDestroy releases the presenter.
 */
package com.velvanex.zhike.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvanex.zhike.presenter.LoginWxPresenter;

/**
 * 微信回调页：微信授权登录后带回code，交给LoginWxPresenter换取用户信息并登录；
 * 分享的结果也回到这里
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private LoginWxPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before handleIntent runs, since that call can reach onResp, which
        // uses it.
        presenter = new LoginWxPresenter(this);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // When handleIntent cannot handle the intent there is no callback to wait for, so the
        // screen closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback when a running instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //登录：用code换取access_token，之后由presenter进入首页、测评提示或绑定手机
                presenter.access_token(((SendAuth.Resp) resp).code);
                // No finish here: the screen stays until the presenter moves on, and onStop then
                // closes it.
                return;
            }
            toast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消授权" : "授权失败");
        } else {
            toast(resp.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消分享" : "分享失败");
        }
        // Every response other than a successful authorization ends here.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //登录后已进入下一个界面
        finish();
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
