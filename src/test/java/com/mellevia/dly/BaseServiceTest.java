/*
 * Tests how BaseService's request path reacts to the reply status and which request settings it
 * adds. One test uses an expired saved token. One points requests at a throwaway local HTTP server
 * that always answers status 7. One wraps x.http() in a recording proxy to inspect the
 * RequestParams of five calls. realHttp holds the real manager while the proxy is installed, and
 * restoreHttp puts it back after the test.
 */
package com.mellevia.dly;

import android.os.Looper;

import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Constant;
import com.mellevia.dly.Http.Response.BaseResponse;
import com.mellevia.dly.Utils.BaseDataUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.HttpManager;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** BaseService.sendHttpMessPage：按回答的状态处理，以及只对个别接口加的分页字段和读超时 */
public class BaseServiceTest extends AppTestBase {

    /**
     * Non-null only after recordRequests has run; null means there is nothing to restore.
     */
    private HttpManager realHttp;

    @After
    public void restoreHttp() {
        if (realHttp != null) {
            x.Ext.setHttpManager(realHttp);
        }
    }

    /** 状态 -2（保存的 token 服务器已不认）：提示登录超时，清掉 token 和保存的数据，之后按未登录进主界面 */
    @Test
    public void expiredTokenIsClearedWithSavedData() {
        // Token and phone are saved before launch, so LoadingActivity starts as a returning user.
        BaseDataUtil.saveToken(app, "expired-token");
        BaseDataUtil.saveUserPhone(app, "13800138000");
        locate(39.93, 116.48, "北京市", "北京市朝阳区朝阳公园南路1号");
        Robolectric.buildActivity(LoadingActivity.class).setup();
        waitForToast(Constant.LOGIN_ERROR_MESS);
        assertFalse(BaseService.isToken());
        assertEquals("", BaseDataUtil.getToken(app));
        assertEquals("", BaseDataUtil.getUserPhone(app));
        // Moves the looper clock 6 s so delayed messages posted during loading run before open
        // looks for MainActivity.
        idle(6000);
        MainActivity main = open(MainActivity.class);
        // The login entry on the first page is shown, meaning the app now runs logged out.
        assertTrue(main.findViewById(R.id.main_sub1_registerLogin_lin).isShown());
    }

    /**
     * 其他状态：显示进度框的请求提示错误文字（没有文字时提示“服务器处理异常，请重试”），不交给监听；不显示进度框的请求不提示。
     * 有错误文字的情形见 ChargeTest.scanOrTypeGunCode（没人知道的枪号）
     */
    @Test
    public void errorStatusToastsOnlyWhenShowingProgress() throws Exception {
        MainActivity main = launch();
        // 只回 {"status":7}（没有错误文字）的服务器
        AtomicInteger answered = new AtomicInteger();
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            // 12 is the byte length of the JSON body written next.
            ex.sendResponseHeaders(200, 12);
            ex.getResponseBody().write("{\"status\":7}".getBytes("UTF-8"));
            ex.close();
            // Counted after close, so the counter reaches 2 only once both replies have been sent.
            answered.incrementAndGet();
        });
        bare.start();
        try {
            String url = "http://127.0.0.1:" + bare.getAddress().getPort() + "/pileMobile/phone/x.json";
            List<BaseResponse> heard = new ArrayList<>();
            int toasts = ShadowToast.shownToastCount();
            // The same URL is sent twice, first without a progress dialog and then with one. heard
            // would collect any reply handed to the listener.
            main.allHttpRequests.sendHttpMess(url, null, BaseResponse.class, heard::add, false);
            main.allHttpRequests.sendHttpMess(url, null, BaseResponse.class, heard::add, true);
            // Waits for both replies and for at least one new toast.
            waitFor(() -> answered.get() == 2 && ShadowToast.shownToastCount() > toasts);
            // The extra 300 ms of real time plus an idle gives a toast from the first request a
            // chance to appear, so the exact count below means something.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // The fallback text shows because the reply carries no error text.
            assertEquals("服务器处理异常，请重试", ShadowToast.getTextOfLatestToast());
            assertTrue(heard.isEmpty());
        } finally {
            // Stopped with no delay, even when an assertion failed.
            bare.stop(0);
        }
    }

    /** page/pagesize 只随充值记录和消费记录发出；读超时 120 秒只给 chargeStart 和 chargeOver */
    @Test
    public void pagingAndLongReadOnlyWhereTheyBelong() {
        // The token is saved before launch, so all five calls run as a logged-in user.
        loginSaved("13800138000");
        MainActivity main = launch();
        // Recording starts after launch, but the app may still send requests of its own. So the
        // loop checks every recorded request and the final check uses containsAll.
        List<RequestParams> sent = recordRequests();
        AllHttpRequests http = main.allHttpRequests;
        List<Object> done = new ArrayList<>();
        // Each call waits for its listener before the next call is made.
        http.rechargeRecordList(null, done::add);
        waitFor(() -> done.size() == 1);
        http.listEpClientConsumption(null, done::add);
        waitFor(() -> done.size() == 2);
        http.findChargeInfo(done::add);
        waitFor(() -> done.size() == 3);
        http.chargeStart("SZ000100101", done::add);
        waitFor(() -> done.size() == 4);
        http.chargeOver("SZ000100101", 0L, 0L, done::add);
        waitFor(() -> done.size() == 5);

        List<String> names = new ArrayList<>();
        for (RequestParams p : sent) {
            // The endpoint name is the last path segment; for example a path ending in
            // /findChargeInfo.json gives findChargeInfo.json.
            String name = p.getUri().substring(p.getUri().lastIndexOf('/') + 1);
            names.add(name);
            boolean list = name.equals("listEpClientRecharge.json") || name.equals("listEpClientConsumption.json");
            boolean longRead = name.equals("chargeStart.json") || name.equals("chargeOver.json");
            // field returns null for an absent parameter, which concatenates as null, so an absent
            // page and pagesize read null/null.
            assertEquals(name, list ? "0/100" : "null/null", field(p, "page") + "/" + field(p, "pagesize"));
            // Read timeouts are in milliseconds: 120000 for the two charging commands and 15000
            // for everything else.
            assertEquals(name, longRead ? 120000 : 15000, p.getReadTimeout());
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("listEpClientRecharge.json",
                "listEpClientConsumption.json", "findChargeInfo.json", "chargeStart.json", "chargeOver.json")));
    }

    /** 记下此后经 x.http() 发出的请求参数，照常发送 */
    private List<RequestParams> recordRequests() {
        // Kept so calls can be forwarded to it and so it can be restored after the test.
        realHttp = x.http();
        List<RequestParams> sent = Collections.synchronizedList(new ArrayList<>());
        // The dynamic proxy implements every HttpManager method by recording each RequestParams
        // argument and then calling the same method on the real manager.
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(),
                new Class<?>[]{HttpManager.class}, (proxy, method, args) -> {
                    for (Object arg : args) {
                        if (arg instanceof RequestParams) {
                            sent.add((RequestParams) arg);
                        }
                    }
                    try {
                        return method.invoke(realHttp, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping rethrows the real manager's own exception instead of the
                        // reflection wrapper.
                        throw e.getCause();
                    }
                }));
        return sent;
    }

    private static String field(RequestParams params, String name) {
        List<KeyValue> values = params.getParams(name);
        // Only the first value is read, as a string or null.
        return values.isEmpty() ? null : values.get(0).getValueStrOrNull();
    }
}
