/*
 * Account jobs: launch and route, register, log in by password or SMS code and sign out,
 * third-party log-in (QQ, Weibo, WeChat) with phone binding, password reset, and the main screen's
 * tabs and version check, each run from the screen that the app opens, against the stand-in server.
 */
package com.velvanex.zhike;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvanex.zhike.activity.BackActivity;
import com.velvanex.zhike.activity.BindCallActivity;
import com.velvanex.zhike.activity.GuidePageActivity;
import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.PermissionsActivity;
import com.velvanex.zhike.activity.RegisterActivity;
import com.velvanex.zhike.activity.SettingActivity;
import com.velvanex.zhike.activity.StartActivity;
import com.velvanex.zhike.activity.ThoroughlyTestPromptActivity;
import com.velvanex.zhike.utils.PathUtils;
import com.velvanex.zhike.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test drives the app only through taps, typed text and intents, and reads the outcome from
 * prefs, toasts, the front screen and the records of host.server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /** WeChat's signing certificate, which the WeChat SDK checks on the installed WeChat app. */
    private static final String WX_CERT =
            ""
            + "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Rebuilt before each test; the tests reach the server through host.server and the screen
     * controllers through host.screens.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Third-party tests set sdk.account as a JVM-wide property, so it is cleared here to keep
        // the next test from inheriting the account.
        System.clearProperty("sdk.account");
        // The code countdown is one static shared by every screen, so it is ended here to keep a
        // running count out of the next test's buttons.
        Host.endCodeCountdown();
    }

    // ---- launch and route ----

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        // leaving the start screen before it routes does not count as having seen the guide
        host.start(Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName()));
        // The start screen is destroyed before its route delay runs; the 3.5 s advance would fire
        // any route it had queued, and the guide showing on the next launch means the visit was
        // not recorded.
        startScreen().pause().stop().destroy();
        host.advance(3500);
        Activity guide = launch();
        assertTrue(guide instanceof GuidePageActivity);
        // Visibility is checked on each button's parent container; the first page shows jump and
        // hides the green button.
        View jump = guide.findViewById(R.id.vp_iv_jump), go = guide.findViewById(R.id.vp_iv_green);
        assertEquals(View.VISIBLE, ((View) jump.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) go.getParent()).getVisibility());
        ((ViewPager) guide.findViewById(R.id.vp_guide_pager)).setCurrentItem(2);
        // settle lets the page change reach the screen before the checks, and on the third page
        // (index 2) the two buttons swap.
        host.settle();
        assertEquals(View.VISIBLE, ((View) go.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) jump.getParent()).getVisibility());
        // The green button ends the guide and opens log-in; the next launch skipping the guide
        // shows this also recorded it as seen.
        host.click(guide, R.id.vp_iv_green);
        assertTrue(host.front() instanceof LoginActivity);
        // the second launch skips the guide
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void launchRoutesByTokenAndPurchase() {
        // Marks the guide as seen, so each launch here goes straight to routing.
        guideSeen();
        assertTrue(launch() instanceof LoginActivity);                       // no token
        // host.logIn saves that account's session, so the route depends on what that account
        // bought.
        host.logIn("13800000001");
        assertTrue(launch() instanceof MainActivity);                        // bought a programme
        host.logIn("13800000002");
        assertTrue(launch() instanceof ThoroughlyTestPromptActivity);        // bought nothing
        // ExpiredTime is kept in seconds, so the current millis divided by 1000, minus 60, puts
        // expiry one minute ago while the token stays.
        Host.prefs().edit().putInt("ExpiredTime", (int) (System.currentTimeMillis() / 1000) - 60).apply();
        assertTrue(launch() instanceof LoginActivity);                       // expired on the phone
        host.logIn("13800000001");
        // Only the server's record expires this time, one second before its clock; the saved time
        // on the phone is still valid, yet the launch still ends on log-in.
        host.server.userByMobile("13800000001").expiredTime = StandInServer.now() - 1;
        assertTrue(launch() instanceof LoginActivity);                       // expired on the server
        // without a network the start stays and says so
        ConnectivityManager cm = (ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start's check fails, so it toasts and stays instead of
        // routing.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity start = host.start(StartActivity.class);
        host.advance(3500);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(start, host.front());
    }

    @Test
    public void permissionScreenWhileAPermissionLacks() {
        guideSeen();
        // Listed in the order the app requests them, so CAMERA is index 2 in the recorded request.
        String[] all = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // granted: the start goes on with its route
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Denying only CAMERA is enough to send the launch to the permission screen.
        Activity perms = launch();
        assertTrue(perms instanceof PermissionsActivity);
        assertEquals(Manifest.permission.CAMERA, shadowOf(perms).getLastRequestedPermission().requestedPermissions[2]);
        // Granting it in the application too keeps any later check in line with the granted
        // answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // All three results are granted; after the answer and the start's delay, routing goes on
        // to log-in.
        answerPermissions(perms, all, PackageManager.PERMISSION_GRANTED);
        host.advance(3500);
        assertTrue(host.front() instanceof LoginActivity);
        // denied: the start closes
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        perms = launch();
        assertTrue(perms instanceof PermissionsActivity);
        answerPermissions(perms, all, PackageManager.PERMISSION_DENIED);
        assertEquals("缺少必要权限，无法使用", ShadowToast.getTextOfLatestToast());
        // After a denial the start screen finishes itself once the toast shows.
        assertTrue(startScreen().get().isFinishing());
        // Read as the static value the permission screen leaves behind after the denial.
        assertEquals(100, PermissionsActivity.permissionState);
    }

    // ---- register ----

    @Test
    public void registerThenLogIn() {
        LoginActivity login = host.start(LoginActivity.class);
        // The register link on log-in opens RegisterActivity, which is then taken from the front.
        host.click(login, R.id.tv_login_register);
        RegisterActivity reg = (RegisterActivity) host.front();
        host.type(reg, R.id.et_register_call, "13900000009");
        host.click(reg, R.id.bt_register_getyzm);
        // The server stores the code under the number once the request arrives, so the test waits
        // for that before reading it.
        host.waitFor(() -> host.server.smsCodes.containsKey("13900000009"));
        Button get = reg.findViewById(R.id.bt_register_getyzm);
        // The button stops taking clicks while its countdown runs.
        assertFalse(get.isClickable());
        // counts down (the count is one static for every screen's code button, so another
        // screen's countdown may still be running and end it early)
        String first = get.getText().toString();
        // During the count the text reads 重新发送(n); after a tick it shows either a new count or, if
        // the count ended early, 获取验证码.
        assertTrue(first, first.startsWith("重新发送("));
        host.waitFor(() -> !get.getText().toString().equals(first));
        assertTrue(get.getText().toString().matches("重新发送\\(\\d+\\)|获取验证码"));
        // Types the code the server generated, so the test does not depend on its value.
        host.type(reg, R.id.et_register_yzm, host.server.smsCodes.get("13900000009"));
        host.type(reg, R.id.et_register_password, "pass1234");
        host.type(reg, R.id.et_register_new_password, "pass1234");
        host.click(reg, R.id.bt_register_ok);
        // A successful registration closes the screen.
        host.waitFor(reg::isFinishing);
        // The server keeps the password exactly as sent.
        assertEquals("pass1234", host.server.userByMobile("13900000009").pwd);
        // returnResult hands the register screen's result back to log-in as a finished child
        // screen would, and log-in then signs in with the new account.
        host.returnResult(login, reg);
        // The new account lands on the prompt screen, as an account that bought nothing does.
        host.waitFor(() -> host.front() instanceof ThoroughlyTestPromptActivity);
        assertEquals(host.server.userByMobile("13900000009").token, Host.prefs().getString("token", ""));
    }

    @Test
    public void registerRulesAndErrors() {
        RegisterActivity reg = host.start(RegisterActivity.class);
        // Each case breaks exactly one rule, and its toast is already there when the click
        // returns, so these checks fail before any request.
        assertEquals("请输入手机号", register(reg, "", "pass1234", "pass1234", "123456"));
        assertEquals("请输入密码", register(reg, "13900000009", "", "pass1234", "123456"));
        assertEquals("密码不相同", register(reg, "13900000009", "pass1234", "pass1235", "123456"));
        // "pa12" mixes letters and digits but has only 4 characters, below the 8 to 16 range.
        assertEquals("密码长度不能低于8位数,或者大于16位数", register(reg, "13900000009", "pa12", "pa12", "123456"));
        assertEquals("请输入验证码", register(reg, "13900000009", "pass1234", "pass1234", ""));
        // All letters, then all digits, each 8 long, both fail the letter-and-digit rule.
        assertEquals("密码必须字母+数字", register(reg, "13900000009", "password", "password", "123456"));
        assertEquals("密码必须字母+数字", register(reg, "13900000009", "12345678", "12345678", "123456"));
        // Every field passes locally, but no code was requested for this number, so the server
        // rejects 123456 and creates no user.
        register(reg, "13900000009", "pass1234", "pass1234", "123456");
        host.waitFor(() -> "注册失败,验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(host.server.userByMobile("13900000009"));
        // a registered number gets no code
        host.type(reg, R.id.et_register_call, "13800000001");
        host.click(reg, R.id.bt_register_getyzm);
        host.waitFor(() -> "号码已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.server.smsCodes.containsKey("13800000001"));
    }

    // ---- log in and sign out ----

    @Test
    public void logInWithPasswordThenSignOut() {
        LoginActivity login = host.start(LoginActivity.class);
        // Account 13800000001 with password abc12345 exists on the server and bought a programme,
        // so log-in ends on MainActivity.
        host.type(login, R.id.et_login_call, "13800000001");
        host.type(login, R.id.et_login_password, "abc12345");
        host.click(login, R.id.bt_login_land);
        host.waitFor(() -> host.front() instanceof MainActivity);
        // the password goes in the body, not in the address that the server logs
        assertFalse(host.server.log.stream().anyMatch(l -> l.contains("abc12345")));
        // After log-in the prefs hold the token, numeric id, mobile, nickname and expiry copied
        // from the server's user.
        StandInServer.User u = host.server.userByMobile("13800000001");
        assertEquals(u.token, Host.prefs().getString("token", ""));
        assertEquals(u.id, Host.prefs().getInt("id", 0));
        assertEquals("13800000001", Host.prefs().getString("mobile", ""));
        assertEquals("小明", Host.prefs().getString("nickname", ""));
        assertEquals((int) u.expiredTime, Host.prefs().getInt("ExpiredTime", 0));
        // Closes the update dialog that main opens on start, so it does not cover the taps below.
        dismissDialogs();
        Activity main = host.front();
        // The me tab holds the settings button, and tapping it opens SettingActivity.
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.fl_me_btn_set);
        Activity setting = host.front();
        assertTrue(setting instanceof SettingActivity);
        // Sign-out clears the token on both the server and the phone, closes main and returns to
        // log-in.
        host.click(setting, R.id.bt_setting_btn_sign_out);
        host.waitFor(() -> host.front() instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("", u.token);
        assertEquals("", Host.prefs().getString("token", ""));
    }

    @Test
    public void logInWithSmsCode() {
        LoginActivity login = host.start(LoginActivity.class);
        // The SMS link swaps the password form for the code form; the phone field et_login_call is
        // shared by both.
        host.click(login, R.id.tv_login_sms);
        assertEquals(View.VISIBLE, login.findViewById(R.id.lt_login_sms_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.lt_login_layout).getVisibility());
        host.type(login, R.id.et_login_call, "13800000002");
        // In this form the code button is bt_login_msm_getyzm, separate from the register screen's
        // button.
        host.click(login, R.id.bt_login_msm_getyzm);
        host.waitFor(() -> host.server.smsCodes.containsKey("13800000002"));
        host.type(login, R.id.et_login_msm_yzm, host.server.smsCodes.get("13800000002"));
        // The same land button submits whichever form is showing.
        host.click(login, R.id.bt_login_land);
        host.waitFor(() -> host.front() instanceof ThoroughlyTestPromptActivity);
        assertEquals(host.server.userByMobile("13800000002").token, Host.prefs().getString("token", ""));
        assertFalse(host.server.smsCodes.containsKey("13800000002"));        // a code is good once
    }

    @Test
    public void logInErrors() {
        LoginActivity login = host.start(LoginActivity.class);
        // Empty fields fail locally, so the toast is there as soon as the click returns.
        assertEquals("请输入手机号", logIn(login, "", "abc12345"));
        assertEquals("请输入密码", logIn(login, "13800000001", ""));
        // A wrong password and an unknown number are checked by the server, so their toasts come
        // later and are awaited.
        logIn(login, "13800000001", "wrong123");
        host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logIn(login, "13900000000", "abc12345");
        host.waitFor(() -> "帐号不存在".equals(ShadowToast.getTextOfLatestToast()));
        host.click(login, R.id.tv_login_sms);
        host.type(login, R.id.et_login_call, "13800000001");
        // Clearing the code field makes the empty-code check fire even if a value was typed
        // earlier.
        host.type(login, R.id.et_login_msm_yzm, "");
        host.click(login, R.id.bt_login_land);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A code the server never sent is rejected, and the user stays on log-in with no saved
        // token.
        host.type(login, R.id.et_login_msm_yzm, "111111");
        host.click(login, R.id.bt_login_land);
        host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(host.front(), login);
        assertEquals("", Host.prefs().getString("token", ""));
    }

    // ---- third-party log-in ----

    @Test
    public void qqLogInBindsAPhone() {
        // Registers a QQ package with the package manager so the app's installed check passes; QQ
        // needs no signature here.
        Host.install("com.tencent.mobileqq", null);
        // The account the third-party log-in returns is read from this JVM property, as the saved
        // id below shows.
        System.setProperty("sdk.account", "qq001");
        LoginActivity login = host.start(LoginActivity.class);
        host.click(login, R.id.iv_login_qq);
        host.waitFor(() -> host.front() instanceof BindCallActivity);
        // Here the id is saved as a String, while a phone log-in saves it as an int.
        assertEquals("qq001", Host.prefs().getString("id", ""));
        assertEquals("QQ用户qq001", Host.prefs().getString("nickname", ""));
        Activity bind = host.front();
        // An unbound account must bind a phone; this number is new, so the server creates a user
        // for it.
        host.type(bind, R.id.et_bind_call_call, "13900000005");
        host.click(bind, R.id.bt_bind_call_get_yzm);
        host.waitFor(() -> host.server.smsCodes.containsKey("13900000005"));
        host.type(bind, R.id.et_bind_call_yzm, host.server.smsCodes.get("13900000005"));
        host.click(bind, R.id.bt_bind_call_submit);
        host.waitFor(() -> host.front() instanceof ThoroughlyTestPromptActivity);
        StandInServer.User u = host.server.userByMobile("13900000005");
        // The new user carries the QQ id under "qq" along with the QQ nickname.
        assertEquals("qq001", u.third.get("qq"));
        assertEquals("QQ用户qq001", u.nickname);
        assertEquals(u.token, Host.prefs().getString("token", ""));
        // the bound QQ account logs in at once the next time
        LoginActivity again = host.start(LoginActivity.class);
        host.click(again, R.id.iv_login_qq);
        host.waitFor(again::isFinishing);
        assertTrue(host.front() instanceof ThoroughlyTestPromptActivity);
        assertEquals(u.token, Host.prefs().getString("token", ""));
    }

    @Test
    public void weiboLogInOfABoundAccount() {
        // Binding wb001 to an existing account beforehand sends Weibo log-in straight in, and that
        // account bought a programme, so it lands on MainActivity.
        StandInServer.User u = host.server.userByMobile("13800000001");
        u.third.put("wb", "wb001");
        System.setProperty("sdk.account", "wb001");
        LoginActivity login = host.start(LoginActivity.class);
        host.click(login, R.id.iv_login_wb);
        host.waitFor(() -> host.front() instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals(u.token, Host.prefs().getString("token", ""));
        assertEquals(u.id, Host.prefs().getInt("id", 0));
    }

    @Test
    public void weChatLogInThroughItsCallback() {
        StandInServer.User u = host.server.userByMobile("13800000001");
        // This binding key matches the one the server derives from the code AUTH7 sent below, as
        // the logged userinfo token also shows.
        u.third.put("wx", "wxAUTH7");
        // Installs WeChat with its certificate so the SDK's signature check on the installed app
        // passes and the request goes out.
        Host.install("com.tencent.mm", new Signature(WX_CERT));
        LoginActivity login = host.start(LoginActivity.class);
        login.findViewById(R.id.iv_login_wx).performClick();
        // WeChat's part: it receives the SendAuth request and answers the app's WXEntryActivity
        Intent toWx = null;
        // Polls for up to 10 s of wall time, idling the main looper each round and checking both
        // the activity's and the application's started-intent queues, since the request may be
        // started from either.
        long end = System.currentTimeMillis() + 10000;
        while (toWx == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            toWx = shadowOf(login).getNextStartedActivity();
            if (toWx == null) toWx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(toWx);
        assertEquals("com.tencent.mm", toWx.getComponent().getPackageName());
        // Rebuilds the SendAuth request from the intent's extras, both to check its scope and to
        // answer with its transaction and state.
        SendAuth.Req req = new SendAuth.Req(toWx.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        // Starting WXEntryActivity with the answer plays WeChat's reply, and its code reaches the
        // presenter, which logs in.
        host.start(weChatAnswer(req, "AUTH7"));
        host.waitFor(() -> host.front() instanceof MainActivity);
        assertEquals(u.token, Host.prefs().getString("token", ""));
        assertEquals("小明", Host.prefs().getString("nickname", ""));
        assertTrue(host.server.log.stream().anyMatch(l -> l.startsWith("GET /sns/userinfo {access_token=token-wxAUTH7")));
    }

    @Test
    public void thirdPartyErrors() {
        // no QQ or WeChat on the phone
        LoginActivity login = host.start(LoginActivity.class);
        // QQ's install check answers at once, while WeChat's is awaited; afterwards the loading
        // bar is hidden again.
        host.click(login, R.id.iv_login_qq);
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
        host.click(login, R.id.iv_login_wx);
        host.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, login.findViewById(R.id.pb_loading).getVisibility());
        // a wrong binding code
        System.setProperty("sdk.account", "wb002");
        host.click(login, R.id.iv_login_wb);
        host.waitFor(() -> host.front() instanceof BindCallActivity);
        Activity bind = host.front();
        host.type(bind, R.id.et_bind_call_call, "13900000006");
        host.type(bind, R.id.et_bind_call_yzm, "");
        host.click(bind, R.id.bt_bind_call_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // 123456 was never sent to 13900000006, so binding fails and no user appears.
        host.type(bind, R.id.et_bind_call_yzm, "123456");
        host.click(bind, R.id.bt_bind_call_submit);
        host.waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(host.server.userByMobile("13900000006"));
        // WeChat answers that the user cancelled
        SendAuth.Req req = new SendAuth.Req();
        req.transaction = "t1";
        Intent cancel = weChatAnswer(req, null);
        // Overwrites the error code written by toBundle, so WXEntryActivity takes the non-OK
        // SendAuth branch, toasts and finishes.
        cancel.putExtra("_wxapi_baseresp_errcode", -2);
        Activity wx = host.start(cancel);
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
    }

    // ---- reset a forgotten password ----

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = host.start(LoginActivity.class);
        host.click(login, R.id.tv_login_forget);
        // The forget link opens BackActivity.
        BackActivity back = (BackActivity) host.front();
        host.type(back, R.id.et_back_call, "13800000002");
        host.click(back, R.id.bt_back_get_yzm);
        host.waitFor(() -> host.server.smsCodes.containsKey("13800000002"));
        // Types a code sure to differ from the one sent: 999998 if the server's code is 999999,
        // otherwise 999999.
        host.type(back, R.id.et_back_yzm, "999999".equals(host.server.smsCodes.get("13800000002")) ? "999998" : "999999");
        host.type(back, R.id.et_back_password, "newpass99");
        host.type(back, R.id.ed_back_new_password, "newpass99");
        host.click(back, R.id.bt_back_determine);
        host.waitFor(() -> "找回密码失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reset leaves the old password in place.
        assertEquals("abc12345", host.server.userByMobile("13800000002").pwd);
        // Retypes the real code; the other fields keep their values.
        host.type(back, R.id.et_back_yzm, host.server.smsCodes.get("13800000002"));
        host.click(back, R.id.bt_back_determine);
        host.waitFor(back::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass99", host.server.userByMobile("13800000002").pwd);
        // Log-in receives the reset screen's result and signs in; this account bought nothing, so
        // it routes to the prompt.
        host.returnResult(login, back);
        host.waitFor(() -> host.front() instanceof ThoroughlyTestPromptActivity);
        assertEquals(host.server.userByMobile("13800000002").token, Host.prefs().getString("token", ""));
        // the old password no longer works
        LoginActivity again = host.start(LoginActivity.class);
        // The old password now fails on a fresh log-in screen.
        logIn(again, "13800000002", "abc12345");
        host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the main screen ----

    @Test
    public void mainTabsAndUpdateDialog() {
        host.logIn("13800000001");
        MainActivity main = host.start(MainActivity.class);
        // Main checks the version on start, and the dialog appears once the server's answer comes
        // back.
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version text and notes come from the server's version answer.
        assertEquals("V1.1", ((TextView) dialog.findViewById(R.id.iv_view_update_num)).getText().toString());
        assertEquals("修复已知问题,优化体验", ((TextView) dialog.findViewById(R.id.te_view_update_content)).getText().toString());
        // Cancel closes the dialog without downloading.
        dialog.findViewById(R.id.iv_view_update_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Home, tab 0, is selected at start.
        assertTab(main, 0);
        int[] tabs = {R.id.lt_main_task, R.id.lt_main_test, R.id.lt_main_my, R.id.lt_main_homepage};
        String[] tags = {"Task", "Test", "My", "HomePage"};
        // Tabs are clicked in the order task, test, me, home, so after click i the selected index
        // is (i + 1) % 4, e.g. i = 3 (home) gives 0.
        for (int i = 0; i < tabs.length; i++) {
            host.click(main, tabs[i]);
            assertTab(main, (i + 1) % 4);
            // Only the fragment tagged for the clicked tab is visible, with tags[i] lining up with
            // tabs[i].
            for (String tag : tags) {
                assertEquals(tag, tag.equals(tags[i]),
                        main.getSupportFragmentManager().findFragmentByTag(tag) != null
                                && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
            }
        }
    }

    @Test
    public void updateDownloadAndVersionCheckBranches() {
        host.logIn("13800000001");
        host.start(MainActivity.class);
        host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update button closes the dialog, shows a toast and starts the background download.
        dialog.findViewById(R.id.bt_view_update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("正在更新中，请稍后", ShadowToast.getTextOfLatestToast());
        // The file name joins the app name, a dot and the apk suffix, as the downloader builds it.
        File apk = new File(PathUtils.getDownloadPath(), "示例应用.apk");
        // Waits for the full 32 × 1024 = 32768 bytes the server sends.
        host.waitFor(() -> apk.length() == 32 * 1024);
        // an up-to-date app gets no dialog
        host.server.part(standin.AccountRoutes.class).version = "1.0";
        // Counting shown dialogs works because the earlier dialog stays in that list.
        int before = ShadowDialog.getShownDialogs().size();
        host.start(MainActivity.class);
        assertEquals(before, ShadowDialog.getShownDialogs().size());
        // an expired login goes back to the login screen
        host.server.userByMobile("13800000001").expiredTime = StandInServer.now() - 1;
        host.start(MainActivity.class);
        host.waitFor(() -> host.front() instanceof LoginActivity);
        assertEquals("账户已失效，请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals("", Host.prefs().getString("token", ""));
    }

    // ---- helpers ----

    /** Launches the app as the phone's launcher does and waits out the start's 3 s. */
    private Activity launch() {
        // The launcher intent goes through the manifest's launcher activity, as a home-screen tap
        // does.
        Intent i = Host.context().getPackageManager().getLaunchIntentForPackage(Host.context().getPackageName());
        Activity start = host.start(i);
        host.advance(3500);
        // A permission screen leaves the start open, so only the other routes wait for it to
        // finish.
        if (!(host.front() instanceof PermissionsActivity)) host.waitFor(start::isFinishing);
        return host.front();
    }

    private void guideSeen() {
        // Sets the flag the app reads as a seen guide, stored under the key "true" in the prefs
        // "pager".
        Host.context().getSharedPreferences("pager", Context.MODE_PRIVATE).edit().putBoolean("true", true).apply();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<StartActivity> startScreen() {
        // Searches host.screens from newest to oldest, so the most recent start screen is returned
        // when there are several.
        for (int i = host.screens.size() - 1; i >= 0; i--) {
            if (host.screens.get(i).get() instanceof StartActivity) {
                return (ActivityController<StartActivity>) host.screens.get(i);
            }
        }
        throw new AssertionError("no start screen");
    }

    /** The user answers the permission dialog; the start screen gets the result and resumes. */
    private void answerPermissions(Activity perms, String[] names, int answer) {
        ActivityController<StartActivity> start = startScreen();
        // Pauses the start, as happens while the permission screen covers it.
        start.pause();
        // One answer for each of the three names, so names must have length 3.
        int[] results = {answer, answer, answer};
        // Request code 0 is passed straight to the screen's result handler.
        perms.onRequestPermissionsResult(0, names, results);
        assertTrue(perms.isFinishing());
        // Hands the permission screen's result back to the start before it resumes.
        host.returnResult(start.get(), perms);
        start.resume();
        host.settle();
    }

    /**
     * Returns the latest toast, which may be an older one when this click shows none.
     */
    private String register(RegisterActivity reg, String call, String pwd, String pwd2, String code) {
        host.type(reg, R.id.et_register_call, call);
        host.type(reg, R.id.et_register_password, pwd);
        host.type(reg, R.id.et_register_new_password, pwd2);
        host.type(reg, R.id.et_register_yzm, code);
        host.click(reg, R.id.bt_register_ok);
        return ShadowToast.getTextOfLatestToast();
    }

    private String logIn(LoginActivity login, String call, String pwd) {
        host.type(login, R.id.et_login_call, call);
        host.type(login, R.id.et_login_password, pwd);
        host.click(login, R.id.bt_login_land);
        return ShadowToast.getTextOfLatestToast();
    }

    private void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /** WeChat's answer to a SendAuth request, as its SDK's handleIntent reads it. */
    private static Intent weChatAnswer(SendAuth.Req req, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state and transaction are copied from the request so the reply matches it.
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The message content names the request's transaction.
        String content = "weixin://sendresp?transaction=" + req.transaction;
        int sdk = 638058496;
        Intent i = new Intent(Host.context(), WXEntryActivity.class);
        i.putExtras(b);
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_content", content);
        i.putExtra("_mmessage_sdkVersion", sdk);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return i;
    }

    /** Tab i (home, task, test, me) is green with its "yes" image; the others grey with "no". */
    private static void assertTab(MainActivity main, int selected) {
        // All three arrays list home, task, test and me in the same order.
        int[] texts = {R.id.tv_main_homepage, R.id.tv_main_task, R.id.tv_main_test, R.id.tv_main_my};
        int[] icons = {R.id.iv_main_icon_homepage, R.id.iv_main_icon_task, R.id.iv_main_icon_test, R.id.iv_main_icon_my};
        int[][] images = {{R.drawable.main_btn_home_no, R.drawable.main_btn_home_yes},
                {R.drawable.main_btn_task_no, R.drawable.main_btn_task_yes},
                {R.drawable.main_btn_test_no, R.drawable.main_btn_test_yes},
                {R.drawable.main_btn_my_no, R.drawable.main_btn_my_yes}};
        for (int i = 0; i < 4; i++) {
            boolean on = i == selected;
            // The text is green when selected and grey otherwise.
            assertEquals("tab " + i, ContextCompat.getColor(main, on ? R.color.colors_app_green : R.color.colors_main_gray),
                    ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
            ImageView icon = main.findViewById(icons[i]);
            // Compares constant states because each getDrawable call can return a new drawable
            // object sharing the resource's state.
            assertEquals("tab " + i, ContextCompat.getDrawable(main, images[i][on ? 1 : 0]).getConstantState(),
                    icon.getDrawable().getConstantState());
        }
    }
}
