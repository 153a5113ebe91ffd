/*
 * Tests the recharge-record list reached from the wallet and the order list reached from the home
 * page. It sets up server state with direct JSON posts that carry the saved login's token, then
 * reads the rows the screens build. The recharge test checks the empty case first, then pays for
 * the second tier through the pay endpoints and reopens the records to find one formatted row. The
 * order test runs one charge start, stop and settle on a gun, then checks the finished-order row
 * and the three status tabs.
 */
package com.mellevia.dly;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.mellevia.dly.Http.Bean.ChargeInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 充值记录、我的订单 */
public class RecordsTest extends AppTestBase {

    private static final String PHONE = "13800138000";

    @Test
    public void rechargeRecords() {
        // loginSaved returns the token that every later post to the server is sent with.
        String token = loginSaved(PHONE);
        MainActivity main = launch();
        waitFor(() -> main.findViewById(R.id.main_sub1_showMoney_lin).isShown());
        click(main, R.id.main_sub1_moneyAndOrder_rel);
        MyMoneyActivity wallet = open(MyMoneyActivity.class);

        // 还没充过值：列表是空的
        click(wallet, R.id.topRight_tv);
        RechargeRecordActivity records = open(RechargeRecordActivity.class);
        // The latest dialog is the loading indicator that opens with the record request; once it
        // closes, the response has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // With no records the list is given no adapter at all, rather than an empty one.
        assertNull(((ListView) records.findViewById(R.id.rechargeRecord_listview)).getAdapter());
        click(records, R.id.rechargeRecord_back);
        assertTrue(records.isFinishing());

        // 用支付宝充了“100 送 10”之后再看：一行
        String trade = post("/phone/pay/payZFBV21.json", token, "{\"setId\":2}").replaceAll("(?s).*\"tradeNo\":\"([^\"]+)\".*", "$1");
        PayTask.resultStatus = "9000";
        post("/phone/pay/isPaySuccess.json", token, "{\"outTradeNo\":\"" + trade + "\"}");
        // resultStatus is a static shared by every test in the JVM, so it goes back to 6001 right
        // after the confirming post.
        PayTask.resultStatus = "6001";
        click(wallet, R.id.topRight_tv);
        RechargeRecordActivity again = open(RechargeRecordActivity.class);
        ListView list = again.findViewById(R.id.rechargeRecord_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate and bind a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        // setId 2 is the "100 送 10" tier, so the row shows 100.0 paid and 10.0 given.
        assertEquals("充值金额：100.0元 赠：10.0元", text(row, R.id.payFee));
        assertEquals("支付宝", text(row, R.id.payType));
        // The date must have the yyyy-MM-dd HH:mm:ss shape; its value depends on when the test
        // runs, so only the format is checked.
        assertTrue(text(row, R.id.payDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void myOrders() {
        String token = loginSaved(PHONE);
        // 一次充电：开始、停止、付款
        gun(token, "chargeStart", "SZ000100101");
        gun(token, "chargeOver", "SZ000100101");
        // The current charge is fetched from the server because settling it needs its id.
        ChargeInfo charge = serverCharge(token);
        post("/phone/charge/chargeOverConsume.json", token, "{\"chargeId\":" + charge.getId() + "}");

        MainActivity main = launch();
        click(main, R.id.main_sub1_myorder);
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.myorder_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("福田中心充电站", text(row, R.id.cell_order_siteName));
        assertEquals("订单号：" + charge.getSerialNumber(), text(row, R.id.cell_order_serialNumber));
        // The pile code is the gun code without its last two digits: SZ000100101 becomes
        // SZ0001001.
        assertEquals("充电桩编号：SZ0001001", text(row, R.id.cell_order_pileCode));
        assertEquals("充电枪编号：SZ000100101", text(row, R.id.cell_order_gunCode));

        // 三个标签：只有“已完成”显示列表
        click(orders, R.id.myorder_daichuli);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.myorder_line1).getVisibility());
        click(orders, R.id.myorder_yichang);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.myorder_line2).getVisibility());
        click(orders, R.id.myorder_done);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Returning to the done tab hides the first tab's underline again.
        assertEquals(View.INVISIBLE, orders.findViewById(R.id.myorder_line1).getVisibility());
    }
}
