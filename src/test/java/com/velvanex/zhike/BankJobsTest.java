/*
 * Robolectric tests drive the wallet, card package, withdrawal and withdrawal-password screens
 * through a Host helper, then check both what the screens show and what the server object held by
 * Host now stores. Each test logs a user in by mobile number, starts or clicks its way to an
 * activity, and reads the next screen from host.front(). Replies arrive after the click, so most
 * checks are wrapped in host.waitFor conditions. The assertions show two users: 13800000001 starts
 * with a 200.00 balance, two cards, twelve records and withdrawal password 123456. 13800000002 has
 * no records and is sent to set a withdrawal password.
 */
package com.velvanex.zhike;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velvanex.zhike.activity.AddCardPackageActivity;
import com.velvanex.zhike.activity.CardNumberChoiceActivity;
import com.velvanex.zhike.activity.CardPackageActivity;
import com.velvanex.zhike.activity.ExtractActivity;
import com.velvanex.zhike.activity.ExtractRecordActivity;
import com.velvanex.zhike.activity.IncomeRecordActivity;
import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.PasswordSettingActivity;
import com.velvanex.zhike.activity.SelectBankActivity;
import com.velvanex.zhike.activity.UpdatePasswordActivity;
import com.velvanex.zhike.activity.WalletActivity;
import com.velvanex.zhike.activity.WithdrawalsPasswordForgetActivity;
import com.velvanex.zhike.activity.WithdrawalsPasswordSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BankRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner lets the activities run in the JVM. ShadowToast, ShadowDialog and the
 * application's shadow expose the latest toast, dialog and popup window for the assertions.
 */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {
    /**
     * Built anew before every test. The counts asserted as starting values (two cards, twelve
     * records, balance 200) are read the same way in every test.
     */
    private Host host;
    /**
     * The bank routes of the same server. Tests read cards, records and the withdPwd map from it
     * to confirm that a screen action reached the server.
     */
    private BankRoutes bank;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Looks up the BankRoutes part of the server that this test's host holds, so bank and
        // host.server share the same users.
        bank = host.server.part(BankRoutes.class);
    }

    @After
    public void tearDown() {
        // endCodeCountdown is static on Host, so it is called after every test, including tests
        // that never tapped a get-code view.
        Host.endCodeCountdown();
    }

    // the wallet from the me tab, its balance, and the paged withdrawal and income records
    @Test
    public void walletOpensFromMeTabWithBalanceAndPagedRecords() {
        // The returned user is not needed here; logging in by mobile number is what the later
        // screens depend on.
        host.logIn("13800000001");
        MainActivity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        host.click(main, R.id.fl_me_btn_wallet);
        WalletActivity wallet = (WalletActivity) host.front();
        // The balance is shown with a ￥ sign and two decimals, so this user's 200 appears as
        // ￥200.00.
        host.waitFor(() -> "￥200.00".equals(Host.text(wallet, R.id.tv_wallet_money)));

        host.click(wallet, R.id.fl_wallet_extract_withdrawals);
        ExtractRecordActivity records = (ExtractRecordActivity) host.front();
        // The first page holds ten rows, even though the server has twelve records for this user.
        host.waitFor(() -> Host.rows(records, R.id.rv_extract_record_recycler) == 10);
        View first = host.row((RecyclerView) records.findViewById(R.id.rv_extract_record_recycler), 0, 20000);
        // Row 0 is a pending record of 20.00, shown with the 提现中 state text.
        assertEquals("提现中", Host.text(first, R.id.tv_item_exercises_record_state));
        assertEquals("￥20.00", Host.text(first, R.id.tv_item_exercises_record_money));
        // The load-more view is visible while the last page came back full.
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_extract_record_load_more).getVisibility());
        host.click(records, R.id.tv_extract_record_load_more);
        // The second page adds the remaining two rows (10 + 2 = 12), matching the twelve records
        // the other tests count on the server.
        host.waitFor(() -> Host.rows(records, R.id.rv_extract_record_recycler) == 12);
        assertEquals("￥10.00", Host.text(host.row((RecyclerView) records.findViewById(R.id.rv_extract_record_recycler), 11, 20000), R.id.tv_item_exercises_record_money));
        // Once a page comes back short, load-more is hidden, so no third request is possible.
        assertEquals(View.GONE, records.findViewById(R.id.tv_extract_record_load_more).getVisibility());
        // The records screen is closed before the income screen is opened from the wallet.
        records.finish();

        host.click(wallet, R.id.fl_wallet_extract_income);
        IncomeRecordActivity income = (IncomeRecordActivity) host.front();
        // Income records page the same way: ten rows, then two more after load-more.
        host.waitFor(() -> Host.rows(income, R.id.rv_income_record_recycler) == 10);
        assertEquals("￥15.50", Host.text(host.row((RecyclerView) income.findViewById(R.id.rv_income_record_recycler), 1, 20000), R.id.tv_item_income_record_money));
        host.click(income, R.id.tv_income_record_load_more);
        host.waitFor(() -> Host.rows(income, R.id.rv_income_record_recycler) == 12);
        assertEquals(View.GONE, income.findViewById(R.id.tv_income_record_load_more).getVisibility());
    }

    // the card package, adding a card of a chosen bank with an SMS code, deleting a card
    @Test
    public void cardPackageAddsCardWithSmsCodeAndDeletesIt() {
        StandInServer.User u = host.logIn("13800000001");
        WalletActivity wallet = openWallet();
        host.click(wallet, R.id.fl_wallet_card_package);
        CardPackageActivity pack = (CardPackageActivity) host.front();
        // The user starts with two cards on the server.
        host.waitFor(() -> Host.rows(pack, R.id.card_package_recycler) == 2);
        View card = host.row((RecyclerView) pack.findViewById(R.id.card_package_recycler), 0, 20000);
        assertEquals("中国工商银行", Host.text(card, R.id.item_card_package_name));
        // The number is masked so that only the first four and the last two digits stay visible.
        assertEquals("6222*************23", Host.text(card, R.id.item_card_package_num));

        host.click(pack, R.id.fl_card_package_add);
        SelectBankActivity select = (SelectBankActivity) host.front();
        host.waitFor(() -> Host.rows(select, R.id.rv_select_bank) == 6);
        // Waits until the logo image for one bank has been requested, as seen in the server log,
        // before touching the rows.
        host.waitFor(() -> served("/img/bank-ccb.png"));
        host.row((RecyclerView) select.findViewById(R.id.rv_select_bank), 0, 20000).findViewById(R.id.cb_item_select_bank_box).performClick();
        host.row((RecyclerView) select.findViewById(R.id.rv_select_bank), 1, 20000).findViewById(R.id.cb_item_select_bank_box).performClick();
        host.settle();
        assertFalse(((CheckBox) host.row((RecyclerView) select.findViewById(R.id.rv_select_bank), 0, 20000).findViewById(R.id.cb_item_select_bank_box)).isChecked());
        // Ticking row 0 and then row 1 leaves only row 1 ticked, so the bank choice is single.
        assertTrue(((CheckBox) host.row((RecyclerView) select.findViewById(R.id.rv_select_bank), 1, 20000).findViewById(R.id.cb_item_select_bank_box)).isChecked());
        host.click(select, R.id.bt_select_bank_determine);

        AddCardPackageActivity add = (AddCardPackageActivity) host.front();
        // Row 1, 中国建设银行, is handed to the add screen and shown in its bank field.
        assertEquals("中国建设银行", Host.text(add, R.id.et_add_card_package_address));
        host.type(add, R.id.et_add_card_package_name, "王小明");
        host.type(add, R.id.add_card_package_num, "6217000011112222333");
        // The number is grouped in fours as it is typed: 19 digits become 6217 0000 1111 2222 333.
        assertEquals("6217 0000 1111 2222 333", Host.text(add, R.id.add_card_package_num));
        host.type(add, R.id.et_add_card_package_identity, "110101199001011234");
        host.type(add, R.id.et_add_card_package_call, u.mobile);
        // The returned code is the one the server recorded for this mobile, so it is always
        // accepted.
        String code = smsCode(add, R.id.tv_add_card_package_get_yzm, u.mobile);
        assertEquals("验证码已发到" + u.mobile, Host.text(add, R.id.tv_add_card_package_prompt));
        host.type(add, R.id.et_add_card_package_yzm, code);
        host.click(add, R.id.cb_add_card_package_selected);
        host.click(add, R.id.bt_add_card_package_next);
        host.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The add result is passed back to the bank chooser, which finishes on receiving it. Its
        // own result then makes the card package reload to three rows.
        host.returnResult(select, add);
        assertTrue(select.isFinishing());
        host.returnResult(pack, select);
        host.waitFor(() -> Host.rows(pack, R.id.card_package_recycler) == 3);
        // The new card is appended at index 2, and the number is stored without the display
        // spaces.
        BankRoutes.Card added = bank.cards(u).get(2);
        assertEquals("中国建设银行", added.bankname);
        assertEquals("6217000011112222333", added.banknum);
        assertEquals("王小明", added.cardHolder);

        // A long click on a card opens a confirm dialog. Its positive button deletes the card on
        // the server and reloads the list.
        host.row((RecyclerView) pack.findViewById(R.id.card_package_recycler), 2, 20000).findViewById(R.id.item_card_package_layout).performLongClick();
        host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> Host.rows(pack, R.id.card_package_recycler) == 2);
        assertEquals(2, bank.cards(u).size());
        assertFalse(bank.cards(u).contains(added));
    }

    // choosing a card, withdrawing with the password; balance and records change
    @Test
    public void withdrawToChosenCardWithPasswordLowersBalance() {
        StandInServer.User u = host.logIn("13800000001");
        WalletActivity wallet = openWallet();
        host.click(wallet, R.id.bt_wallet_extract);
        ExtractActivity extract = (ExtractActivity) host.front();
        // No card has been chosen yet, so the placeholder text is shown.
        assertEquals("选择银行卡", Host.text(extract, R.id.tv_extract_card_number));
        // The available amount comes from the same balance, printed with two decimals.
        assertEquals("当前可提现金额200.00，全部提现。", Host.text(extract, R.id.tt_extract_all_money));
        BankRoutes.Card cmb = chooseCard(extract, 1);
        // Index 1 is shown as the bank name followed by the last four digits of its number.
        assertEquals("招商银行（5678）", Host.text(extract, R.id.tv_extract_card_number));
        // The chosen card's server id is kept in preferences under bankId, where the later
        // withdrawal reads it.
        assertEquals(cmb.id, Host.prefs().getInt("bankId", 0));

        host.type(extract, R.id.et_extract_money, "50");
        host.click(extract, R.id.bt_extract_extract);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The password popup repeats the typed amount formatted as ￥50.00.
        assertEquals("￥50.00", Host.text(popup.getContentView(), R.id.tv_view_withdrawals_money));
        ((EditText) popup.getContentView().findViewById(R.id.pswView)).setText("123456");
        host.waitFor(extract::isFinishing);
        assertFalse(popup.isShowing());
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 200 - 50 leaves 150 on the server user.
        assertEquals(150.0, u.balance, 0.001);
        BankRoutes.Record r = bank.records(u).get(0);
        assertEquals("50.00", r.price);
        assertEquals(0, r.status);
        // The new record sits at index 0 with status 0 and price "50.00", taking the count from
        // twelve to thirteen.
        assertEquals(13, bank.records(u).size());
        assertTrue(extract.isFinishing());
        host.returnResult(wallet, extract);
        // Returning the result to the wallet makes it reload and show the lowered balance.
        host.waitFor(() -> "￥150.00".equals(Host.text(wallet, R.id.tv_wallet_money)));
    }

    // a user without a withdrawal password is sent to set it; then changing and resetting it
    @Test
    public void withdrawalPasswordIsSetChangedAndReset() {
        // This user has no withdrawal password, so opening the wallet leads to the setting screen
        // without any click.
        StandInServer.User u = host.logIn("13800000002");
        WalletActivity wallet = host.start(WalletActivity.class);
        // The redirect follows a server reply, so the test waits for it rather than reading
        // front() at once.
        host.waitFor(() -> host.front() instanceof WithdrawalsPasswordSettingActivity);
        WithdrawalsPasswordSettingActivity set = (WithdrawalsPasswordSettingActivity) host.front();
        host.type(set, R.id.et_withdrawals_password_setting, "123456");
        host.type(set, R.id.et_withdrawals_password_setting_confirm, "123456");
        host.type(set, R.id.et_withdrawals_password_setting_call, u.mobile);
        String code = smsCode(set, R.id.tv_withdrawals_password_setting_get_yzm, u.mobile);
        host.type(set, R.id.et_withdrawals_password_setting_yzm, code);
        host.click(set, R.id.bt_withdrawals_password_setting_confirm);
        host.waitFor(set::isFinishing);
        assertEquals("提现密码设置成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the password keyed by user id, and the app marks isPwd as 1 in
        // preferences.
        assertEquals("123456", bank.withdPwd.get(u.id));
        assertEquals(1, Host.prefs().getInt("isPwd", 0));

        host.click(wallet, R.id.fl_wallet_setting_password);
        PasswordSettingActivity menu = (PasswordSettingActivity) host.front();
        // With a password set, the menu hides its entry for setting one.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_password_setting_withdrawals).getVisibility());
        host.click(menu, R.id.tv_password_setting_update);
        UpdatePasswordActivity update = (UpdatePasswordActivity) host.front();
        host.type(update, R.id.et_update_password_old_pwd, "123456");
        host.type(update, R.id.et_update_password_new_pwd, "654321");
        host.type(update, R.id.et_update_password_next_pwd, "654321");
        host.click(update, R.id.bt_update_password_confirm);
        host.waitFor(update::isFinishing);
        assertEquals("提现密码修改成功", ShadowToast.getTextOfLatestToast());
        // Changing needs the old password and replaces the stored entry.
        assertEquals("654321", bank.withdPwd.get(u.id));

        host.click(menu, R.id.tv_password_setting_forget);
        WithdrawalsPasswordForgetActivity forget = (WithdrawalsPasswordForgetActivity) host.front();
        host.type(forget, R.id.et_withdrawals_password_forget, "112233");
        host.type(forget, R.id.et_withdrawals_password_forget_confirm, "112233");
        host.type(forget, R.id.et_withdrawals_password_forget_call, u.mobile);
        code = smsCode(forget, R.id.tv_withdrawals_password_forget_get_yzm, u.mobile);
        host.type(forget, R.id.et_withdrawals_password_forget_yzm, code);
        host.click(forget, R.id.bt_withdrawals_password_forget_confirm);
        host.waitFor(forget::isFinishing);
        // Resetting needs only a fresh SMS code, not the old password.
        assertEquals("112233", bank.withdPwd.get(u.id));
    }

    // no records show the empty state; an expired login goes to the login screen
    @Test
    public void emptyRecordsShowNoDataAndExpiredLoginGoesToLogin() {
        StandInServer.User u = host.logIn("13800000002");
        ExtractRecordActivity records = host.start(ExtractRecordActivity.class);
        host.waitFor(() -> records.findViewById(R.id.ll_extract_record_no_data).getVisibility() == View.VISIBLE);
        // The empty state shows and the list has no rows.
        assertEquals(0, Host.rows(records, R.id.rv_extract_record_recycler));
        IncomeRecordActivity income = host.start(IncomeRecordActivity.class);
        host.waitFor(() -> income.findViewById(R.id.ll_income_record_no_data).getVisibility() == View.VISIBLE);

        // An expiry of zero makes the session expired for the next server call.
        u.expiredTime = 0;
        host.start(WalletActivity.class);
        // The wallet's request is refused, and the app then moves to the login screen with a
        // toast.
        host.waitFor(() -> host.front() instanceof LoginActivity);
        assertEquals("账户已失效，请重新登陆", ShadowToast.getTextOfLatestToast());
    }

    // no card, an amount over the balance, a wrong password, nothing to withdraw, a deleted card
    @Test
    public void withdrawalRefusals() {
        StandInServer.User u = host.logIn("13800000001");
        WalletActivity wallet = openWallet();
        host.click(wallet, R.id.bt_wallet_extract);
        ExtractActivity extract = (ExtractActivity) host.front();
        host.type(extract, R.id.et_extract_money, "50");
        host.click(extract, R.id.bt_extract_extract);
        // The toast is checked with no wait, so the missing-card check happens as soon as the
        // click is handled.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        chooseCard(extract, 0);
        host.type(extract, R.id.et_extract_money, "250");
        // 250 is over the 200 balance and is refused before the password is considered.
        assertEquals("余额不足", withdraw(extract, "123456"));
        host.type(extract, R.id.et_extract_money, "50");
        assertEquals("提现密码错误", withdraw(extract, "654321"));
        // Neither refusal moves money or adds a record.
        assertEquals(200.0, u.balance, 0.001);
        assertEquals(12, bank.records(u).size());

        // deleting the chosen card clears the choice
        extract.finish();
        host.click(wallet, R.id.fl_wallet_card_package);
        CardPackageActivity pack = (CardPackageActivity) host.front();
        host.waitFor(() -> Host.rows(pack, R.id.card_package_recycler) == 2);
        host.row((RecyclerView) pack.findViewById(R.id.card_package_recycler), 0, 20000).findViewById(R.id.item_card_package_layout).performLongClick();
        host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> Host.rows(pack, R.id.card_package_recycler) == 1);
        // A default of -1 makes this check prove that bankId was written as 0 rather than just
        // removed.
        assertEquals(0, Host.prefs().getInt("bankId", -1));
        pack.finish();
        host.click(wallet, R.id.bt_wallet_extract);
        ExtractActivity again = (ExtractActivity) host.front();
        // A new withdrawal screen falls back to the placeholder after its card was deleted.
        assertEquals("选择银行卡", Host.text(again, R.id.tv_extract_card_number));
        again.finish();

        u.balance = 0;
        // The wallet is reopened so that it shows the balance that is now zero.
        wallet.finish();
        WalletActivity empty = openWallet();
        host.click(empty, R.id.bt_wallet_extract);
        assertEquals("无提现金额", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the wallet in front; no withdrawal screen opens.
        assertTrue(host.front() == empty);
    }

    // adding a card with an empty field or a wrong SMS code
    @Test
    public void addCardRefusals() {
        StandInServer.User u = host.logIn("13800000001");
        Activity from = host.start(CardPackageActivity.class);
        // The add screen is opened directly with a bank name, skipping the bank chooser.
        AddCardPackageActivity.open(from, "中国银行");
        host.settle();
        AddCardPackageActivity add = (AddCardPackageActivity) host.front();
        host.click(add, R.id.bt_add_card_package_next);
        // Fields are checked in order, one toast per tap: holder name first, then card number.
        assertEquals("请输入持卡人名字", ShadowToast.getTextOfLatestToast());
        host.type(add, R.id.et_add_card_package_name, "王小明");
        host.click(add, R.id.bt_add_card_package_next);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        host.type(add, R.id.add_card_package_num, "6216612345678901");
        host.type(add, R.id.et_add_card_package_identity, "110101199001011234");
        host.type(add, R.id.et_add_card_package_call, u.mobile);
        String code = smsCode(add, R.id.tv_add_card_package_get_yzm, u.mobile);
        // Types a code that always differs from the one the server sent.
        host.type(add, R.id.et_add_card_package_yzm, code.equals("123456") ? "654321" : "123456");
        host.click(add, R.id.bt_add_card_package_next);
        host.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(add.isFinishing());
        // The refused add leaves the screen open and the server still holding two cards.
        assertEquals(2, bank.cards(u).size());
    }

    // passwords that differ, a wrong SMS code, a wrong old password
    @Test
    public void withdrawalPasswordRefusals() {
        StandInServer.User u = host.logIn("13800000001");
        Activity menu = host.start(PasswordSettingActivity.class);
        host.click(menu, R.id.tv_password_setting_forget);
        WithdrawalsPasswordForgetActivity forget = (WithdrawalsPasswordForgetActivity) host.front();
        host.type(forget, R.id.et_withdrawals_password_forget, "112233");
        host.type(forget, R.id.et_withdrawals_password_forget_confirm, "332211");
        host.type(forget, R.id.et_withdrawals_password_forget_call, u.mobile);
        // This code never came from smsCode, so the server only gets a chance to reject it once
        // the passwords match.
        host.type(forget, R.id.et_withdrawals_password_forget_yzm, "111111");
        host.click(forget, R.id.bt_withdrawals_password_forget_confirm);
        // The mismatch of 112233 and 332211 is reported before the code is checked.
        host.waitFor(() -> "两次输入的密码不一致".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        host.type(forget, R.id.et_withdrawals_password_forget_confirm, "112233");
        host.click(forget, R.id.bt_withdrawals_password_forget_confirm);
        host.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(forget.isFinishing());
        forget.finish();

        host.click(menu, R.id.tv_password_setting_update);
        UpdatePasswordActivity update = (UpdatePasswordActivity) host.front();
        host.type(update, R.id.et_update_password_old_pwd, "000000");
        host.type(update, R.id.et_update_password_new_pwd, "654321");
        host.type(update, R.id.et_update_password_next_pwd, "654320");
        host.click(update, R.id.bt_update_password_confirm);
        // A new password and its confirmation that differ are refused immediately, with no wait.
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
        host.type(update, R.id.et_update_password_next_pwd, "654321");
        host.click(update, R.id.bt_update_password_confirm);
        // The wrong old password is refused by the server, so the stored 123456 stays.
        host.waitFor(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(update.isFinishing());
        assertEquals("123456", bank.withdPwd.get(u.id));
    }

    /**
     * Opens the wallet and waits until it shows the logged-in user's server balance. Locale.US
     * keeps the decimal point a dot, so 150 becomes ￥150.00 and 0 becomes ￥0.00. The user is found
     * through the mobile number saved in preferences.
     */
    private WalletActivity openWallet() {
        WalletActivity wallet = host.start(WalletActivity.class);
        host.waitFor(() -> Host.text(wallet, R.id.tv_wallet_money).equals("￥" + String.format(java.util.Locale.US,
                "%.2f", host.server.userByMobile(Host.prefs().getString("mobile", "")).balance)));
        return wallet;
    }

    /** Opens the card choice from the withdrawal screen and picks the card at the position. */
    private BankRoutes.Card chooseCard(ExtractActivity extract, int position) {
        host.click(extract, R.id.tv_extract_card_number);
        CardNumberChoiceActivity choice = (CardNumberChoiceActivity) host.front();
        // The choice screen is expected to list exactly the user's two cards.
        host.waitFor(() -> Host.rows(choice, R.id.rv_card_number_choice_recycler) == 2);
        host.row((RecyclerView) choice.findViewById(R.id.rv_card_number_choice_recycler), position, 20000).findViewById(R.id.cb_item_card_number_choice_select).performClick();
        host.settle();
        // Ticking a card closes the choice screen by itself; no confirm is clicked.
        assertTrue(choice.isFinishing());
        host.returnResult(extract, choice);
        // Returns the server card at the same index, which relies on the server list and the
        // screen listing cards in the same order.
        return bank.cards(host.server.userByMobile(Host.prefs().getString("mobile", ""))).get(position);
    }

    /** Taps withdraw, types the password into the popup and gives the toast that comes back. */
    private String withdraw(ExtractActivity extract, String password) {
        // Clears earlier toasts so that the wait below only ends on the reply to this attempt.
        ShadowToast.reset();
        host.click(extract, R.id.bt_extract_extract);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.pswView)).setText(password);
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused withdrawal leaves the withdrawal screen open.
        assertFalse(extract.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the get-code view and gives the code that the server sent to the mobile number. */
    private String smsCode(Activity a, int id, String mobile) {
        // Drops any earlier code for this mobile, so the wait ends only once a new code has been
        // sent.
        host.server.smsCodes.remove(mobile);
        host.click(a, id);
        host.waitFor(() -> host.server.smsCodes.containsKey(mobile));
        return host.server.smsCodes.get(mobile);
    }

    private boolean served(String path) {
        // Holds the server's monitor while scanning the log, so the scan does not overlap other
        // code that locks on the server.
        synchronized (host.server) {
            // Matches by prefix, so a request carrying a query string after the path still counts.
            for (String line : host.server.log) if (line.startsWith("GET " + path)) return true;
        }
        return false;
    }
}
