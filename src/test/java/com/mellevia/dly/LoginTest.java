/*
 * Robolectric tests walk the login, registration, phone-binding and password-reset screens against
 * PileServer, taking the latest SMS code from it with lastCode. Each flow types into fields and
 * clicks, then checks either the toast through clickForToast or that the page finished. The saved
 * token, user id and phone are read back through BaseDataUtil. Where MainActivity was launched
 * first, its home and profile texts are checked afterwards to show that the login reached it. The
 * last two tests pin the countdown lengths and which code type and login type each branch of the
 * register/login form uses.
 */
package com.mellevia.dly;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.NoUse.LoginInputPhoneActivity;
import com.mellevia.dly.NoUse.LoginInputVcodeActivity;
import com.mellevia.dly.NoUse.MyWebViewActivity;
import com.mellevia.dly.NoUse.RegisterLoginActivity;
import com.mellevia.dly.Utils.BaseDataUtil;
import com.mellevia.dly.bindPhone.BindPhoneActivity;
import com.mellevia.dly.resetPWD.ResetPWDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import pilemobile.PileServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录、注册、绑定手机、重置密码，以及它们依靠的规则：保存的登录、验证码倒计时、注册表单的分支、错误的验证码。
 * 应用里没有任何地方启动 RegisterLoginActivity，所以直接打开它。
 */
public class LoginTest extends AppTestBase {

    /**
     * This account already exists on the server: registering it is refused, password 123456 logs
     * it in, and its balance reads 120元.
     */
    private static final String PRESET = "13800138000";

