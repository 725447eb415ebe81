/*
 * Robolectric tests that drive the app's me tab, profile editing, settings, update, feedback,
 * invitation and sharing screens against the HTTP server held by a fresh Host. Each test logs a
 * user in through host.logIn, starts a screen, taps views by id and then checks what shows (texts,
 * toasts, dialogs, popups), which intents were started, and what the server recorded in its
 * ProfileRoutes, MediaRoutes and AccountRoutes parts. Asynchronous network work is awaited with
 * host.waitFor; idleUntil is used instead where started screens must stay unlaunched so their
 * intents can be inspected. The private helpers at the end find RecyclerView rows and adapter
 * data, ViewPager pages, the share popup and the agreement spans, and decode a poster's QR bitmap
 * with zxing.
 */
package com.velvanex.zhike;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.a.a.a.a.c;
import com.tencent.a.a.a.a.e;
import com.tencent.a.a.a.a.f;
import com.velvanex.zhike.activity.AboutAppActivity;
import com.velvanex.zhike.activity.AnalysisActivity;
import com.velvanex.zhike.activity.DownloadActivity;
import com.velvanex.zhike.activity.LearningStyleIndexActivity;
import com.velvanex.zhike.activity.MistakesIndexActivity;
import com.velvanex.zhike.activity.NewsActivity;
import com.velvanex.zhike.activity.ProgrammeActivity;
import com.velvanex.zhike.activity.PunchClockCalendarActivity;
import com.velvanex.zhike.activity.ReviewActivity;
import com.velvanex.zhike.activity.UpgradeProgrammeActivity;
import com.velvanex.zhike.activity.AgreementActivity;
import com.velvanex.zhike.activity.InformationActivity;
import com.velvanex.zhike.activity.InvitingFriendsActivity;
import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.OpinionActivity;
import com.velvanex.zhike.activity.ProvincialUrbanAreaActivity;
import com.velvanex.zhike.activity.SettingActivity;
import com.velvanex.zhike.activity.WBApkShareActivity;
import com.velvanex.zhike.activity.WBShareActivity;
import com.velvanex.zhike.utils.PathUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.MediaRoutes;
import standin.ProfileRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * A new Host per test, so the server's records, the logged-in user and the open screens of one
     * test never reach the next.
     */
    private Host host;
    /**
     * The server's profile records (profiles by user id, feedback, statuses), read after the app's
     * requests to check what was sent.
     */
    private ProfileRoutes profile;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Taken from this test's own server, so only requests made during this test show up in it.
        profile = host.server.part(ProfileRoutes.class);
        // FileProvider keeps the folders of the first test's device in a static cache: each test has a new device
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
    }

    // the me tab, and the profile edited from it: name, sex, area; back on the me tab
    @Test
    public void meTabEditsTheProfile() {
        // The returned User is the server's record for this phone number; the test later reads
        // u.nickname from it to see what the save wrote.
        StandInServer.User u = host.logIn("13800000001");
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        // The name and the signed-in day count shown are those the server holds for 13800000001.
        assertEquals("小明", Host.text(main, R.id.tv_me_name));
        assertEquals("已累计签到 4 天", Host.text(main, R.id.tv_me_sign_time));

        host.click(main, R.id.fl_me_btn_set);
        SettingActivity setting = (SettingActivity) host.front();
        host.click(setting, R.id.fl_setting_btn_personal_info_setting);
        InformationActivity info = (InformationActivity) host.front();
        // The email field is used as the sign that the profile request has filled the form; the
        // other fields are read only after it, or they could still be empty.
        host.waitFor(() -> "xiaoming@mail.example".equals(Host.text(info, R.id.et_information_main)));
        assertEquals("小明", Host.text(info, R.id.et_information_name));
        assertEquals("13800000001", Host.text(info, R.id.tv_information_mobile));
        assertEquals("北京大学", Host.text(info, R.id.et_information_school));
        assertEquals("男", Host.text(info, R.id.tv_information_sex));
        assertEquals("北京市 北京市", Host.text(info, R.id.bt_information_address));

        host.type(info, R.id.et_information_name, "明明");
        host.type(info, R.id.et_information_major, "计算机科学");
        host.click(info, R.id.tv_information_sex);
        // The sex picker is a PopupWindow rather than a dialog, so it is found through the
        // application shadow's latest popup.
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sex.isShowing());
        // Choosing bt_sex_nv must both close the popup and show 女; the save below then sends it as
        // sex 2.
        sex.getContentView().findViewById(R.id.bt_sex_nv).performClick();
        host.settle();
        assertFalse(sex.isShowing());
        assertEquals("女", Host.text(info, R.id.tv_information_sex));

        host.click(info, R.id.bt_information_address);
        ProvincialUrbanAreaActivity area = (ProvincialUrbanAreaActivity) host.front();
        // data() reads the adapter's whole list, so every province is checked, not only the rows
        // laid out.
        assertEquals(Arrays.asList("北京市", "上海市", "广东省", "江苏省", "浙江省", "四川省"), data(area, R.id.rv_address_sheng));
        // Position 2 is 广东省 in the list above; tapping it hides the province list and shows that
        // province's cities.
        row(area, R.id.rv_address_sheng, 2).findViewById(android.R.id.text1).performClick();
        host.settle();
        assertEquals(View.GONE, area.findViewById(R.id.rv_address_sheng).getVisibility());
        assertEquals(Arrays.asList("广州市", "深圳市", "珠海市", "佛山市"), data(area, R.id.rv_address_shi));
        // back to the provinces and the same one again: its cities are all still there
        shadowOf(area).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, area.findViewById(R.id.rv_address_sheng).getVisibility());
        row(area, R.id.rv_address_sheng, 2).findViewById(android.R.id.text1).performClick();
        host.settle();
        assertEquals(Arrays.asList("广州市", "深圳市", "珠海市", "佛山市"), data(area, R.id.rv_address_shi));
        // Position 1 is 深圳市; picking a city finishes the area screen, whose result then fills the
        // address as "广东省 深圳市".
        row(area, R.id.rv_address_shi, 1).findViewById(android.R.id.text1).performClick();
        host.settle();
        assertTrue(area.isFinishing());
        // The area screen's result is handed back to info, which writes the chosen province and
        // city into bt_information_address.
        host.returnResult(info, area);
        assertEquals("广东省 深圳市", Host.text(info, R.id.bt_information_address));

        // tv_information_exist saves the form; the screen finishes only after the server answers,
        // hence the wait.
        host.click(info, R.id.tv_information_exist);
        host.waitFor(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The nickname is checked on the User record and the rest in the profile map: sex 2 for 女,
        // the new address and major, and colleges still 北京大学 although the school field was never
        // edited.
        assertEquals("明明", u.nickname);
        assertEquals(2, profile.profiles.get(u.id).get("sex").getAsInt());
        assertEquals("广东省 深圳市", profile.profiles.get(u.id).get("address").getAsString());
        assertEquals("计算机科学", profile.profiles.get(u.id).get("major").getAsString());
        assertEquals("北京大学", profile.profiles.get(u.id).get("colleges").getAsString());

        // Leaving settings and returning its result to main must refresh the me tab with the new
        // nickname.
        shadowOf(setting).clickMenuItem(android.R.id.home);
        host.returnResult(main, setting);
        assertEquals("明明", Host.text(main, R.id.tv_me_name));
    }

    // the me tab's rows open their screens; the upgrade row shows only for bought programmes
    @Test
    public void meTabRowsOpenTheirScreens() {
        // 13800000002 has no bought programme, so the upgrade row stays GONE for this user.
        host.logIn("13800000002");
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        assertEquals("小红", Host.text(main, R.id.tv_me_name));
        assertEquals(View.GONE, main.findViewById(R.id.fl_me_btn_upgrade).getVisibility());
        // Each entry pairs a me-tab view id with the screen class it must open; the loop taps them
        // in this order.
        Object[][] rows = {{R.id.tv_me_calendar, PunchClockCalendarActivity.class},
                {R.id.ll_me_btn_analysis, AnalysisActivity.class}, {R.id.ll_me_btn_error, MistakesIndexActivity.class},
                {R.id.ll_me_btn_style, LearningStyleIndexActivity.class}, {R.id.fl_me_btn_download, DownloadActivity.class},
                {R.id.fl_me_btn_review, ReviewActivity.class},
                {R.id.fl_me_btn_programme, ProgrammeActivity.class}, {R.id.fl_me_btn_news, NewsActivity.class}};
        for (Object[] row : rows) {
            host.click(main, (Integer) row[0]);
            assertEquals(row[1], host.front().getClass());
            // Each opened screen is finished before the next tap so that host.front() is always
            // the screen the tap just started.
            host.front().finish();
            host.settle();
        }
        // The programme button on the me tab opens no screen here; it switches main to its "Task"
        // fragment and hides the "My" one.
        host.click(main, R.id.ll_me_btn_programme);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Task").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("My").isVisible());

        // A second login as 13800000001 with a new MainActivity; this user has a bought programme,
        // so the upgrade row shows and opens UpgradeProgrammeActivity.
        host.logIn("13800000001");
        MainActivity bought = host.start(MainActivity.class);
        host.click(bought, R.id.lt_main_my);
        assertEquals(View.VISIBLE, bought.findViewById(R.id.fl_me_btn_upgrade).getVisibility());
        host.click(bought, R.id.fl_me_btn_upgrade);
        assertEquals(UpgradeProgrammeActivity.class, host.front().getClass());
    }

    // the avatar from the camera and from the gallery, uploaded and kept
    @Test
    public void avatarFromCameraAndGalleryIsUploaded() throws Exception {
        StandInServer.User u = host.logIn("13800000001");
        InformationActivity info = host.start(InformationActivity.class);
        MediaRoutes media = host.server.part(MediaRoutes.class);

        // Item 0 of the avatar dialog asks the camera for a photo written to the EXTRA_OUTPUT Uri.
        Intent camera = pickPhotoSource(info, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 16 by 16 PNG in one ARGB colour; its exact bytes are compared with the upload below.
        byte[] photo = MediaRoutes.png(16, 16, 0xFF3366CC);
        // No camera app runs, so the test writes the photo itself into the camera folder under the
        // Uri's last path segment, where the screen then reads it from.
        Files.write(new File(PathUtils.getIFCameraPath(), out.getLastPathSegment()).toPath(), photo);
        // A camera that writes to EXTRA_OUTPUT returns RESULT_OK with no data intent, so null is
        // delivered here.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // headimgurl on the server's User record turns non-empty once the upload has been
        // accepted.
        host.waitFor(() -> !u.headimgurl.isEmpty());
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String first = u.headimgurl;
        // Stripping the server's base url from the avatar url gives the upload key; the stored
        // bytes must equal the photo exactly, so the file is uploaded unchanged.
        assertArrayEquals(photo, media.uploads.get(first.substring(host.server.url().length())));
        // The same url is also kept in the default preferences under headimgurl.
        assertEquals(first, Host.prefs().getString("headimgurl", ""));

        // Item 1 asks a gallery app for any image through ACTION_GET_CONTENT.
        Intent gallery = pickPhotoSource(info, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        byte[] picked = MediaRoutes.png(20, 10, 0xFFCC6633);
        // The picked picture is a 20 by 10 PNG in the app cache, delivered as a file Uri in the
        // result's data.
        File file = new File(Host.context().getCacheDir(), "picked.png");
        Files.write(file.toPath(), picked);
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waiting for the url to change from the camera upload's url, since a new upload gets a
        // new url.
        host.waitFor(() -> !u.headimgurl.equals(first));
        assertArrayEquals(picked, media.uploads.get(u.headimgurl.substring(host.server.url().length())));
        // The url kept in preferences must serve back exactly the picked bytes.
        assertArrayEquals(picked, fetch(Host.prefs().getString("headimgurl", "")));
    }

    // what the profile rests on: a cancelled or empty pick, the server's checks, an expired login
    @Test
    public void profileChecksAndExpiredLogin() {
        StandInServer.User u = host.logIn("13800000001");
        InformationActivity info = host.start(InformationActivity.class);
        // The upload count before the picks, to show that neither failing pick uploads anything.
        int uploads = host.server.part(MediaRoutes.class).uploads.size();
        Intent camera = pickPhotoSource(info, 0);
        // A cancelled camera result must be ignored without an upload.
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        Intent gallery = pickPhotoSource(info, 1);
        // A gallery result of RESULT_OK whose intent has no data gives the 获取图片失败 toast.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        host.settle();
        assertEquals(uploads, host.server.part(MediaRoutes.class).uploads.size());

        // An empty nickname is refused with 昵称不能为空 before anything is saved.
        host.type(info, R.id.et_information_name, "");
        host.click(info, R.id.tv_information_exist);
        host.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        host.type(info, R.id.et_information_name, "小明");
        // A value with no @ is refused as a bad email; the screen stays open and the server keeps
        // the old email.
        host.type(info, R.id.et_information_main, "not-an-email");
        host.click(info, R.id.tv_information_exist);
        host.waitFor(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        assertEquals("xiaoming@mail.example", profile.profiles.get(u.id).get("email").getAsString());

        // Setting the login's expiry one unit before the server's now makes it expired; the next
        // screen that loads the profile must send the user to LoginActivity and clear the stored
        // token.
        u.expiredTime = StandInServer.now() - 1;
        host.start(InformationActivity.class);
        assertTrue(host.front() instanceof LoginActivity);
        assertEquals("", Host.prefs().getString("token", ""));
    }

    // settings: the version, both agreements, about
    @Test
    public void settingsShowVersionAgreementsAndAbout() {
        host.logIn("13800000001");
        SettingActivity setting = host.start(SettingActivity.class);
        // The update row shows version 1.1, while the about screen below shows 版本号：1.0; the test
        // pins both texts.
        assertEquals("版本更新 1.1", Host.text(setting, R.id.tv_update_app));

        // The agreement line holds two clickable spans, sorted by start so index 0 is the earlier
        // one in the text.
        ClickableSpan[] spans = spans(setting);
        assertEquals(2, spans.length);
        // The first span opens the licence agreement, titled and starting with 软件许可及服务协议.
        spans[0].onClick(setting.findViewById(R.id.tv_agreement));
        host.settle();
        AgreementActivity licence = (AgreementActivity) host.front();
        assertEquals("软件许可及服务协议", licence.getSupportActionBar().getTitle().toString());
        assertTrue(Host.text(licence, R.id.tv_agreement_content).startsWith("软件许可及服务协议"));
        assertTrue(Host.text(licence, R.id.tv_agreement_content).contains("不得转让或出借帐号"));
        licence.finish();
        // The second span opens the privacy policy in another AgreementActivity.
        spans[1].onClick(setting.findViewById(R.id.tv_agreement));
        host.settle();
        AgreementActivity privacy = (AgreementActivity) host.front();
        assertEquals("隐私政策", privacy.getSupportActionBar().getTitle().toString());
        assertTrue(Host.text(privacy, R.id.tv_agreement_content).contains("不会向第三方提供"));
        privacy.finish();

        host.click(setting, R.id.fl_setting_btn_about);
        AboutAppActivity about = (AboutAppActivity) host.front();
        assertEquals("版本号：1.0", Host.text(about, R.id.tv_about_app_version));
    }

    // the update check, and the download of the new package to be installed
    @Test
    public void updateDownloadsTheNewPackage() throws Exception {
        host.logIn("13800000001");
        SettingActivity setting = host.start(SettingActivity.class);
        host.click(setting, R.id.fl_setting_btn_update);
        // Tapping update shows a dialog with the server's update notes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复已知问题,优化体验", ((TextView) dialog.findViewById(R.id.te_view_update_content)).getText().toString());
        // Confirming closes the dialog and shows the 正在更新中 toast while the package downloads.
        dialog.findViewById(R.id.bt_view_update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("正在更新中，请稍后", ShadowToast.getTextOfLatestToast());
        // A one-element array lets the lambda below store the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] install = new Intent[1];
        // idleUntil is used so the install intent stays in the started list, where
        // getNextStartedActivity takes it.
        idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is saved as 雄松智课.apk in the download folder; its bytes must equal the
        // server's package.
        File apk = new File(PathUtils.getDownloadPath(), "雄松智课.apk");
        assertArrayEquals(fetch(host.server.url() + "/apk/download/app-debug.apk"), Files.readAllBytes(apk.toPath()));

        // With the server's version set to 1.0 the next check finds nothing newer and toasts
        // 已是最新版本.
        host.server.part(standin.AccountRoutes.class).version = "1.0";
        host.click(setting, R.id.fl_setting_btn_update);
        host.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    // feedback needs both fields; the server keeps it
    @Test
    public void feedbackNeedsBothFields() {
        StandInServer.User u = host.logIn("13800000001");
        SettingActivity setting = host.start(SettingActivity.class);
        host.click(setting, R.id.fl_setting_btn_opinion);
        OpinionActivity opinion = (OpinionActivity) host.front();
        // Submitting with both fields empty asks for the opinion first.
        host.click(opinion, R.id.bt_opinion_submit);
        assertEquals("请填写您的意见和建议", ShadowToast.getTextOfLatestToast());
        host.type(opinion, R.id.et_opinion_content, "希望增加夜间模式");
        // A contact of only spaces counts as empty, so the contact prompt shows and nothing
        // reaches the server.
        host.type(opinion, R.id.et_opinion_call, "   ");
        host.click(opinion, R.id.bt_opinion_submit);
        assertEquals("请填写您的联系方式", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.feedback.isEmpty());

        // With both fields filled the server stores one feedback record holding the user id, the
        // content and the contact.
        host.type(opinion, R.id.et_opinion_call, "xiaoming@mail.example");
        host.click(opinion, R.id.bt_opinion_submit);
        host.waitFor(opinion::isFinishing);
        assertEquals("提交成功,感想您的意见我们会尽快处理！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, profile.feedback.size());
        assertEquals(u.id, profile.feedback.get(0).get("userId").getAsInt());
        assertEquals("希望增加夜间模式", profile.feedback.get(0).get("content").getAsString());
        assertEquals("xiaoming@mail.example", profile.feedback.get(0).get("contacts").getAsString());
    }

    // invite friends: the posters with the QR code, the photo poster, the friends lists
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxhdpi") // a phone's density: at mdpi the 96dp code has under 3 pixels a module
    public void invitingFriendsShowsPostersAndFriends() throws Exception {
        StandInServer.User u = host.logIn("13800000001");
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.fl_me_btn_invitation);
        InvitingFriendsActivity inv = (InvitingFriendsActivity) host.front();
        ViewPager pager = (ViewPager) inv.findViewById(R.id.vp_horizon);
        // The invitation pager opens on page 1, the poster with the user's name.
        assertEquals(1, pager.getCurrentItem());
        // Waiting until the server log shows a request for a /img/qrcode- image before the posters
        // are read.
        host.waitFor(() -> served("/img/qrcode-"));
        View poster2 = page(inv, 1);
        assertEquals("小明", ((TextView) poster2.findViewById(R.id.tv_nickname)).getText().toString());
        // Both posters' iv_code images must be set before qrText can read their bitmaps.
        host.waitFor(() -> ((ImageView) page(inv, 0).findViewById(R.id.iv_code)).getDrawable() != null
                && ((ImageView) poster2.findViewById(R.id.iv_code)).getDrawable() != null);
        // both posters' QR codes carry the user's invitation link
        assertEquals(host.server.url() + "/h5/share?uid=" + u.id, qrText(page(inv, 0)));
        assertEquals(host.server.url() + "/h5/share?uid=" + u.id, qrText(poster2));

        View lists = page(inv, 2);
        // The register list must reach four rows; rowTexts counts every adapter item, bound or
        // not.
        host.waitFor(() -> rowTexts(lists, R.id.rv_pager_inviting_friends_register).size() == 4);
        assertTrue(Host.texts(lists.findViewById(R.id.rv_pager_inviting_friends_register)).contains("李明远"));
        assertEquals(2, rowTexts(lists, R.id.rv_pager_inviting_friends_pay).size());
        String paid = Host.texts(lists.findViewById(R.id.rv_pager_inviting_friends_pay));
        // Two of the registered friends have paid; 李明远 is registered but must not show in the paid
        // list.
        assertTrue(paid.contains("王小雨") && paid.contains("张晓晨") && !paid.contains("李明远"));

        // The QR help dialog opens and its ll_close view closes it.
        host.click(inv, R.id.ll_know_qr_code_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.ll_close).performClick();
        assertFalse(help.isShowing());

        // the photo poster: shareable once the camera has given a photo
        pager.setCurrentItem(0);
        host.settle();
        assertEquals(View.GONE, inv.findViewById(R.id.tv_inviting_friends_share).getVisibility());
        page(inv, 0).findViewById(R.id.iv_take_a_photo).performClick();
        // Tapping iv_take_a_photo starts the camera with an EXTRA_OUTPUT Uri, as on the profile
        // screen.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 40 by 30 PNG where the camera would have, then delivers RESULT_OK.
        writeFile(new File(PathUtils.getIFCameraPath(), out.getLastPathSegment()), MediaRoutes.png(40, 30, 0xFF66AA33));
        shadowOf(inv).receiveResult(camera, Activity.RESULT_OK, null);
        host.settle();
        // After the photo the take-a-photo prompt is gone, iv_photo holds the picture and the
        // share button shows.
        assertEquals(View.GONE, page(inv, 0).findViewById(R.id.ll_make_photo).getVisibility());
        assertTrue(((ImageView) page(inv, 0).findViewById(R.id.iv_photo)).getDrawable() != null);
        assertEquals(View.VISIBLE, inv.findViewById(R.id.tv_inviting_friends_share).getVisibility());
    }

    // a user who invited nobody sees the "none yet" texts
    @Test
    public void noFriendsShowsNoneYet() {
        // 13800000002 invited nobody, so both lists must show their none-yet texts.
        host.logIn("13800000002");
        InvitingFriendsActivity inv = openInviting();
        View lists = page(inv, 2);
        host.waitFor(() -> lists.findViewById(R.id.tv_pager_inviting_friends_no_pay).getVisibility() == View.VISIBLE
                && lists.findViewById(R.id.tv_pager_inviting_friends_no_register).getVisibility() == View.VISIBLE);
    }

    // with storage refused there is no poster, so the share button opens nothing to tap
    @Test
    public void storageRefusedLeavesNothingToShare() {
        host.logIn("13800000001");
        // WRITE_EXTERNAL_STORAGE is denied before the screen opens, then the denied result is
        // delivered directly with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InvitingFriendsActivity inv = openInviting();
        inv.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        host.click(inv, R.id.tv_inviting_friends_share);
        // With no poster saved, tapping share must open no popup at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    // the poster shared to QQ and Qzone (saved as a picture), WeChat and Weibo
    @Test
    public void posterIsSharedToQqQzoneWeChatAndWeibo() throws Exception {
        host.logIn("13800000001");
        // QQ is installed with a null signature so its share paths can run.
        Host.install("com.tencent.mobileqq", null);
        InvitingFriendsActivity inv = openInviting();
        // The files in the code folder before sharing, to count what the QQ share adds.
        File[] before = new File(PathUtils.getIFCodePath()).listFiles();

        PopupWindow popup = openShare(inv);
        popup.getContentView().findViewById(R.id.share_qq).performClick();
        host.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(PathUtils.getIFCodePath()).listFiles();
        // Sharing to QQ saves exactly one new picture; the loop requires every file in the folder,
        // earlier ones too, to start with share_ and be non-empty.
        assertEquals(before.length + 1, saved.length);
        for (File f : saved) assertTrue(f.getName().startsWith("share_") && f.length() > 0);
        // Toasts are reset so the Qzone share's 分享成功 must be a new toast, not the QQ one.
        ShadowToast.reset();
        popup.getContentView().findViewById(R.id.share_kj).performClick();
        host.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        popup.getContentView().findViewById(R.id.share_wx).performClick();
        // Without WeChat installed, sharing to WeChat only toasts 请先安装微信客户端.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // WeChat is installed with the signature that the WeChat SDK itself holds in
        // WX_APP_SIGNATURE, so the SDK accepts the installed app.
        Host.install("com.tencent.mm", new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE")));
        // share_pyq sends to WeChat with scene 1; the image and its thumbnail are rebuilt from the
        // intent's extras and must both be non-empty.
        popup.getContentView().findViewById(R.id.share_pyq).performClick();
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage message =
                com.tencent.mm.opensdk.modelmsg.WXMediaMessage.Builder.fromBundle(wx.getExtras());
        assertTrue(((com.tencent.mm.opensdk.modelmsg.WXImageObject) message.mediaObject).imageData.length > 0);
        assertTrue(message.thumbData.length > 0);

        ProfileRoutes profile = host.server.part(ProfileRoutes.class);
        // Weibo share closes the popup, hides the overlay layout and opens WBShareActivity, which
        // posts one status and finishes.
        popup.getContentView().findViewById(R.id.share_wb).performClick();
        host.settle();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, inv.findViewById(R.id.ll_inviting_friends_layout).getVisibility());
        // The newest entry in host.screens is taken because the Weibo screen is checked after it
        // has finished, when front is inv again.
        Activity wb = host.screens.get(host.screens.size() - 1).get();
        assertTrue(wb instanceof WBShareActivity);
        host.waitFor(wb::isFinishing);
        assertEquals(1, profile.statuses.size());
        // The posted status text must start with 示例学堂.
        assertTrue(profile.statuses.get(0).get("text").getAsString().startsWith("示例学堂"));
        assertEquals(inv, host.front());

        // WBApkShareActivity posts a second status for the package url and then finishes.
        WBApkShareActivity.open(inv, host.server.url() + "/apk/download/app-debug.apk");
        host.settle();
        Activity apk = host.screens.get(host.screens.size() - 1).get();
        assertTrue(apk instanceof WBApkShareActivity);
        host.waitFor(apk::isFinishing);
        assertEquals(2, profile.statuses.size());
    }

    // a device id (MID) kept in the preferences and in Settings.System, and read back
    @Test
    public void deviceIdIsKeptAndReadBack() throws Exception {
        Context context = Host.context();
        // A device-id record built from JSON with ui, mc, mid and ts fields; the test compares
        // records only by their toString form.
        c mid = c.e("{\"ui\":\"860000000000001\",\"mc\":\"02:00:00:00:00:00\",\"mid\":\"a1b2c3d4\",\"ts\":1700000000}");
        // The d constructor is not public, so it is fetched by reflection and made accessible.
        Constructor<?> d = Class.forName("com.tencent.a.a.a.a.d").getDeclaredConstructor(Context.class);
        d.setAccessible(true);
        f prefs = (f) d.newInstance(context);
        // On a fresh device the first read must give null.
        assertNull(prefs.o());
        prefs.a(mid);
        assertEquals(mid.toString(), prefs.o().toString());
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("", null);
        // After storing, the raw string in the default preferences must not equal the record's
        // plain string form.
        assertNotEquals(mid.toString(), stored);

        f system = new e(context);
        system.a(mid);
        // Without WRITE_SETTINGS the Settings.System-backed instance must read null even after
        // a(mid); once the permission is granted the same call makes it read back an equal record.
        assertNull(system.o());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        system.a(mid);
        assertEquals(mid.toString(), system.o().toString());
        // Settings.System must hold the same stored string as the preferences.
        assertEquals(stored, Settings.System.getString(context.getContentResolver(), ""));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not laid out, so this throws for such
     * positions; the tests only use early rows.
     */
    private static View row(Activity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the list behind a BaseQuickAdapter, so every item is seen, not only the laid-out rows;
     * another adapter type fails the cast.
     */
    private static java.util.List<?> data(Activity a, int list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(list)).getAdapter()).getData();
    }

    /**
     * Gives one entry per adapter item, with "" for rows that have no view holder, so the size
     * equals the item count; a list with no adapter yet gives an empty list, which keeps a size
     * wait polling.
     */
    private static java.util.List<String> rowTexts(View root, int list) {
        RecyclerView rv = (RecyclerView) root.findViewById(list);
        java.util.List<String> out = new java.util.ArrayList<>();
        if (rv.getAdapter() == null) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? "" : Host.texts(h.itemView).trim());
        }
        return out;
    }

    /** Taps the avatar and the dialog's item; gives the intent sent to the camera or gallery app. */
    private Intent pickPhotoSource(InformationActivity info, int item) {
        // Tapping the avatar opens an AlertDialog list; item 0 and item 1 are tapped by position.
        host.click(info, R.id.ci_information_header);
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(item), item, item);
        // The intent is taken from the started list without launching any screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ClickableSpan[] spans(SettingActivity setting) {
        Spanned text = (Spanned) ((TextView) setting.findViewById(R.id.tv_agreement)).getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting by start offset makes index 0 the span that comes first in the text.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return spans;
    }

    /**
     * Opens the invitation screen the way a user does, from the me tab of a new MainActivity.
     */
    private InvitingFriendsActivity openInviting() {
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.fl_me_btn_invitation);
        return (InvitingFriendsActivity) host.front();
    }

    /**
     * The view is null if the fragment at that position has not been given a view yet.
     */
    private static View page(InvitingFriendsActivity inv, int i) {
        ViewPager pager = (ViewPager) inv.findViewById(R.id.vp_horizon);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return f.getView();
    }

    /**
     * Tapping share must both show the popup and make the ll_inviting_friends_layout overlay
     * visible.
     */
    private PopupWindow openShare(InvitingFriendsActivity inv) {
        host.click(inv, R.id.tv_inviting_friends_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, inv.findViewById(R.id.ll_inviting_friends_layout).getVisibility());
        return popup;
    }

    /** The text of the QR code that Glide put into the poster's iv_code, read with zxing. */
    private static String qrText(View poster) throws Exception {
        // The drawable's current one is cast to GlideBitmapDrawable, so any other drawable in
        // iv_code fails the cast.
        Bitmap b = ((GlideBitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_code)).getDrawable().getCurrent()).getBitmap();
        // getPixels fills px row by row with width as the stride, the layout RGBLuminanceSource
        // expects.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // decode throws if no QR code is found, which fails the test rather than returning null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * Scans the server's request log for a line containing path, holding the server's monitor
     * during the loop.
     */
    private boolean served(String path) {
        synchronized (host.server) {
            for (String line : host.server.log) if (line.contains(path)) return true;
        }
        return false;
    }

    /**
     * Wraps IOException as an unchecked exception so callers need no throws clause.
     */
    private static void writeFile(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the whole body at url into memory.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until the condition holds, without starting the screens asked for. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A 10 second deadline; each round runs the main looper's pending work, then sleeps 20 ms
        // so other threads can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
