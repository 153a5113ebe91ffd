/*
 * Tests the "我的" tab of MainActivity in the signed-in and signed-out states by clicking its rows
 * and checking the views and the next started activity. The signed-in test starts from a saved
 * login and visits each entry row and the settings screen. It then works the logout dialog: cancel
 * must keep the session, while confirm resets the tab, empties the stored token and phone, and
 * leaves the next launch signed out. The signed-out test checks that the login row and the order,
 * favourites and settings rows each lead to LoginInputPhoneActivity.
 */
package com.mellevia.dly;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.mellevia.dly.NoUse.LoginInputPhoneActivity;
import com.mellevia.dly.Utils.BaseDataUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * “我的”标签：手机号、状态、余额、版本、各入口、系统设置、退出登录。
 */
public class MyTabTest extends AppTestBase {

    private static final String PRESET = "13800138000";

    @Test
    public void myTabLoggedIn() {
        loginSaved(PRESET);
        MainActivity main = launch();
        // Waits until MainActivity reports a current city before the tab is opened, so the texts
        // below are read after startup has moved past that point.
        waitFor(() -> main.getCurCityStr() != null);
        showMyTab(main);
        assertEquals(PRESET, text(main, R.id.my_userName));
        assertEquals("正常", text(main, R.id.my_user_status));
        // The figure here is balance plus gift balance, 100 + 20 = 120, matching the "100.0/20.0"
        // the wallet tests read from the server for the same phone.
        assertEquals("120元", text(main, R.id.my_cell0_money_tv));
        assertEquals("1.0.38.21", text(main, R.id.my_version_tv));

        click(main, R.id.my_cell0);
        open(MyMoneyActivity.class);
        click(main, R.id.my_cell1);
        open(MyOrderActivity.class);
        click(main, R.id.my_cell2);
        open(MessageCenterActivity.class);
        click(main, R.id.my_cell3);   // 收藏：登录后没有页面
        // Robolectric's getNextStartedActivity removes what it returns, so null means the
        // favourites row started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        click(main, R.id.my_cell4);
        SetUpActivity setUp = open(SetUpActivity.class);
        assertEquals(PRESET, text(setUp, R.id.nickName_tv));
        assertEquals(PRESET, text(setUp, R.id.nuochephone_tv));
        assertEquals("北京市", text(setUp, R.id.curaddress_tv));

        // 退出登录：取消则不变，确认后两个标签都回到未登录
        click(main, R.id.main_sub4_exitLogin);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销登录吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs queued main-thread work so the dialog's dismissal has happened before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(PRESET, text(main, R.id.my_userName));
        click(main, R.id.main_sub4_exitLogin);
        // A second logout click opens a fresh dialog, and this one is confirmed.
        confirmLatest();
        assertEquals("立即登录/注册", text(main, R.id.my_userName));
        assertEquals("", text(main, R.id.my_cell0_money_tv));
        assertEquals(View.GONE, main.findViewById(R.id.main_sub4_exitLogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_sub1_registerLogin_lin).getVisibility());
        assertEquals("", BaseDataUtil.getToken(app));
        assertEquals("", BaseDataUtil.getUserPhone(app));

        // 下次启动没有保存的登录
        MainActivity next = launch();
        assertEquals(View.VISIBLE, next.findViewById(R.id.main_sub1_registerLogin_lin).getVisibility());
    }

    // 未登录：登录行、订单、收藏、设置都先去登录
    @Test
    public void myTabLoggedOut() {
        MainActivity main = launch();
        showMyTab(main);
        assertEquals("立即登录/注册", text(main, R.id.my_userName));
        assertEquals(View.GONE, main.findViewById(R.id.main_sub4_exitLogin).getVisibility());
        click(main, R.id.my_login);
        open(LoginInputPhoneActivity.class);
        click(main, R.id.my_cell1);
        open(LoginInputPhoneActivity.class);
        click(main, R.id.my_cell3);
        open(LoginInputPhoneActivity.class);
        click(main, R.id.my_cell4);
        open(LoginInputPhoneActivity.class);
    }

    /**
     * Clicks the tab by its label and asserts the user-name view is actually on screen; a later
     * text check on a hidden tab would prove nothing.
     */
    private static void showMyTab(MainActivity main) {
        tab(main, "我的").performClick();
        assertTrue(main.findViewById(R.id.my_userName).isShown());
    }
}
