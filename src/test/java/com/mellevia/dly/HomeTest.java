/*
 * Robolectric tests drive MainActivity's home tab, its balance/order panel and the app update flow
 * through AppTestBase helpers, with server state changed between steps by loginSaved and gun.
 * After each server change the test pauses and resumes the activity with comeBack, then polls with
 * waitFor until the panel text or visibility catches up. Panel taps are checked by peeking at the
 * next started intent before open takes it, so its extras can still be compared with the server's
 * charge. The update test pins external storage, drains earlier started-for-result intents and
 * registers package info by hand for the downloaded archive.
 */
package com.mellevia.dly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mellevia.dly.Http.Bean.ChargeInfo;
import com.mellevia.dly.Http.Constant;
import com.mellevia.dly.NoUse.LoginInputPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 首页、余额/订单面板的跳转、应用更新 */
public class HomeTest extends AppTestBase {

    // 首页的余额/订单面板及其中的几块
    private static final int PANEL = R.id.main_sub1_moneyAndOrder_rel, MONEY = R.id.main_sub1_showMoney_lin,
            BANNER = R.id.main_sub1_nowOrder_lin, BANNER_TEXT = R.id.main_sub1_nowOrder_tv,
            RESERVED = R.id.main_sub1_yuyueOrder_lin, LOGIN_ROW = R.id.main_sub1_registerLogin_lin;

    /** 首页（未登录）：定位的城市、附近电站数、注册/登录行、客服电话拨号、消息页 */
    @Test
    public void homeShowsCityStationsPhoneAndMessages() {
        MainActivity main = launch();
        // The station count is polled rather than asserted at once, because the title only changes
        // after work that finishes later than launch.
        waitFor(() -> "附近有2个充电站".equals(text(main, R.id.fuJinChongDianZhanTitle)));
        assertEquals("北京市", text(main, R.id.main_sub1_curCity));
        assertTrue(shown(main, LOGIN_ROW));
        // While logged out, the register/login row shows and the balance row stays hidden.
        assertFalse(shown(main, MONEY));

        assertEquals("010-00000000", text(main, R.id.main_sub1_serviceTelephone_tv));
        click(main, R.id.main_sub1_callphone);
        // getNextStartedActivity removes the intent from the queue, so later checks only see
        // activities started after this tap.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());

        click(main, R.id.main_sub1_tongzhi);
        MessageCenterActivity messages = open(MessageCenterActivity.class);
        assertTrue(visibleTexts(messages.getWindow().getDecorView()).contains("暂无消息"));
        click(messages, R.id.mescenter_back);
        // The back arrow finishes the message page.
        assertTrue(messages.isFinishing());
    }