    // 首页的注册/登录行 -> 输入手机号 -> 验证码登录
    @Test
    public void smsCodeLogin() {
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_sub1_registerLogin_lin).getVisibility());
        // While logged out, tapping the panel leads to phone entry.
        click(main, R.id.main_sub1_moneyAndOrder_rel);
        LoginInputPhoneActivity phone = open(LoginInputPhoneActivity.class);
        // With the field still empty, the phone format check fails before any request is made.
        clickForToast(phone, R.id.LoginActivity_next_but, "手机号码格式错误");
        type(phone, R.id.LoginActivity_loginName, PRESET);
        click(phone, R.id.LoginActivity_next_but);
        LoginInputVcodeActivity vcode = open(LoginInputVcodeActivity.class);
        assertEquals(PRESET, text(vcode, R.id.bindPhone_tv));
        // An empty code is rejected without a request.
        clickForToast(vcode, R.id.LoginInputVcodeActivity_login, "请输入验证码");

        click(vcode, R.id.xieyi);
        MyWebViewActivity web = open(MyWebViewActivity.class);
        assertEquals("file:///android_asset/xieyi_user.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        TextView getCode = vcode.findViewById(R.id.get_yzm);
        getCode.performClick();
        // The button is only disabled once the server has answered, so the test polls for it.
        waitFor(() -> !getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        // 错的验证码由服务器回绝并提示，登录信息不保存
        String code = PileServer.lastCode(PRESET);
        // The sixth character is swapped for a different digit so the typed code is always wrong;
        // e.g. 482913 becomes 482910, and 482910 becomes 482911.
        type(vcode, R.id.input_yzm, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        clickForToast(vcode, R.id.LoginInputVcodeActivity_login, "验证码错误或已失效");
        assertFalse(vcode.isFinishing());
        // The empty string means no token was saved.
        assertEquals("", BaseDataUtil.getToken(app));
        type(vcode, R.id.input_yzm, code);
        click(vcode, R.id.LoginInputVcodeActivity_login);
        waitFor(vcode::isFinishing);
        // 结果交回输入手机号的页面，它也关闭
        shadowOf(phone).receiveResult(vcode.getIntent(), shadowOf(vcode).getResultCode(), null);
        assertTrue(phone.isFinishing());

        assertFalse(BaseDataUtil.getToken(app).isEmpty());
        assertNotNull(BaseDataUtil.getUserID(app));
        assertEquals(PRESET, BaseDataUtil.getUserPhone(app));
        // SucEvent(1) 刷新了首页和我的
        assertEquals(View.GONE, main.findViewById(R.id.main_sub1_registerLogin_lin).getVisibility());
        assertEquals("120元", text(main, R.id.main_sub1_curMoneyTitle));
        assertEquals(PRESET, text(main, R.id.my_userName));
    }

    // 新用户注册（验证码、两次密码）
    @Test
    public void registerNewUser() {
        MainActivity main = launch();
        // Built directly while MainActivity is still alive, so MainActivity can show the result of
        // the login.
        RegisterLoginActivity rl = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        click(rl, R.id.rl_newUser);
        assertEquals("新用户注册", text(rl, R.id.rl_topTitle));
        // The login-type switch is hidden in register mode.
        assertEquals(View.GONE, rl.findViewById(R.id.rl_loginType_lin).getVisibility());
        clickForToast(rl, R.id.rl_get_yzm, "请输入手机号");
        type(rl, R.id.rl_phone_et, "13911112222");
        clickForToast(rl, R.id.rl_get_yzm, "短信验证码已发出，请注意查收");
        type(rl, R.id.rl_yzm_et, PileServer.lastCode("13911112222"));
        clickForToast(rl, R.id.rl_done_but, "请输入登录密码");
        type(rl, R.id.rl_password_et, "abc123");
        // An empty confirmation field also counts as a mismatch.
        clickForToast(rl, R.id.rl_done_but, "两次输入登录密码不一致");
        type(rl, R.id.rl_oncePassword_et, "abc124");
        clickForToast(rl, R.id.rl_done_but, "两次输入登录密码不一致");
        type(rl, R.id.rl_oncePassword_et, "abc123");
        click(rl, R.id.rl_done_but);
        waitFor(rl::isFinishing);

        assertEquals("13911112222", BaseDataUtil.getUserPhone(app));
        // A new account starts with a zero balance.
        assertEquals("0元", text(main, R.id.main_sub1_curMoneyTitle));
        assertEquals("13911112222", text(main, R.id.my_userName));
        // 服务器记下了密码
        assertTrue(post("/phone/login/checkLogin.json", "",
                "{\"clientPhone\":\"13911112222\",\"loginPass\":\"abc123\",\"loginType\":1}").contains("\"status\":0"));
    }

    // 老用户密码登录；登录时保存的 token 就是下次启动所用的
    @Test
    public void oldUserPasswordLogin() {
        MainActivity main = launch();
        RegisterLoginActivity rl = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        click(rl, R.id.rl_oldUser);
        assertEquals("老用户登录", text(rl, R.id.rl_topTitle));
        assertEquals("登录", text(rl, R.id.rl_done_but));
        clickForToast(rl, R.id.rl_done_but, "请输入手机号");
        type(rl, R.id.rl_phone_et, PRESET);
        clickForToast(rl, R.id.rl_done_but, "请输入登录密码");
        type(rl, R.id.rl_password_et, "123456");
        click(rl, R.id.rl_done_but);
        waitFor(rl::isFinishing);
        assertEquals(PRESET, BaseDataUtil.getUserPhone(app));
        assertEquals("120元", text(main, R.id.main_sub1_curMoneyTitle));

        // 进程重启：内存里的登录状态没了，只剩保存的
        ReflectionHelpers.setStaticField(BaseService.class, "token", "");
        BaseService.setClientInfo(null);
        MainActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.main_sub1_registerLogin_lin).getVisibility());
        assertEquals("120元", text(next, R.id.main_sub1_curMoneyTitle));
        assertEquals(PRESET, text(next, R.id.my_userName));
    }

    // 从注册/登录页的链接绑定手机；返回箭头关闭页面
    @Test
    public void bindPhone() {
        launch();
        RegisterLoginActivity rl = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        click(rl, R.id.rl_bindPhone);
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        clickForToast(bind, R.id.bindPhone_get_yzm, "请输入手机号码");
        type(bind, R.id.bindPhone_phone_et, "13933334444");
        clickForToast(bind, R.id.bindPhone_done_but, "请输入短信验证码");
        TextView getCode = bind.findViewById(R.id.bindPhone_get_yzm);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        // This page counts down from 10 s, while the code-login page counts from 60 s.
        assertEquals("10s", getCode.getText().toString());
        type(bind, R.id.bindPhone_yzm_et, PileServer.lastCode("13933334444"));
        clickForToast(bind, R.id.bindPhone_done_but, "绑定成功");
        // A successful bind finishes the page at once.
        assertTrue(bind.isFinishing());

        // The register/login page is still open underneath, so the link works again.
        click(rl, R.id.rl_bindPhone);
        BindPhoneActivity again = open(BindPhoneActivity.class);
        click(again, R.id.bindPhone_back);
        assertTrue(again.isFinishing());
    }

    // 忘记密码 -> 重置，新密码能登录，旧密码不能
    @Test
    public void resetPassword() {
        MainActivity main = launch();
        RegisterLoginActivity rl = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        click(rl, R.id.rl_resetPWD);
        ResetPWDActivity reset = open(ResetPWDActivity.class);
        type(reset, R.id.resetpwd_phone_et, PRESET);
        TextView getCode = reset.findViewById(R.id.resetpwd_get_yzm);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        assertEquals("10s", getCode.getText().toString());
        type(reset, R.id.resetpwd_yzm_et, PileServer.lastCode(PRESET));
        type(reset, R.id.resetpwd_newPassword_et, "654321");
        type(reset, R.id.resetpwd_oncePassword_et, "654320");
        // The confirmation 654320 differs from 654321 only in the last digit.
        clickForToast(reset, R.id.resetpwd_done_but, "两次密码不一致");
        type(reset, R.id.resetpwd_oncePassword_et, "654321");
        clickForToast(reset, R.id.resetpwd_done_but, "修改成功");
        assertTrue(reset.isFinishing());

        click(rl, R.id.rl_oldUser);
        type(rl, R.id.rl_phone_et, PRESET);
        type(rl, R.id.rl_password_et, "123456");
        // After the reset, the old password 123456 is refused.
        clickForToast(rl, R.id.rl_done_but, "密码错误");
        type(rl, R.id.rl_password_et, "654321");
        click(rl, R.id.rl_done_but);
        waitFor(rl::isFinishing);
        // The new password logs in, and the home panel shows the balance.
        assertEquals("120元", text(main, R.id.main_sub1_curMoneyTitle));
    }

    // 规则：获取验证码按钮在服务器回答后才停用并倒数，数完恢复；请求失败时不倒数
    @Test
    public void codeCountdown() {
        LoginInputVcodeActivity bad = vcode("123");
        // "123" fails the format check, so no request goes out and no countdown starts.
        clickForToast(bad, R.id.get_yzm, "手机号码格式不正确");
        // The button stays enabled after the failed check.
        assertTrue(bad.findViewById(R.id.get_yzm).isEnabled());

        LoginInputVcodeActivity vcode = vcode(PRESET);
        TextView getCode = vcode.findViewById(R.id.get_yzm);
        getCode.performClick();
        waitFor(() -> !getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        idle(1000);
        // One second later the label has dropped by one.
        assertEquals("59s", getCode.getText().toString());
        idle(56000);
        // 1 s plus 56 s is 57 s elapsed: 3 s remain and the button is still disabled.
        assertFalse(getCode.isEnabled());
        idle(5000);
        // 62 s have elapsed, past the 60, so the label and the enabled state are restored.
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // 注册/登录页数 10 秒
        RegisterLoginActivity rl = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        type(rl, R.id.rl_phone_et, PRESET);
        TextView rlCode = rl.findViewById(R.id.rl_get_yzm);
        rlCode.performClick();
        waitFor(() -> !rlCode.isEnabled());
        assertEquals("10s", rlCode.getText().toString());
        // 8 of the 10 seconds have passed, so it is still counting.
        idle(8000);
        assertFalse(rlCode.isEnabled());
        // 11 s have elapsed, past the 10, so the button is restored.
        idle(3000);
        assertEquals("获取验证码", rlCode.getText().toString());
        assertTrue(rlCode.isEnabled());
    }

    // 规则：新用户用注册验证码，老用户用登录验证码；密码登录发 loginType 1，验证码登录发 2
    @Test
    public void registerFormBranches() {
        RegisterLoginActivity rl = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        click(rl, R.id.rl_newUser);
        type(rl, R.id.rl_phone_et, PRESET);
        // Register mode asks for a registration code, which the server refuses for an existing
        // number.
        clickForToast(rl, R.id.rl_get_yzm, "该手机号已注册，请直接登录");

        // A fresh activity, so nothing from register mode carries over.
        rl = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        click(rl, R.id.rl_oldUser);
        type(rl, R.id.rl_phone_et, PRESET);
        type(rl, R.id.rl_password_et, "000000");
        clickForToast(rl, R.id.rl_done_but, "密码错误");
        // Old-user mode asks for a login code, which the server sends.
        clickForToast(rl, R.id.rl_get_yzm, "短信验证码已发出，请注意查收");
        // Switching to code login shows the code row in place of the password row.
        click(rl, R.id.rl_loginType_yzm);
        assertEquals(View.VISIBLE, rl.findViewById(R.id.rl_loginType_yzm_lin).getVisibility());
        assertEquals(View.GONE, rl.findViewById(R.id.rl_loginType_password_lin).getVisibility());
        clickForToast(rl, R.id.rl_done_but, "请输入验证码");
        type(rl, R.id.rl_yzm_et, PileServer.lastCode(PRESET));
        // Submitting the code from lastCode logs in and finishes the page.
        click(rl, R.id.rl_done_but);
        waitFor(rl::isFinishing);
        assertEquals(PRESET, BaseDataUtil.getUserPhone(app));
    }

    /**
     * Starts the code page with the given phone as its phone extra, skipping the phone-entry page.
     */
    private LoginInputVcodeActivity vcode(String phone) {
        Intent intent = new Intent(app, LoginInputVcodeActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(LoginInputVcodeActivity.class, intent).setup().get();
    }
}
