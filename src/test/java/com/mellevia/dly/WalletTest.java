/*
 * Tests wallet top-up from balance display through tier choice, the pay-method sheet and the
 * Alipay and WeChat results, checking both the screen and the balance stored on the server.
 * Payment outcomes are controlled by the static PayTask.resultStatus and WXAPIFactory.errCode,
 * which restore resets after each test so one test's value cannot leak into the next. Two tests
 * switch the server to other tier data files to cover ordering, decimal formatting and the single
 * first-charge tier. openWallet, cells, paySheet and payInWeChat drive the UI, and serverMoney
 * reads balance and gift balance back as "balance/gift".
 */
package com.mellevia.dly;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mellevia.dly.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 钱包充值：余额、充值档位、支付方式、支付宝与微信的付款结果，以及这些依赖的规则 */
public class WalletTest extends AppTestBase {

    private static final String PHONE = "13800138000";

    @After
    public void restore() {
        // Put both result codes back to their unpaid defaults: cancel for Alipay and -2 for
        // WeChat.
        PayTask.resultStatus = "6001";
        WXAPIFactory.errCode = -2;
    }

    @Test
    public void topUpByAlipay() {
        String token = loginSaved(PHONE);
        MainActivity main = launch();
        MyMoneyActivity wallet = openWallet(main);
        assertEquals("100元", text(wallet, R.id.mymoney_money));
        assertEquals("20元", text(wallet, R.id.mymoney_moneyGive));
        // The first tier, 50, is preselected, which cells marks with a trailing *.
        assertEquals(Arrays.asList("50元 赠：0元 *", "100元 赠：10元", "200元 赠：30元"), cells(wallet));
        assertEquals("50元", text(wallet, R.id.mymoney_showSelectMoney_tv));
        assertEquals("立即充值", text(wallet, R.id.mymoney_pay));

        // 选“100 送 10”
        tapTier(wallet, 1);
        assertEquals("100元", text(wallet, R.id.mymoney_showSelectMoney_tv));
        assertEquals("10元", text(wallet, R.id.mymoney_giveMoney_tv));
        assertEquals("充100元送10元", text(wallet, R.id.mymoney_des));

        // 支付宝替身默认 6001：未付款，余额不变
        paySheet(wallet, R.id.select_pay_zfb_lin);
        waitForToast("支付失败");
        assertEquals("100元", text(wallet, R.id.mymoney_money));
        // serverMoney returns "balance/gift", so an unpaid attempt leaves the server at
        // 100.0/20.0.
        assertEquals("100.0/20.0", serverMoney(token));

        // 9000：isPaySuccess 确认，显示新余额；SucEvent(6) 让首页刷新总额
        PayTask.resultStatus = "9000";
        paySheet(wallet, R.id.select_pay_zfb_lin);
        waitForToast("支付成功");
        // The 100 tier adds 100 to the balance and 10 to the gift: 100+100 = 200 and 20+10 = 30.
        assertEquals("200元", text(wallet, R.id.mymoney_money));
        assertEquals("30元", text(wallet, R.id.mymoney_moneyGive));
        assertEquals("200.0/30.0", serverMoney(token));
        // The home page shows the sum, 200 + 30 = 230, once it has refreshed.
        waitFor(() -> "230元".equals(text(main, R.id.main_sub1_curMoneyTitle)));
    }

