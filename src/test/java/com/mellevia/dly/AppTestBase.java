/*
 * Shared base for Robolectric tests that drive the app against the in-process PileServer stub.
 * Before each test it resets the server data, clears the login and order state held statically in
 * BaseService, drops the default EventBus and grants the listed permissions. Tests then use locate
 * or launch to pass through LoadingActivity to MainActivity. They use loginSaved, post and gun to
 * act on the server directly, and waitFor and idle to run main-looper work. The @After sleep gives
 * requests still in flight time to finish.
 */
package com.mellevia.dly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.ChargeInfo;
import com.mellevia.dly.Http.Response.FindChargeInfoByCodeResponse;
import com.mellevia.dly.Utils.BaseDataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import pilemobile.PileServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共同起点：pileMobile 替身、清空的登录状态、已授予的权限，以及像 Android 一样从 LoadingActivity 启动 app。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityGeocoderShadow.class)
public abstract class AppTestBase {

    /**
     * Granted to the application shadow in setUpApp, before any activity is built.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.VIBRATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};

    protected Application app;

    @Before
    public void setUpApp() {
        PileServer.start();
        // reset follows start, so each test begins from the server's default data, even after an
        // earlier test swapped it with serveData.
        PileServer.reset();
        // The empty token together with the four null setters leaves BaseService as if nobody had
        // logged in.
        ReflectionHelpers.setStaticField(BaseService.class, "token", "");
        BaseService.setClientInfo(null);
        BaseService.setClientOrder(null);
        BaseService.setGunInfo(null);
        BaseService.setOrderSettings(null);
        // 上一个测试留下的 Activity 不再收到事件
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the application, so every activity built afterwards sees
        // them.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** 让还在路上的请求先落地，Robolectric 随后清空主线程队列，它们不会跑进下一个测试 */
    @After
    public void letRequestsLand() throws InterruptedException {
        Thread.sleep(300);
    }

    /** 运行主线程上的消息，时钟随真实时间前进，直到条件成立（最多 15 秒） */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15 s deadline is in real time. The condition is checked after every idle, so a
        // condition that is already true returns before any sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // After 20 ms of real sleep the looper clock also moves 20 ms, so delayed messages
            // such as timers and polling come due at about the pace of the wall clock.
            idle(20);
        }
    }

    /** 下一个被启动的 Activity 须是 cls；像 Android 一样创建并显示它 */
    protected <T extends Activity> T open(Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be opened only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate and resume and makes the window visible. The
        // started intent is passed on so its extras reach the activity.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 在北京的一处位置定位后，从 LoadingActivity 启动，等它打开 MainActivity */
    protected MainActivity launch() {
        return launchAt(39.93, 116.48, "北京市", "北京市朝阳区朝阳公园南路1号");
    }

    /** 在给定的位置定位后启动 */
    protected MainActivity launchAt(double lat, double lng, String city, String addressLine) {
        locate(lat, lng, city, addressLine);
        final ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        // LoadingActivity counts as done once it is finishing. open then requires the next started
        // activity to be MainActivity.
        waitFor(() -> loading.get().isFinishing());
        return open(MainActivity.class);
    }

    /** 在平台上设定位置与地址，让 app 的定位收到它 */
    protected void locate(double lat, double lng, String city, String addressLine) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, addressLine);
        // Stored in a static field of the shadow class registered in @Config, where it keeps its
        // value across tests until another locate call.
        CityGeocoderShadow.addresses = Collections.singletonList(address);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // setTime gives the fix the current wall-clock time rather than 0.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** 用短信验证码在服务器上登录，把 token 存好，像上次登录过一样 */
    protected String loginSaved(String phone) {
        // The first call makes the server issue a code for the phone. lastCode reads that code
        // back from the stub, so the second call can log in with loginType 2.
        post("/phone/login/smsCodePhone.json", "", "{\"clientPhone\":\"" + phone + "\"}");
        String res = post("/phone/login/checkLogin.json", "", "{\"clientPhone\":\"" + phone + "\",\"loginPass\":\""
                + PileServer.lastCode(phone) + "\",\"loginType\":2}");
        // (?s) lets .* cross newlines, and the greedy prefix makes the last token value win. If
        // the reply has no token field, replaceAll returns the whole reply unchanged.
        String token = res.replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        // Only storage is written; BaseService's token stays as setUpApp left it.
        BaseDataUtil.saveToken(app, token);
        return token;
    }

    /**
     * Sends the form fields token and queryJsonStr, both URL-encoded as UTF-8, and returns the
     * whole body. Any failure, including an HTTP error status that makes getInputStream throw, is
     * rethrown as RuntimeException.
     */
    protected static String post(String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://s.chargeapi.example:8082/pileMobile" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("token=" + URLEncoder.encode(token, "UTF-8") + "&queryJsonStr="
                        + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the entire stream, and a body with no
                // content gives an empty result.
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 界面上此刻可见的文字 */
    protected static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Walks depth-first in child order. A view that is not shown is skipped together with its
     * whole subtree. Empty TextViews add nothing; Buttons and EditTexts count, because they extend
     * TextView.
     */
    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** 点击界面上的一个控件 */
    protected static void click(Activity activity, int id) {
        // A missing id gives a NullPointerException. performClick runs the listener synchronously.
        activity.findViewById(id).performClick();
    }

    /** 在输入框里输入文字 */
    protected static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 点击后等到出现这条提示（可来自服务器的回答） */
    protected static void clickForToast(Activity activity, int id, String toast) {
        // Resetting first stops an earlier toast with the same text from ending the wait at once.
        ShadowToast.reset();
        click(activity, id);
        waitForToast(toast);
    }

    protected static void waitForToast(String toast) {
        // Only the latest toast is compared, so if a later toast replaces the wanted one before
        // the check, the wait runs on until it times out.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 主线程的时钟前进 ms 毫秒，运行到期的消息 */
    protected static void idle(long ms) {
        // Unlike waitFor, this moves only the looper clock; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 点最新对话框的确定（点击经主线程消息送达） */
    protected static AlertDialog confirmLatest() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails if the latest dialog has already been dismissed.
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** 在枪上预约、开始或停止充电（orderStart、chargeStart、chargeOver），像别的手机上的同一个用户那样 */
    protected static void gun(String token, String action, String gunCode) {
        // The reply is ignored; only an HTTP error or an I/O failure stops the test.
        post("/phone/charge/" + action + ".json", token, "{\"gunCode\":\"" + gunCode + "\"}");
    }

    /** 服务器上该用户当前的充电订单 */
    protected static ChargeInfo serverCharge(String token) {
        // Sends an empty query and parses the reply with the app's own BaseService.StrToJson.
        return BaseService.StrToJson(post("/phone/charge/findChargeInfo.json", token, ""),
                FindChargeInfoByCodeResponse.class).getData().getChargeInfo();
    }

    /** 服务器改读另一份数据文件（只此一次；下个测试回到默认） */
    protected static void serveData(Path file) {
        // The property exists only while reset runs. Clearing it straight after means the next
        // test's reset reads the default data again.
        System.setProperty("pile.data", file.toString());
        PileServer.reset();
        System.clearProperty("pile.data");
    }

    /** 底部标签栏上名为 name 的标签（首页/电站/我的） */
    protected static View tab(MainActivity main, String name) {
        // Only touchable views of the bar are searched, and a tab matches on its exact text.
        for (View v : main.findViewById(R.id.main_bottombar).getTouchables()) {
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no tab " + name);
    }
}
