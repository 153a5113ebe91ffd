/*
 * Robolectric tests cover LoadingActivity's permission flow, the token refresh before MainActivity
 * opens, the two-press back exit and crash reporting. Permission results are fed straight into
 * onRequestPermissionsResult, while shadowOf(app) grants or denies the same permissions so that
 * the activity's own checks agree with the result arrays. System.exit is intercepted by
 * exitStatusOf through a temporary SecurityManager. The crash test swaps the process-wide default
 * uncaught-exception handler and puts it back in finally.
 */
package com.mellevia.dly;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.sendError.CrashHandlerUtil;
import com.mellevia.dly.Utils.BaseDataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pilemobile.PileServer;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 启动、按两次返回退出、崩溃上报 */
public class LaunchTest extends AppTestBase {

    /** 缺权限 -> 说明框 -> 申请；拒绝则说明框再来，允许后进主界面（三个标签）；没有 token 时清掉保存的数据 */
    @Test
    public void permissionsThenMainWithTabs() {
        // Every permission in PERMISSIONS is denied, so the explanation dialog comes first.
        shadowOf(app).denyPermissions(PERMISSIONS);
        // A phone and user id are saved with no token, so the launch below is expected to wipe
        // them.
        BaseDataUtil.saveUserPhone(app, "13800138000");
        BaseDataUtil.saveUserID(app, 7L);
        locate(39.93, 116.48, "北京市", "北京市朝阳区朝阳公园南路1号");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AlertDialog ask = confirmLatest();
        assertTrue(shadowOf(ask).getMessage().toString().contains("位置权限、拍照权限"));
        ShadowActivity.PermissionsRequest req = shadowOf(loading).getLastRequestedPermission();
        // All the denied permissions go out in a single request.
        assertEquals(PERMISSIONS.length, req.requestedPermissions.length);

        // 用户拒绝：说明框再来
        loading.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, all(PERMISSION_DENIED));
        // A denial brings up a fresh explanation dialog instead of reusing the first one.
        assertNotSame(ask, confirmLatest());

