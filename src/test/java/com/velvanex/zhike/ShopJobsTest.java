/*
 * Drives the app's purchase screens under Robolectric against the server that Host holds. Each
 * test logs in a seeded mobile number, starts a screen and taps views by id. It waits for the
 * asynchronous loads to fill the lists, then checks both the texts on screen and the state left in
 * ShopRoutes orders and on the logged-in user: balance, bought subjects and isBuyPlans. Buying
 * runs from the plan choice or upgrade screen to OrderActivity, which creates the order and pays
 * it from the balance or a chosen payment channel.
 */
package com.velvanex.zhike;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.activity.MainActivity;
import com.velvanex.zhike.activity.MyProgrammeActivity;
import com.velvanex.zhike.activity.OrderActivity;
import com.velvanex.zhike.activity.ProgrammeActivity;
import com.velvanex.zhike.activity.ThoroughlyTestActivity;
import com.velvanex.zhike.activity.UpgradeProgrammeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.ShopRoutes;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h900dp")
public class ShopJobsTest {
    Host host;
    /**
     * Route part holding the orders the app created; tests read its last entry as the order just
     * placed.
     */
    ShopRoutes shop;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // Taken from the same server object the app talks to, so shop.orders reflects the order
        // requests made by the screens under test.
        shop = host.server.part(ShopRoutes.class);
    }

    @Test
    public void programmeScreenShowsBoughtPlansAndOpensUpgrade() {
        // This user owns a plan in each of the four subjects, so the bought list gets four rows
        // and the not-bought block is hidden.
        host.logIn("13800000001");
        Activity main = host.start(MainActivity.class);
        host.click(main, R.id.lt_main_my);
        // The me tab loads asynchronously; the visible upgrade button marks that load as done
        // before the programme button is tapped.
        host.waitFor(() -> main.findViewById(R.id.fl_me_btn_upgrade).getVisibility() == View.VISIBLE);
        host.click(main, R.id.fl_me_btn_programme);
        Activity programme = host.front();
        assertTrue(programme instanceof ProgrammeActivity);
        RecyclerView yes = programme.findViewById(R.id.rv_programme_yes_buy);
        // An adapter plus four attached rows means the list arrived from the server and was laid
        // out.
        host.waitFor(() -> yes.getAdapter() != null && yes.getChildCount() == 4);
        String texts = Host.texts(yes);
        // Host.texts joins the texts with newlines, so each expected string is one row: subject,
        // target and price.
        assertTrue(texts, texts.contains("英语\n目标：\n优\n价格：\n￥299.0") && texts.contains("逻辑\n目标：\n过\n价格：\n￥79.0"));
        assertEquals(View.GONE, programme.findViewById(R.id.ll_programme_no_buy_layout).getVisibility());
        host.click(programme, R.id.tv_programme_upgrade);
        assertTrue(host.front() instanceof UpgradeProgrammeActivity);
    }

    @Test
    public void unboughtRowOpensTheThoroughTest() {
        // This user owns nothing, so only the not-bought list is shown.
        host.logIn("13800000002");
        Activity programme = host.start(ProgrammeActivity.class);
        RecyclerView no = programme.findViewById(R.id.rv_programme_no_buy);
        host.waitFor(() -> no.getAdapter() != null && no.getChildCount() == 4);
        assertEquals(View.GONE, programme.findViewById(R.id.ll_programme_yes_buy_layout).getVisibility());
        // Row 1 is the math subject; its test button must open ThoroughlyTestActivity for that
        // subject.
        View math = no.getChildAt(1);
        assertEquals("数学", ((TextView) math.findViewById(R.id.tv_item_programme_no_buy_title)).getText().toString());
        math.findViewById(R.id.tv_item_programme_no_buy_test).performClick();
        host.settle();
        Activity test = host.front();
        assertTrue(test instanceof ThoroughlyTestActivity);
        // The extras carry the subject id, 2 for math, and the type value 0xC8 that the row passes
        // on.
        assertEquals(2, test.getIntent().getIntExtra("id", 0));
        assertEquals(0xC8, test.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void choosingPlansAndPayingFromTheBalanceBuysThem() {
        // A balance of 500 covers the 368 total reached below, so the whole price is taken from
        // it.
        StandInServer.User u = host.logIn("13800000002");
        u.balance = 500;
        MyProgrammeActivity choose = host.start(MyProgrammeActivity.class);
        RecyclerView groups = choose.findViewById(R.id.rv_my_programme);
        host.waitFor(() -> groups.getAdapter() != null && groups.getChildCount() == 4);
        // Rows are subject groups; each checkbox in a row picks one target level for that subject.
        tap(groups, 0, R.id.cb_item_upgrade_programme_too);   // 英语 过 99
        tap(groups, 1, R.id.cb_item_upgrade_programme_good);  // 数学 良 179
        // Two plans picked: 99 + 179 = 278.
        assertEquals("合计：￥278.0", Host.text(choose, R.id.tv_my_programme_money));
        assertEquals("已选：2个", Host.text(choose, R.id.tv_my_programme_num));
        // A second level in the same group replaces the first: 99 + 269 = 368, and the count stays
        // 2.
        tap(groups, 1, R.id.cb_item_upgrade_programme_excellent); // 数学 优 269 instead
        assertEquals("合计：￥368.0", Host.text(choose, R.id.tv_my_programme_money));
        host.click(choose, R.id.tv_my_programme_purchase);
        Activity order = host.front();
        assertTrue(order instanceof OrderActivity);
        // The order screen receives the chosen plan ids as a JSON array.
        assertEquals("[101,203]", order.getIntent().getStringExtra("allId"));
        // The order number only appears once the order call has returned, so the balance and total
        // lines are checked after it.
        host.waitFor(() -> Host.text(order, R.id.tv_order_num).startsWith("订单号："));
        // The balance of 500.00 is at least 368, so the full 368 is deducted and 0 is left to pay.
        assertEquals("您的账户余额为￥500.00，抵扣金额为￥368.0 。", Host.text(order, R.id.tv_order_balance));
        assertEquals("合计：￥0.0", Host.text(order, R.id.tv_order_all_money));
        host.click(order, R.id.tv_order_buy);
        // A fully deducted order needs no payment client; success shows this toast and returns to
        // MainActivity.
        host.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.front() instanceof MainActivity);
        ShopRoutes.Order o = shop.orders.get(shop.orders.size() - 1);
        assertTrue(o.paid);
        assertEquals(368f, o.deduct, 0.001);
        // 500 - 368 = 132 left on the user.
        assertEquals(132.0, u.balance, 0.001);
        assertTrue(u.bought.contains(1) && u.bought.contains(2) && u.bought.size() == 2);
        assertEquals(1, u.isBuyPlans);

        Activity programme = host.start(ProgrammeActivity.class);
        RecyclerView yes = programme.findViewById(R.id.rv_programme_yes_buy);
        // Only the two subjects just bought show as bought; the other two stay in the not-bought
        // list.
        host.waitFor(() -> yes.getAdapter() != null && yes.getChildCount() == 2);
        String texts = Host.texts(yes);
        assertTrue(texts, texts.contains("英语\n目标：\n过\n价格：\n￥99.0") && texts.contains("数学\n目标：\n优\n价格：\n￥269.0"));
        assertEquals(2, ((RecyclerView) programme.findViewById(R.id.rv_programme_no_buy)).getChildCount());
    }

    @Test
    public void upgradeCostsTheDifferenceAndAlipayLeavesItUnpaid() {
        // This user already holds 英语 at 优 and 逻辑 at 过, paid 79.
        StandInServer.User u = host.logIn("13800000001");
        u.balance = 50;
        Activity upgrade = host.start(UpgradeProgrammeActivity.class);
        RecyclerView cards = upgrade.findViewById(R.id.rv_upgrade_programme);
        // Three cards, one per subject whose plan can still be raised; 英语 is already at the top
        // level and is left out.
        host.waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == 3);
        assertFalse(Host.texts(cards).contains("英语"));   // already 优
        View logic = cards.getChildAt(1);
        assertEquals("逻辑", ((TextView) logic.findViewById(R.id.tv_item_upgrade_programme_title)).getText().toString());
        tap(cards, 1, R.id.cb_item_upgrade_programme_excellent); // 239 less the 79 paid for 过
        // The upgrade costs the difference: 239 - 79 = 160.
        assertEquals("合计：￥160.0", Host.text(upgrade, R.id.tv_upgrade_programme_money));
        host.click(upgrade, R.id.tv_upgrade_programme_purchase);
        Activity order = host.front();
        assertTrue(order instanceof OrderActivity);
        host.waitFor(() -> Host.text(order, R.id.tv_order_num).startsWith("订单号："));
        // 160 less the balance of 50 leaves 110 to pay through a channel.
        assertEquals("合计：￥110.0", Host.text(order, R.id.tv_order_all_money));
        // Picks the other payment channel, which the order records as ali.
        host.click(order, R.id.iv_order_btn_zfb);
        host.click(order, R.id.tv_order_buy);
        // The payment ends with the cancellation toast, so the order stays unpaid and the balance
        // is not touched.
        host.waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        ShopRoutes.Order o = shop.orders.get(shop.orders.size() - 1);
        assertEquals("ali", o.pay);
        assertFalse(o.paid);
        assertEquals(110f, o.payPrice, 0.001);
        assertEquals(50.0, u.balance, 0.001);
        // The owned plan of subject 6 keeps its old target.
        assertEquals("过", shop.owned(u, 6).targetName);
    }

    @Test
    public void orderRulesAndErrors() {
        // nothing chosen: no order; WeChat missing: the order is sent but stays unpaid
        StandInServer.User u = host.logIn("13800000002");
        MyProgrammeActivity choose = host.start(MyProgrammeActivity.class);
        RecyclerView groups = choose.findViewById(R.id.rv_my_programme);
        host.waitFor(() -> groups.getChildCount() == 4);
        // Tapping the same checkbox twice unselects it, leaving nothing chosen and the total text
        // empty.
        tap(groups, 2, R.id.cb_item_upgrade_programme_too);
        tap(groups, 2, R.id.cb_item_upgrade_programme_too);
        assertEquals("", Host.text(choose, R.id.tv_my_programme_money));
        // With nothing chosen, the purchase button opens no order screen.
        host.click(choose, R.id.tv_my_programme_purchase);
        assertTrue(host.front() == choose);
        // One plan in group 3; with no channel tapped the order goes to wx at a price of 69.
        tap(groups, 3, R.id.cb_item_upgrade_programme_too);
        host.click(choose, R.id.tv_my_programme_purchase);
        Activity order = host.front();
        host.waitFor(() -> Host.text(order, R.id.tv_order_num).startsWith("订单号："));
        host.click(order, R.id.tv_order_buy);
        // No WeChat client is present in the test, so the app toasts, and the order is sent but
        // left unpaid.
        host.waitFor(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        ShopRoutes.Order o = shop.orders.get(shop.orders.size() - 1);
        assertEquals("wx", o.pay);
        assertFalse(o.paid);
        assertEquals(69f, o.payPrice, 0.001);
        assertTrue(u.bought.isEmpty());
        assertEquals(0, u.isBuyPlans);

        // everything bought: the choice screen says so and closes
        host.logIn("13800000001");
        Activity all = host.start(MyProgrammeActivity.class);
        host.waitFor(() -> "您已购买全部方案".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(all.isFinishing());

        // an expired login goes back to the login screen
        host.server.userByMobile("13800000001").expiredTime = 0;
        host.start(ProgrammeActivity.class);
        host.waitFor(() -> host.front() instanceof LoginActivity);
        assertNull(Host.context().getSharedPreferences("zhike", 0).getString("token", null));
    }

    /**
     * Clicks a view inside the row at that adapter position, then lets queued work run. The row
     * must already be laid out, because findViewHolderForAdapterPosition returns null for a row
     * that is not.
     */
    private void tap(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        host.settle();
    }
}
