/*
 * Robolectric tests of the charging flow: entering a gun code on the scan page, the start page,
 * the live charging page and payment. Most tests log in with loginSaved and launch the app. scan
 * types a code and hands ScanPileActivity's result back to MainActivity by hand, and startCharge
 * opens the page MainActivity then starts. Other users act directly on the stub server through
 * gun. useSmallBalance swaps in server data with a low-balance user, so a charge ends on its own
 * after a known amount.
 */
package com.mellevia.dly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mellevia.dly.NoUse.LoginInputPhoneActivity;
import com.mellevia.dly.Utils.UIUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 扫码或输入枪编码、开始充电页、充电中、结算支付 */
public class ChargeTest extends AppTestBase {

    /** 立即充电 -> 扫码页（电筒、输入编码）-> 空闲枪进开始充电页；空编码、未知编码、使用中的枪 */
    @Test
    public void scanOrTypeGunCode() {
        loginSaved("13800138000");
        MainActivity main = launch();
        // Declaring a camera flash lets the flashlight toggle be exercised; its label flips on
        // each click.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        click(main, R.id.main_sub1_lijichongdian);
        ScanPileActivity scan = open(ScanPileActivity.class);
        click(scan, R.id.llFlashlight);
        assertEquals("关闭电筒", text(scan, R.id.tvFlashlight));
        click(scan, R.id.llFlashlight);
        assertEquals("打开电筒", text(scan, R.id.tvFlashlight));
        // An empty code is refused on the scan page itself with a toast, and the page stays open.
        typeCode(scan, "");
        assertEquals("必须输入充电枪编码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        typeCode(scan, "SZ000100101");
        // A valid code finishes the scan page. Its result is fed to MainActivity, which then
        // starts the start-charge page.
        returnToMain(main, scan);
        StartChargeActivity start = startCharge();
        assertEquals("SZ000100101", text(start, R.id.startcharge_gunCode));

        // 没人知道的枪号：进度框收起，提示服务器的错误文字，不交给监听（下一个打开的仍是扫码页）
        scan(main, "XX0000000");
        // The progress dialog is checked right after scan, before the server has answered.
        assertTrue(UIUtil.progressDialog.isShowing());
        waitForToast("未找到该充电枪，请检查编号");
        // Once the error is handled, UIUtil.progressDialog is null. No start page was queued, so
        // the next scan's open still finds ScanPileActivity.
        assertNull(UIUtil.progressDialog);
        scan(main, "BJ000100202");
        // A gun in use gives a dialog stating its status instead of a new page.
        waitDialog("充电枪状态为：使用中\n请选择其他充电枪。");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 未登录时立即充电先去登录 */
    @Test
    public void scanNeedsLogin() {
        MainActivity main = launch();
        click(main, R.id.main_sub1_lijichongdian);
        open(LoginInputPhoneActivity.class);
    }

    /** 扫码后按枪的状态分流：自己预约的枪进开始充电页，别人预约的枪只提示状态 */
    @Test
    public void scanRoutesOnReservation() {
        // Both reservations are made on the server, one for each user. The last loginSaved leaves
        // this device's saved token as the user who reserved the first gun.
        String other = loginSaved("13900000001");
        gun(other, "orderStart", "SZ000100102");
        String me = loginSaved("13800138000");
        gun(me, "orderStart", "SZ000100101");
        MainActivity main = launch();
        scan(main, "SZ000100101");
        StartChargeActivity start = startCharge();
        // The user's own reservation still opens the start page, which shows the reserved state.
        assertEquals("预约中", text(start, R.id.startcharge_pileState));
        scan(main, "SZ000100102");
        waitDialog("充电枪状态为：预约中\n请选择其他充电枪。");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 枪、桩、站、状态、余额；预约（预约设置）与取消；开始充电 -> 充电中 */
    @Test
    public void startChargeScreen() {
        String token = loginSaved("13800138000");
        MainActivity main = launch();
        scan(main, "SZ000100101");
        StartChargeActivity start = startCharge();
        assertEquals("福田中心充电站", text(start, R.id.startcharge_siteName));
        assertEquals("SZ0001001", text(start, R.id.startcharge_pileCode));
        assertEquals("空闲中", text(start, R.id.startcharge_pileState));
        assertEquals("120元", text(start, R.id.startcharge_myMoney));

        click(start, R.id.startcharge_order);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads every shown text in the reservation dialog: duration, fee and rule.
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("预约时长：15分钟", "2.0元", "说明：预约次数为 3天/次")));
        dialog.findViewById(R.id.yuyue_dialog_start).performClick();
        // The button label switching to cancel marks a successful reservation.
        waitFor(() -> "取消预约".equals(text(start, R.id.startcharge_order)));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The server side is checked by fetching client info, where a reservation appears as a
        // clientOrder field.
        assertTrue(post("/phone/client/findEpClientInfo.json", token, "{}").contains("clientOrder"));

        clickForToast(start, R.id.startcharge_order, "取消成功");
        assertEquals("预约", text(start, R.id.startcharge_order));
        assertFalse(post("/phone/client/findEpClientInfo.json", token, "{}").contains("clientOrder"));

        click(start, R.id.startcharge_start);
        waitFor(start::isFinishing);
        // Starting closes the start page and opens the charging page with the gun code as the
        // qrCode extra.
        assertEquals("SZ000100101", open(ChargingActivity.class).getIntent().getStringExtra("qrCode"));
    }

    /** 服务器拒绝：别人刚占用的枪不能预约；余额为 0 不能充电（提示服务器的错误，留在本页） */
    @Test
    public void reserveBusyGunAndChargeWithoutBalanceRefused() {
        String rich = loginSaved("13800138000"); // 另一位有余额的车主
        loginSaved("13900000001");                // 本机用户：新用户，余额 0
        MainActivity main = launch();
        scan(main, "SZ000100101");
        StartChargeActivity start = startCharge();
        // The other user starts charging after the page has loaded, so the page still shows the
        // gun free and only the server refuses.
        gun(rich, "chargeStart", "SZ000100101");
        click(start, R.id.startcharge_order);
        // Reset so waitForToast cannot match an earlier toast.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yuyue_dialog_start).performClick();
        waitForToast("充电枪状态为：使用中，无法预约");
        assertEquals("预约", text(start, R.id.startcharge_order));

        scan(main, "SZ000100102");
        StartChargeActivity other = startCharge();
        clickForToast(other, R.id.startcharge_start, "余额不足，请先充值");
        // The page stays open and starts nothing.
        assertFalse(other.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** 每 10 秒轮询，时长、电量、电费、服务费、SOC 增长；停止 -> 待支付 -> 结算页 */
    @Test
    public void charging() throws Exception {
        loginSaved("13800138000");
        MainActivity main = launch();
        scan(main, "SZ000100101");
        StartChargeActivity start = startCharge();
        click(start, R.id.startcharge_start);
        waitFor(start::isFinishing);
        ChargingActivity charging = open(ChargingActivity.class);
        waitFor(() -> "SZ000100101".equals(text(charging, R.id.charging_gunCode_tv)));
        assertEquals("SZ0001001", text(charging, R.id.charging_pileCode_tv));

        Thread.sleep(4000); // 启动 3 秒后开始充电
        String[] first = nextPoll(charging);
        // The circle view's private progress field is read by reflection; 30 is the SOC after the
        // first poll.
        assertEquals(30, (int) ReflectionHelpers.getField(charging.findViewById(R.id.charging_circle), "progress"));
        Thread.sleep(1500);
        // The second poll comes another 1.5 s of real time and 10 s of looper time later.
        String[] second = nextPoll(charging);
        for (int i = 0; i < 3; i++) {
            // Energy, charge fee and service fee must each grow strictly; number strips the units
            // before comparing.
            assertTrue(first[i] + " -> " + second[i], number(second[i]) > number(first[i]));
        }
        // The duration is a whole number of seconds and must have changed.
        assertTrue(second[3].matches("\\d+秒") && !second[3].equals(first[3]));

        click(charging, R.id.charging_stop_but);
        assertFalse(charging.findViewById(R.id.charging_stop_but).isEnabled()); // 防止连点
        waitFor(charging::isFinishing);
        PayActivity pay = open(PayActivity.class);
        assertEquals("手动停止", text(pay, R.id.pay_stopChargeReason_tv));
        assertTrue(pay.findViewById(R.id.pay_done).isEnabled());
    }

    /** 待支付的订单从首页进结算页：各项金额与时长；支付后余额减少，订单进我的订单 */
    @Test
    public void settleAndPay() throws Exception {
        // The low-balance user charges on the server before the app starts, so the app finds an
        // unpaid order at launch.
        String token = loginSaved(useSmallBalance());
        gun(token, "chargeStart", "SZ000100101");
        Thread.sleep(6500); // 0.17 元只够 0.1 度：启动 3 秒 + 充 3 秒后自动结束
        MainActivity main = launch();
        waitFor(() -> "有未支付的订单，查看？".equals(text(main, R.id.main_sub1_nowOrder_tv)));
        click(main, R.id.main_sub1_moneyAndOrder_rel);
        PayActivity pay = open(PayActivity.class);
        assertFigures(pay);
        assertEquals("立即支付", text(pay, R.id.pay_done));

        click(pay, R.id.pay_done);
        waitFor(pay::isFinishing);
        // After paying, the balance on the main page falls from 0.17 to 0.
        waitFor(() -> "0元".equals(text(main, R.id.main_sub1_curMoneyTitle)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_sub1_showMoney_lin).getVisibility());

        click(main, R.id.main_sub1_myorder);
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.myorder_listview);
        // Waits until the order list shows exactly one row.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(visibleTexts(list.getChildAt(0)).containsAll(Arrays.asList(
                "福田中心充电站", "充电枪编号：SZ000100101", "电费：0.09元", "服务费：0.08元", "0.17元")));
    }

    /** 结算中打开结算页：不能支付，每 5 秒轮询（离开再回来也接着轮询），结算完成后可支付并显示最终金额 */
    @Test
    public void payWaitsWhileSettling() throws Exception {
        String token = loginSaved(useSmallBalance());
        launch();
        gun(token, "chargeStart", "SZ000100101");
        // PayActivity is built directly with the server's in-progress charge, so it opens while
        // settlement is still pending.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class,
                new Intent(app, PayActivity.class).putExtra("chargeInfo", serverCharge(token))).setup();
        PayActivity pay = controller.get();
        Button done = pay.findViewById(R.id.pay_done);
        assertFalse(done.isEnabled());
        assertEquals("结算中，请稍后", done.getText().toString());
        // The page is paused and stopped while 6 s of looper time pass, then started and resumed;
        // polling must carry on after returning.
        controller.pause().stop();
        idle(6000);
        controller.start().resume();
        // waitFor lets real time pass, so the server finishes the charge and a later poll enables
        // the button.
        waitFor(() -> done.isEnabled());
        assertEquals("立即支付", done.getText().toString());
        assertFigures(pay);
    }

    /** 0.1 度的结算：电费 0.09 + 服务费 0.08 = 0.17 元（两位小数），时长 6 秒，余额用尽而停 */
    private static void assertFigures(PayActivity pay) {
        assertEquals("0.1kwh", text(pay, R.id.pay_totalCharge_tv));
        assertEquals("0.09元", text(pay, R.id.pay_chargeFee_tv));
        assertEquals("0.08元", text(pay, R.id.pay_serviceFee_tv));
        assertEquals("0.17元", text(pay, R.id.pay_totalMoney_tv));
        assertEquals("6秒", text(pay, R.id.pay_totalTime_tv));
        assertEquals("金额透支", text(pay, R.id.pay_stopChargeReason_tv));
    }

    /** 服务器数据里加一位余额 0.17 元的用户，返回其手机号 */
    private static String useSmallBalance() throws Exception {
        // Reads the default data file relative to the working directory and inserts the new client
        // as the first element of the clients array. The replace matches only this exact text,
        // including the space after the colon.
        String json = new String(Files.readAllBytes(Paths.get("stubs/pile-data.json")), StandardCharsets.UTF_8)
                .replace("\"clients\": [", "\"clients\": [{\"phone\": \"13900000017\", \"balance\": 0.17},");
        File file = File.createTempFile("pile-data", ".json");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Applies to this test only; setUpApp's reset in the next test restores the default data.
        serveData(file.toPath());
        return "13900000017";
    }

    /** 时钟前进 10 秒，等下一次轮询刷新：返回电量、电费、服务费、时长 */
    private static String[] nextPoll(ChargingActivity a) {
        // The duration text before advancing is kept so that a changed value shows a new poll
        // result has arrived.
        String before = text(a, R.id.charging_time_tv);
        // 10 s of looper time makes the next poll due.
        idle(10000);
        waitFor(() -> !before.equals(text(a, R.id.charging_time_tv)));
        return new String[]{text(a, R.id.charging_chargedKMH_tv), text(a, R.id.charging_money_tv),
                text(a, R.id.charging_serviceFee_tv), text(a, R.id.charging_time_tv)};
    }

    /** 等到最新的提示框显示这段话 */
    private static void waitDialog(String message) {
        // The null check comes first because no alert dialog may exist yet. The message is turned
        // into a String so it can be compared.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private static double number(String s) {
        // Keeps only digits and dots; for example 0.09元 gives 0.09 and 12秒 gives 12.
        return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
    }

    /** 首页立即充电，在扫码页输入枪编码，把扫码页的结果交回 MainActivity */
    private void scan(MainActivity main, String code) {
        click(main, R.id.main_sub1_lijichongdian);
        ScanPileActivity scan = open(ScanPileActivity.class);
        typeCode(scan, code);
        returnToMain(main, scan);
    }

    private static void returnToMain(MainActivity main, ScanPileActivity scan) {
        assertTrue(scan.isFinishing());
        ShadowActivity s = shadowOf(scan);
        // Takes the intent MainActivity started for result, which is the scan page. It then
        // delivers the scan page's result code and data to MainActivity, as the system would when
        // the scan page finishes.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, s.getResultCode(), s.getResultIntent());
    }

    /** 等 MainActivity 打开开始充电页，并等它显示出枪 */
    private StartChargeActivity startCharge() {
        // peek does not consume the intent, so open can still take it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        StartChargeActivity start = open(StartChargeActivity.class);
        // Waits until the gun code is shown; only codes starting with SZ pass this check.
        waitFor(() -> text(start, R.id.startcharge_gunCode).startsWith("SZ"));
        return start;
    }

    /** 点“输入编码”，输入并确定 */
    private static void typeCode(ScanPileActivity scan, String code) {
        click(scan, R.id.llInputCode);
        // The input dialog is a support-library AlertDialog, taken from the latest dialog.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // 按钮的回调经主线程消息送达
    }

    private static EditText find(View view) {
        // Returns the first EditText found depth-first, or null when the tree has none; the loop
        // stops as soon as one is found.
        EditText found = view instanceof EditText ? (EditText) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }
}