        // The shadow grant comes first so that the activity's own permission check agrees with the
        // granted results.
        shadowOf(app).grantPermissions(PERMISSIONS);
        loading.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, all(PERMISSION_GRANTED));
        waitFor(loading::isFinishing);
        // Without a saved token, the phone is reset to the empty string and the user id to null.
        assertEquals("", BaseDataUtil.getUserPhone(app));
        assertNull(BaseDataUtil.getUserID(app));
        MainActivity main = open(MainActivity.class);
        List<String> texts = visibleTexts(main.getWindow().getDecorView());
        // The assertion message is the full list of visible texts, so a failure shows what was on
        // screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "电站", "我的", "注册/登录")));
    }

    /** 只申请缺的几项；handle()：别的请求码不理，空结果算拒绝，只允许一部分时不报告，缺的全允许后才进主界面 */
    @Test
    public void permissionResultBranches() {
        shadowOf(app).denyPermissions(CALL_PHONE, CAMERA);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Only the two denied permissions are counted as missing.
        assertEquals(2, loading.manager.getCheckCount());
        AlertDialog ask = confirmLatest();
        ShadowActivity.PermissionsRequest req = shadowOf(loading).getLastRequestedPermission();
        assertEquals(Arrays.asList(CALL_PHONE, CAMERA), Arrays.asList(req.requestedPermissions));
        // The system permission screen was started as an activity.
        assertEquals(ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());

        // 1234 is not the activity's own request code, so the result is ignored and the same
        // dialog stays the latest.
        loading.onRequestPermissionsResult(1234, req.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());

        // Empty arrays, which Android delivers when a request is interrupted, count as a denial
        // and bring a new dialog.
        loading.onRequestPermissionsResult(req.requestCode, new String[0], new int[0]);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ask, again);

        // 只允许了电话，相机仍缺
        shadowOf(app).grantPermissions(CALL_PHONE);
        loading.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // Three seconds pass with nothing started: a partial grant neither reports nor moves on.
        idle(3000);
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
        // After the phone grant the missing count drops from 2 to 1.
        assertEquals(1, loading.manager.getCheckCount());

        shadowOf(app).grantPermissions(CAMERA);
        // The follow-up result names only the camera, the last missing permission.
        loading.onRequestPermissionsResult(req.requestCode, new String[]{CAMERA}, new int[]{PERMISSION_GRANTED});
        idle(2000);
        open(MainActivity.class);
    }

    /** 有 token：findEpClientInfo 刷新用户、预约、枪和预约设置，回复一到就进主界面（不等满 6 秒），保存的数据不清 */
    @Test
    public void savedTokenRefreshesClientBeforeMain() {
        String token = loginSaved("13800138000");
        gun(token, "orderStart", "BJ000100101");
        BaseDataUtil.saveUserPhone(app, "13800138000");
        long start = System.currentTimeMillis();
        launch();
        // Under 5000 ms shows that the six-second wait was not sat out.
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertEquals("13800138000", BaseService.getClientInfo().getClientPhone());
        assertNotNull(BaseService.getClientOrder());
        assertEquals(Long.valueOf(1), BaseService.getGunInfo().getId());
        assertEquals(Long.valueOf(15), BaseService.getOrderSettings().getOrderLength());
        assertEquals("13800138000", BaseDataUtil.getUserPhone(app));
    }

    /** 按一次返回只提示；两秒后提示作废；两秒内再按才关闭并结束进程 */
    @Test
    public void backTwiceLeaves() {
        MainActivity main = launch();
        // The baseline keeps toasts shown during launch out of the count check below.
        int toasts = ShadowToast.shownToastCount();
        // null means System.exit was not called.
        assertNull(exitStatusOf(() -> pressBack(main)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press again.
        idle(2100);
        assertNull(exitStatusOf(() -> pressBack(main)));
        // Each of the two presses showed one prompt toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // A press within two seconds of the previous one calls System.exit(0).
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> pressBack(main)));
        assertTrue(main.isFinishing());
        idle(2100);
    }

    /** 未捕获的异常上报到 saveMsClientErrorLog，再交给原来的处理器；再次初始化不把自己当成原来的处理器 */
    @Test
    public void crashIsReportedThenHandedOn() throws Exception {
        CrashHandlerUtil crashHandler = CrashHandlerUtil.getInstance();
        // The handler is already the process default after start-up.
        assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler());
        // The private field holding the handler it hands on to is read by reflection, so it can be
        // restored afterwards.
        Thread.UncaughtExceptionHandler before = ReflectionHelpers.getField(crashHandler, "mDefaultHandler");
        List<Throwable> handedOn = new ArrayList<>();
        try {
            // 原来的处理器：只记下，不结束进程
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            crashHandler.init(app);
            // After the first init the default handler is crashHandler itself; the second init
            // must keep the lambda as the next handler, which the single entry in handedOn checks.
            crashHandler.init(app);
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("桩号解析失败");
            });
            // A daemon thread cannot keep the JVM running if it hangs.
            crash.setDaemon(true);
            crash.start();
            // The join is bounded; the assertion after it checks that the thread really ended.
            crash.join(10000);
            assertFalse(crash.isAlive());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Re-running init once the old default is back makes crashHandler the default again,
            // with the original handler as the next one.
            crashHandler.init(app);
        }
        assertEquals(1, handedOn.size());
        assertEquals("桩号解析失败", handedOn.get(0).getMessage());
        // The report reaches the server asynchronously, so the test polls for it.
        waitFor(() -> PileServer.errorLogs().size() == 1);
        String log = PileServer.errorLogs().get(0);
        assertTrue(log, log.contains("versionName=2.1") && log.contains("IllegalStateException: 桩号解析失败"));
    }

    /**
     * Builds one result per PERMISSIONS entry, all set to the same value.
     */
    private static int[] all(int result) {
        int[] results = new int[PERMISSIONS.length];
        Arrays.fill(results, result);
        return results;
    }

    private static void pressBack(MainActivity main) {
        // Only the key-down event is dispatched.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** 运行 r，拦下其中的 System.exit，返回退出码（没有调用则为 null） */
    private static Integer exitStatusOf(Runnable r) {
        // A single-element array lets the anonymous class write the exit code back.
        Integer[] status = {null};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, including the setSecurityManager(null) call in
            // finally that removes this manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // The code is recorded first, then the throw keeps System.exit from ending the
                // JVM.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            // 被拦下的 System.exit
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
