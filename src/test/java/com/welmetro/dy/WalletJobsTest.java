/*
 * Tests the VIP centre, the bounty wallet, top-ups and withdrawals by driving screens while
 * setting and reading state on the inherited backend. setUp logs in one fixed phone number before
 * each test and keeps the user id in me. Paid sets VIP days or a balance on the server before a
 * screen opens, so that screen's first load shows them. No WeChat or Alipay payment is completed
 * here, so the checks are that balance and VIP status stay as they were unless the server changed
 * them.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welmetro.dy.activity.MyBountyActivity;
import com.welmetro.dy.activity.RechargeActivity;
import com.welmetro.dy.activity.VipCenterActivity;
import com.welmetro.dy.activity.WithDrawActivity;
import com.welmetro.dy.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP centre, bounty wallet, top up, withdraw. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends JobsTest {
    /**
     * The user id returned by the login in setUp; every backend call in these tests is made for
     * it.
     */
    private String me;


    @Before
    public void setUp() throws Exception {
        me = Screens.login(backend, "13900000001");
    }

    /** Opens the mine tab of the main shell and taps one of its entries. */
    private Activity fromMineTab(int entry) throws Exception {
        // The mine tab click may start an activity of its own; nextStarted drops that intent so
        // follow() below starts the one the entry tap asked for.
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        ((RadioButton) main.findViewById(R.id.radioMind)).performClick();
        Screens.idle();
        Screens.nextStarted();
        Screens.click(main, entry);
        return Screens.follow();
    }

    /** The wallet from the mine tab, once its pull-to-refresh has loaded the balance. */
    private Activity wallet(String balance) throws Exception {
        Activity wallet = fromMineTab(R.id.tv_bounty);
        // 1.5 s of looper time lets the pull-to-refresh run before waiting for the balance text,
        // which shows two decimals, e.g. 88.5 becomes "88.50".
        Screens.idle(1500);
        Screens.waitFor("balance", () -> text(wallet, R.id.tv_bounty_money).equals(balance));
        return wallet;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails unless the latest popup window is showing; its content view is returned so its rows
     * and buttons can be clicked directly.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(Screens.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /**
     * Checks the price line in the pay popup, picks the payment row, presses pay and settles; no
     * payment reply is fed back, so the order stays unpaid.
     */
    private void payVip(Activity vip, int row) throws Exception {
        Screens.click(vip, R.id.btn_vip);
        View pay = popup();
        assertEquals("需支付：98元", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        pay.findViewById(row).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        Screens.settle();
    }

    /**
     * Reads enable from the first data entry of the backend's VIP status for me.
     */
    private boolean vipOnServer() throws Exception {
        return backend.call("/pay", 101, new JSONObject().put("userid", me)).getJSONArray("data").getJSONObject(0).getBoolean("enable");
    }

    @Test
    public void vipCentreShowsPriceAndBothPaymentsStayUnpaid() throws Exception {
        Activity vip = fromMineTab(R.id.tv_vip);
        assertTrue(vip instanceof VipCenterActivity);
        Screens.waitFor("price", () -> text(vip, R.id.tv_xufei).equals("特价98/年"));
        assertEquals("全价：198/年", text(vip, R.id.tv_quanjia));
        // The banner's first child is expected to be a ViewPager holding 2 pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) vip.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        payVip(vip, R.id.rl_wetchat_pay);
        payVip(vip, R.id.rl_alipay);
        assertEquals("您尚未开通VIP", text(vip, R.id.tv_describe));
        assertEquals("立即开通", text(vip, R.id.btn_vip));
        assertFalse(vipOnServer());
    }

    @Test
    public void vipUserSeesTheRemainingDays() throws Exception {
        // 30 VIP days are set before the VIP centre opens, so its first status load shows the
        // remaining days and the button offers renewal.
        Paid.setVip(backend, me, 30);
        Activity vip = fromMineTab(R.id.tv_vip);
        Screens.waitFor("status", () -> text(vip, R.id.tv_describe).startsWith("年度会员  剩余"));
        assertEquals("立即续费", text(vip, R.id.btn_vip));
    }

    @Test
    public void aFailedWeChatPayReplyReadsTheStatusAgain() throws Exception {
        Activity vip = fromMineTab(R.id.tv_vip);
        Screens.waitFor("price", () -> text(vip, R.id.tv_xufei).equals("特价98/年"));
        Screens.settle();
        assertEquals("您尚未开通VIP", text(vip, R.id.tv_describe));
        // the order was settled on the server side while WeChat told the app it failed
        Paid.setVip(backend, me, 365);
        // WXPayEntryActivity is started on its own and handed a failed PayResp; it must toast the
        // failure and finish, and the VIP centre behind it must read the status again, now finding
        // the 365 days.
        WXPayEntryActivity entry = Screens.start(WXPayEntryActivity.class);
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(failed);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        Screens.waitFor("status read again", () -> text(vip, R.id.tv_describe).startsWith("年度会员  剩余"));
    }

    @Test
    public void walletShowsTheBalanceAndItsRecords() throws Exception {
        // A balance of 88.5 must show as "88.50", with exactly one record in the list.
        Paid.setBalance(backend, me, 88.5);
        Activity wallet = wallet("88.50");
        assertTrue(wallet instanceof MyBountyActivity);
        RecyclerView list = wallet.findViewById(R.id.recycleView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list).contains("余额变动"));
    }

    @Test
    public void topUpStaysUnpaidAndLeavesTheBalance() throws Exception {
        Paid.setBalance(backend, me, 20);
        Activity wallet = wallet("20.00");
        // A top-up of 50 by Alipay is asked for; the recharge screen stays open, and both the
        // shown balance and the server's money field remain 20.00.
        Screens.click(wallet, R.id.btn_recharge);
        Activity recharge = Screens.follow();
        assertTrue(recharge instanceof RechargeActivity);
        Screens.type(recharge, R.id.edit_money, "50");
        Screens.click(recharge, R.id.rl_zfb);
        Screens.click(recharge, R.id.btn_recharge);
        Screens.settle();
        assertFalse(recharge.isFinishing());
        assertEquals("20.00", text(wallet, R.id.tv_bounty_money));
        assertEquals("20.00", backend.call("/users", 112, new JSONObject().put("userid", me))
                .getJSONArray("data").getJSONObject(0).getString("money"));
    }

    @Test
    public void wishBountyPopupTopsUpWithWeChatAndTheBalanceStays() throws Exception {
        Paid.setBalance(backend, me, 20);
        MainActivityTwo main = Screens.start(MainActivityTwo.class);
        // The wish form's bounty row opens a popup with the balance; its top-up link leads to the
        // same recharge screen, here paid by WeChat with 30, and the server balance must still be
        // 20.00.
        Screens.click(main, R.id.tv_publish_xy);
        Activity publish = Screens.follow();
        Screens.settle();
        Screens.click(publish, R.id.rl_shangjin);
        View money = popup();
        assertEquals("赏金余额：20.00", ((TextView) money.findViewById(R.id.tv_balance)).getText().toString());
        money.findViewById(R.id.tv_to_chongzhi).performClick();
        Activity recharge = Screens.follow();
        assertTrue(recharge instanceof RechargeActivity);
        Screens.type(recharge, R.id.edit_money, "30");
        Screens.click(recharge, R.id.rl_wei_xin);
        Screens.click(recharge, R.id.btn_recharge);
        Screens.settle();
        assertFalse(recharge.isFinishing());
        assertEquals("20.00", backend.call("/users", 112, new JSONObject().put("userid", me))
                .getJSONArray("data").getJSONObject(0).getString("money"));
    }

    @Test
    public void withdrawPartOfTheBalanceThenThePendingOneIsShown() throws Exception {
        // A balance of 100 and an Alipay account are set on the server; the test logs in again
        // before opening the wallet and expects the withdraw form prefilled with that account and
        // name.
        Paid.setBalance(backend, me, 100);
        backend.call("/users", 113, new JSONObject().put("userid", me).put("zfb", "me@example.com").put("zfbname", "张三"));
        Screens.login(backend, "13900000001");
        Activity wallet = wallet("100.00");
        Screens.click(wallet, R.id.btn_withdraw);
        Activity withdraw = Screens.follow();
        assertTrue(withdraw instanceof WithDrawActivity);
        assertEquals("可提现余额：100.00元", text(withdraw, R.id.tv_money));
        assertEquals("手续费：0.05    个人所得税：0.00", text(withdraw, R.id.tv_fee));
        assertEquals("me@example.com", text(withdraw, R.id.edit_account));
        assertEquals("张三", text(withdraw, R.id.edit_name));
        // 30 of 100 is withdrawn: exactly one withdrawal must reach the server, the reloaded
        // wallet must show 100 - 30 = 70.00, and a second tap must open a dialog for the pending
        // 30.00 instead of the form.
        Screens.type(withdraw, R.id.edit_money, "30");
        Screens.click(withdraw, R.id.btn_commit);
        Screens.waitFor("withdraw", withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.withdrawals().size());
        assertEquals("me@example.com", backend.withdrawals().get(0).getString("account"));
        Screens.waitFor("balance reloaded", () -> text(wallet, R.id.tv_bounty_money).equals("70.00"));
        Screens.click(wallet, R.id.btn_withdraw);
        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(pending.isShowing());
        assertEquals("提现金额：30.00元（支付宝）", ((TextView) pending.findViewById(R.id.tv_refund_money)).getText().toString());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
        Paid.setBalance(backend, me, 10);
        Activity wallet = wallet("10.00");
        Screens.click(wallet, R.id.btn_withdraw);
        Activity withdraw = Screens.follow();
        // 10.5 is more than the balance of 10, so a toast refuses it.
        Screens.type(withdraw, R.id.edit_money, "10.5");
        Screens.type(withdraw, R.id.edit_account, "me@example.com");
        Screens.type(withdraw, R.id.edit_name, "张三");
        Screens.click(withdraw, R.id.btn_commit);
        Screens.settle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // an amount that is no number is asked for again
        Screens.type(withdraw, R.id.edit_money, ".");
        Screens.click(withdraw, R.id.btn_commit);
        Screens.settle();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // Neither attempt may close the form or leave a withdrawal on the server.
        assertFalse(withdraw.isFinishing());
        assertTrue(backend.withdrawals().isEmpty());
    }
}