    /** 开放城市先到、定位后到，照样数出所在城市附近的电站 */
    @Test
    public void fixAfterOpenCitiesStillCountsStations() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        waitFor(() -> loading.get().isFinishing());
        MainActivity main = open(MainActivity.class);
        // Waiting for the open-city list before calling locate fixes the order under test: cities
        // arrive first and the location second.
        waitFor(() -> !main.getOpenCitysList().isEmpty());
        locate(39.93, 116.48, "北京市", "北京市朝阳区朝阳公园南路1号");
        waitFor(() -> "附近有2个充电站".equals(text(main, R.id.fuJinChongDianZhanTitle)));
    }

    /** 定位没有给出城市时，城市保持“定位中”，也不数附近的电站 */
    @Test
    public void locationWithoutCityKeepsPlaceholder() {
        // City and address are null, so the fix has coordinates but no city name.
        MainActivity main = launchAt(39.93, 116.48, null, null);
        waitFor(() -> !main.getOpenCitysList().isEmpty());
        // Runs every task already queued on the main looper, so anything the null-city fix
        // triggers has happened before the placeholder is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位中", text(main, R.id.main_sub1_curCity));
        // Zero is shown, not the 2 that the same coordinates give when a city comes with them.
        assertEquals("附近有0个充电站", text(main, R.id.fuJinChongDianZhanTitle));
    }

    /** 首页（已登录）：余额；当前充电订单的横幅随 findChargeInfo 的状态 1、2、3 变化 */
    @Test
    public void loggedInShowsBalanceThenOrderBanner() throws Exception {
        // The returned token is what the gun calls below use to act on this user's orders on the
        // server.
        String token = loginSaved("13800138000");
        MainActivity main = launch();
        waitFor(() -> shown(main, MONEY));
        assertEquals("120元", text(main, R.id.main_sub1_curMoneyTitle));
        assertFalse(shown(main, LOGIN_ROW));

        gun(token, "chargeStart", "SZ000100101");
        // The screen is refreshed by pausing and resuming it after the server change, and waitFor
        // then polls for the new banner.
        comeBack(main);
        waitFor(() -> "有未完成的订单，查看？".equals(text(main, BANNER_TEXT)) && shown(main, BANNER));
        // The order banner takes the place of the balance row in the same panel.
        assertFalse(shown(main, MONEY));

        Thread.sleep(3100); // 启动中（状态 1）持续 3 秒
        comeBack(main);
        // Once the starting phase is over, status 2 gives the charging text.
        waitFor(() -> "正在充电，查看？".equals(text(main, BANNER_TEXT)));

        gun(token, "chargeOver", "SZ000100101");
        comeBack(main);
        // After chargeOver the order is in status 3 and waits for payment.
        waitFor(() -> "有未支付的订单，查看？".equals(text(main, BANNER_TEXT)));
    }

    /** 点面板：未登录去登录；显示余额去钱包；充电中去充电页；待支付去支付页 */
    @Test
    public void panelTapOpensWhatItShows() {
        MainActivity guest = launch();
        click(guest, PANEL);
        // A guest tap leads to the phone-input login page.
        open(LoginInputPhoneActivity.class);

        String token = loginSaved("13800138000");
        MainActivity main = launch();
        waitFor(() -> shown(main, MONEY));
        click(main, PANEL);
        open(MyMoneyActivity.class);

        gun(token, "chargeStart", "SZ000100101");
        // The charge is read from the server now, so the ids passed to ChargingActivity can be
        // compared with it.
        ChargeInfo charge = serverCharge(token);
        comeBack(main);
        waitFor(() -> shown(main, BANNER));
        click(main, PANEL);
        // peek leaves the intent queued so open can still take it; this copy is kept for its
        // extras.
        Intent charging = shadowOf(app).peekNextStartedActivity();
        open(ChargingActivity.class);
        // The charge id and its dataMonth both travel as long extras, with 0 read back when an
        // extra is missing.
        assertEquals(charge.getId().longValue(), charging.getLongExtra("chargeID", 0));
        assertEquals(charge.getDataMonth().longValue(), charging.getLongExtra("dataMonth", 0));

        gun(token, "chargeOver", "SZ000100101");
        comeBack(main);
        waitFor(() -> "有未支付的订单，查看？".equals(text(main, BANNER_TEXT)));
        click(main, PANEL);
        // The whole charge goes as a Serializable extra under chargeInfo; it is read before open
        // takes the intent.
        ChargeInfo paid = (ChargeInfo) shadowOf(app).peekNextStartedActivity().getSerializableExtra("chargeInfo");
        open(PayActivity.class);
        assertEquals(charge.getId(), paid.getId());
        // The order handed to payment carries the charge-over business state, compared as a Long.
        assertEquals(Long.valueOf(ChargeInfo.BUSINESS_STATE_CHARGE_OVER), paid.getBusinessState());
    }

    /** 预约的枪优先于余额：点面板去开始充电；充电订单没有桩号时只提示；注销后三个面板都收起，只剩注册/登录 */
    @Test
    public void reservedGunFirstEmptyPileCodeAndLogout() {
        String token = loginSaved("13800138000");
        // The reservation is made before launch, so the first panel state is the reserved one.
        gun(token, "orderStart", "BJ000100101");
        MainActivity main = launch();
        waitFor(() -> shown(main, RESERVED));
        // A reservation hides both the balance row and the order banner.
        assertFalse(shown(main, MONEY) || shown(main, BANNER));
        click(main, PANEL);
        Intent start = shadowOf(app).peekNextStartedActivity();
        open(StartChargeActivity.class);
        // The reserved gun's id goes as the long extra gunID.
        assertEquals(1L, start.getLongExtra("gunID", 0));

        // 在预约的枪上开始充电：面板改为订单；服务器若没给桩号，点面板只提示
        gun(token, "chargeStart", "BJ000100101");
        comeBack(main);
        waitFor(() -> shown(main, BANNER));
        // Clears the pile code on the charge info the activity holds, with no server round trip,
        // to reach the empty-code branch.
        main.getCurChargeInfo().setPileCode("");
        click(main, PANEL);
        assertEquals("无法继续充电，充电桩编号为空", ShadowToast.getTextOfLatestToast());
        // Only a toast is shown; no activity is queued.
        assertNull(shadowOf(app).getNextStartedActivity());

        // 在“我的”里注销
        click(main, R.id.main_sub4_exitLogin);
        // Logout asks for confirmation first, and confirmLatest answers it.
        confirmLatest();
        assertTrue(shown(main, LOGIN_ROW));
        // After logout none of the three panels shows, only the register/login row.
        assertFalse(shown(main, BANNER) || shown(main, RESERVED) || shown(main, MONEY));
    }

    /**
     * 新版本 22 > 21：对话框 -> 确认 -> 下载（水平进度框）-> 未允许安装未知应用时去设置页；允许后回来：
     * 签名与本应用不同的包提示下载更新失败；同包同签名的包才经 FileProvider 打开安装界面
     */
    @Test
    public void updateDownloadsThenInstallsOnlyWhenAllowedAndSigned() {
        // 外部存储固定在 app 类加载时看到的位置（Robolectric 每个测试换一个临时目录）
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.SD_CARD_ROOT));
        // Deleting any earlier download makes the length check below measure only this run's file.
        File apk = new File(Constant.DOWNLOAD_APK_NAME);
        apk.delete();
        MainActivity main = launch();
        ShadowActivity screen = shadowOf(main);
        // Empties the queue of activities started for result, so the next one taken is the
        // settings request the update causes.
        while (screen.getNextStartedActivityForResult() != null) {
            // 此前启动的界面不算
        }
        // The update dialog appears after launch, so its message is polled until it matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "发现新版本，立刻更新吗?"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("忽略", update.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Waits until the download has ended and the install-permission request has been started.
        waitFor(() -> screen.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.mellevia.dly", settings.intent.getDataString());
        // Request code 100 is the code that receiveResult below answers.
        assertEquals(100, settings.requestCode);
        // 204800 bytes is 200 × 1024, and the progress dialog below reports 200 as both its
        // maximum and its progress.
        assertEquals(204800, apk.length());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载", shadowOf(progress).getTitle().toString());
        assertEquals(200, progress.getMax());
        assertEquals(200, progress.getProgress());
        // The progress dialog is closed once the download has finished.
        assertFalse(progress.isShowing());

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Allowing unknown-app installs lets the result handling go on past the permission step.
        pm.setCanRequestPackageInstalls(true);
        // At this point no package info is registered for the downloaded file; the app shows the
        // failure toast and starts nothing.
        screen.receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Runs what the result handling queued on the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载更新失败！", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getNextStartedActivityForResult());

        // 同包同签名的包（Robolectric 解析不了 APK，这里登记它的包信息）
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature("0a0b0c")};
        // Gives the installed app the same signature array as the archive, so the two compare
        // equal.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
        // Robolectric returns this info when the app asks for the archive info of the downloaded
        // path.
        pm.setPackageArchiveInfo(Constant.DOWNLOAD_APK_NAME, archive);
        // The same settings result is delivered again, this time with matching package and
        // signature.
        screen.receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file is exposed through the app's FileProvider authority as a content URI.
        assertEquals("content://com.mellevia.dly.fileprovider/PileCharge/pilecharge.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // This flag grants the installer read access to the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * isShown is true only when the view and every ancestor are visible and attached to a window,
     * so hiding the panel also hides its rows.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** 用户离开主界面又回来（onPause、onResume） */
    private static void comeBack(MainActivity main) {
        // onPause then onResume are called through instrumentation without stopping the activity,
        // so only the pause and resume callbacks run.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }
}