    @Test
    public void topUpByWeChat() {
        String token = loginSaved(PHONE);
        MainActivity main = launch();
        tab(main, "我的").performClick();
        waitFor(() -> main.findViewById(R.id.my_cell0) != null);
        click(main, R.id.my_cell0);
        MyMoneyActivity wallet = open(MyMoneyActivity.class);
        waitFor(() -> tiersShown(wallet));

        // 支付方式面板上点“取消”：什么都不发生
        click(wallet, R.id.mymoney_pay);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.select_pay_cancel_but).performClick();
        assertFalse(sheet.isShowing());
        // Runs pending main-thread work, then peeks, which does not consume, to show that cancel
        // started no activity.
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());

        // 微信替身默认 errCode -2：支付已取消，没有入账
        payInWeChat(wallet);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("100元", text(wallet, R.id.mymoney_money));
        assertEquals("100.0/20.0", serverMoney(token));

        // errCode 0：SucEvent(5) -> isPaySuccess -> 新余额（预选的 50 元档）
        WXAPIFactory.errCode = 0;
        payInWeChat(wallet);
        waitForToast("支付成功");
        // The 50 tier gives 0, so the balance becomes 100+50 = 150 while the gift stays 20; the My
        // tab then shows 150 + 20 = 170.
        assertEquals("150元", text(wallet, R.id.mymoney_money));
        assertEquals("20元", text(wallet, R.id.mymoney_moneyGive));
        assertEquals("150.0/20.0", serverMoney(token));
        waitFor(() -> "170元".equals(text(main, R.id.my_cell0_money_tv)));
    }

    /** 档位按金额排序（不论服务器给的顺序），金额最多两位小数，只选中一格；多档里有首充档也不叫“立即首充” */
    @Test
    public void tiersSortedByAmount() throws Exception {
        useData("pile-tiers-unsorted.json");
        loginSaved(PHONE);
        MyMoneyActivity wallet = openWallet(launch());
        // Tiers come out sorted by amount; 66.67 keeps two decimals, 6.6 keeps one, and whole
        // amounts show none.
        assertEquals(Arrays.asList("66.67元 赠：6.6元 *", "100元 赠：10元", "200元 赠：30元"), cells(wallet));
        assertEquals("66.67元", text(wallet, R.id.mymoney_showSelectMoney_tv));
        assertEquals("6.6元", text(wallet, R.id.mymoney_giveMoney_tv));
        assertEquals("立即充值", text(wallet, R.id.mymoney_pay));
        // Tapping index 2 moves the single selection mark to the 200 tier and updates the chosen
        // amount.
        tapTier(wallet, 2);
        assertEquals(Arrays.asList("66.67元 赠：6.6元", "100元 赠：10元", "200元 赠：30元 *"), cells(wallet));
        assertEquals("200元", text(wallet, R.id.mymoney_showSelectMoney_tv));
    }

    /** 服务器只给一个首充档（type 1）：按钮是“立即首充” */
    @Test
    public void singleFirstChargeTier() throws Exception {
        useData("pile-tier-first.json");
        loginSaved(PHONE);
        MyMoneyActivity wallet = openWallet(launch());
        assertEquals(Arrays.asList("50元 赠：50元 *"), cells(wallet));
        // With exactly one tier of type 1 the button reads 立即首充; the sorted test above has several
        // tiers and keeps 立即充值.
        assertEquals("立即首充", text(wallet, R.id.mymoney_pay));
    }

    /** 其他结果码不入账：支付宝 8000 确认中，微信其他 errCode 支付失败，外部伪造的成功结果也不入账 */
    @Test
    public void otherPayCodesCreditNothing() {
        String token = loginSaved(PHONE);
        MyMoneyActivity wallet = openWallet(launch());
        PayTask.resultStatus = "8000";
        paySheet(wallet, R.id.select_pay_zfb_lin);
        waitForToast("支付结果确认中");
        WXAPIFactory.errCode = -1;
        payInWeChat(wallet);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // 外部以“成功”打开导出的 WXPayEntryActivity，微信其实答取消：服务器答未支付
        WXAPIFactory.errCode = -2;
        // Opening WXPayEntryActivity from outside with a success code does not credit anything,
        // because the server check answers 未支付 when errCode is -2.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_errcode", 0)).setup();
        waitForToast("未支付");
        // Lets the wallet process any pending updates before the balance is read, so an unchanged
        // 100元 is not just a stale view.
        shadowOf(wallet.getMainLooper()).idle();
        assertEquals("100元", text(wallet, R.id.mymoney_money));
        assertEquals("100.0/20.0", serverMoney(token));
    }

    // ---------- helpers ----------

    /** 服务器改读 src/test/resources 下的数据文件 */
    private void useData(String resource) throws Exception {
        // The file is resolved on the test classpath, and the server is then pointed at its path.
        serveData(Paths.get(getClass().getResource("/" + resource).toURI()));
    }

    /** 登录后首页显示余额面板，点它进钱包，等余额和档位出来 */
    private MyMoneyActivity openWallet(MainActivity main) {
        // The money panel appears only after login, so the test waits for it before clicking
        // through to the wallet.
        waitFor(() -> main.findViewById(R.id.main_sub1_showMoney_lin).isShown());
        click(main, R.id.main_sub1_moneyAndOrder_rel);
        MyMoneyActivity wallet = open(MyMoneyActivity.class);
        waitFor(() -> tiersShown(wallet));
        return wallet;
    }

    private static boolean tiersShown(MyMoneyActivity wallet) {
        // Both the tier adapter and a non-empty balance are required, because they arrive
        // separately.
        return ((GridView) wallet.findViewById(R.id.mymoney_selectMoney_gridView)).getAdapter() != null
                && text(wallet, R.id.mymoney_money).length() > 0;
    }

    private static void tapTier(MyMoneyActivity wallet, int position) {
        GridView grid = wallet.findViewById(R.id.mymoney_selectMoney_gridView);
        // A null view is passed, so the grid's click handler has only the position to go by.
        grid.performItemClick(null, position, position);
    }

    /** 每格的文字；选中的格（白字）末尾加 * */
    private static List<String> cells(MyMoneyActivity wallet) {
        GridView grid = wallet.findViewById(R.id.mymoney_selectMoney_gridView);
        // The selected cell is the one whose amount text is drawn in the app's white color.
        int white = wallet.getResources().getColor(R.color.app_white);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is inflated fresh with a null convertView, so its color reflects the
            // selection at the moment of reading.
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView money = cell.findViewById(R.id.cell_money);
            out.add(money.getText() + " " + ((TextView) cell.findViewById(R.id.cell_giveMoney)).getText()
                    + (money.getCurrentTextColor() == white ? " *" : ""));
        }
        return out;
    }

    /** 点“立即充值”，在支付方式面板上选一种 */
    private static void paySheet(MyMoneyActivity wallet, int payType) {
        // Clears earlier toasts so a later wait or read sees only toasts from this payment.
        ShadowToast.reset();
        click(wallet, R.id.mymoney_pay);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(payType).performClick();
        // Choosing a method must dismiss the sheet before the payment result arrives.
        assertFalse(sheet.isShowing());
    }

    /** 选微信支付；“微信”把结果交给 WXPayEntryActivity，像 Android 一样打开它 */
    private void payInWeChat(MyMoneyActivity wallet) {
        paySheet(wallet, R.id.select_pay_wx_lin);
        // Peek does not consume the intent, so open below can still take the WXPayEntryActivity
        // start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The entry activity passes the result on and finishes itself straight away.
        assertTrue(open(WXPayEntryActivity.class).isFinishing());
    }

    /** 服务器上的余额/赠送余额 */
    private static String serverMoney(String token) {
        String res = post("/phone/client/findEpClientInfo.json", token, "{}");
        // Each regex keeps only one numeric field; if the field were missing, replaceAll would
        // return the whole response instead of a number.
        return res.replaceAll("(?s).*\"balance\":([0-9.]+).*", "$1") + "/"
                + res.replaceAll("(?s).*\"balanceGive\":([0-9.]+).*", "$1");
    }
}
