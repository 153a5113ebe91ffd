/*
 * Combined screen for registering a new user or logging in an existing one with a password or an
 * SMS code. The user first picks new or old user; this sets isNewUser, hides the chooser and
 * reshapes the form. For old users the two tabs then set isPwdLogin and switch between the
 * password and code fields. The get-code button sends a register or login SMS depending on
 * isNewUser and starts a 10-second countdown once the server replies. The done button checks the
 * fields in order and then calls register or check-login; both replies go through saveUserData,
 * which stores the session, returns OK, closes and posts a login-success event.
 */
package com.mellevia.dly.NoUse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.ClientInfo;
import com.mellevia.dly.Http.Request.CheckLoginRequest;
import com.mellevia.dly.Http.Response.CheckLoginResponse;
import com.mellevia.dly.Http.Response.RegisterClientResponse;
import com.mellevia.dly.Http.Response.SmsCodeResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.R;
import com.mellevia.dly.Utils.BaseDataUtil;
import com.mellevia.dly.Utils.UIUtil;
import com.mellevia.dly.bindPhone.BindPhoneActivity;
import com.mellevia.dly.resetPWD.ResetPWDActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the single click listener for every tappable view wired in onCreate, and onClick
 * picks the action by view id.
 */
public class RegisterLoginActivity extends AppCompatActivity implements View.OnClickListener{
    TextView rl_get_yzm,rl_loginType_password, rl_loginType_yzm;
    EditText userPhone_et, userYZM_et, userPassword_et, userPasswordOnce_et;
    LinearLayout rl_loginType_lin, rl_loginType_password_lin, rl_loginType_oncePassword_lin, rl_loginType_yzm_lin;
    TextView rl_top_title, rl_userKind_tv;
    Button rl_done_but;
    LinearLayout rl_select_userkind_lin;
    AllHttpRequests allHttpRequests;

    /**
     * Starts false, so before any kind is chosen the get-code and done buttons take the login
     * paths.
     */
    boolean isNewUser;
    /**
     * Starts true, matching the password rows that the old-user choice shows first.
     */
    boolean isPwdLogin = true;
    /**
     * Refreshed from the fields on each click that uses them, not kept in sync while the user
     * types.
     */
    String  userName_str, yzm_str, password_str, passwordOnce_str;//用户手机号、输入的验证码、输入的密码


    /**
     * Created on the main thread during construction, so ticks posted here can update views
     * directly.
     */
    Handler handler =   new Handler();
    int smsSendIndex = 0;
    /**
     * Countdown length in seconds, counted down by SplashHandler once every querySpace
     * milliseconds.
     */
    int maxSecond = 10;
    int querySpace = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        allHttpRequests = new AllHttpRequests(this);
        rl_loginType_password = (TextView) findViewById(R.id.rl_loginType_password);
        rl_loginType_yzm = (TextView) findViewById(R.id.rl_loginType_yzm);
        rl_top_title = (TextView) findViewById(R.id.rl_topTitle);
        rl_userKind_tv = (TextView) findViewById(R.id.rl_userKind_tv);
        rl_select_userkind_lin = (LinearLayout) findViewById(R.id.rl_select_userkind_lin);
        rl_loginType_lin = (LinearLayout) findViewById(R.id.rl_loginType_lin);
        rl_loginType_password_lin = (LinearLayout) findViewById(R.id.rl_loginType_password_lin);
        rl_loginType_oncePassword_lin = (LinearLayout) findViewById(R.id.rl_loginType_oncePassword_lin);
        rl_loginType_yzm_lin = (LinearLayout) findViewById(R.id.rl_loginType_yzm_lin);

        rl_done_but = (Button) findViewById(R.id.rl_done_but);
        rl_get_yzm = (TextView) findViewById(R.id.rl_get_yzm);
        userPhone_et = (EditText) findViewById(R.id.rl_phone_et);
        userYZM_et = (EditText) findViewById(R.id.rl_yzm_et);
        userPassword_et = (EditText) findViewById(R.id.rl_password_et);
        userPasswordOnce_et = (EditText) findViewById(R.id.rl_oncePassword_et);

        // Each of these views is routed to onClick below, which has a case for every id registered
        // here.
        rl_loginType_password.setOnClickListener(this);
        rl_loginType_yzm.setOnClickListener(this);
        rl_get_yzm.setOnClickListener(this);
        rl_done_but.setOnClickListener(this);
        findViewById(R.id.rl_top_back).setOnClickListener(this);
        findViewById(R.id.rl_newUser).setOnClickListener(this);
        findViewById(R.id.rl_oldUser).setOnClickListener(this);
        findViewById(R.id.rl_bindPhone).setOnClickListener(this);
        findViewById(R.id.rl_resetPWD).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_top_back:
                finish();
                break;
            case R.id.rl_loginType_password:
                // Password mode shows only the password row, and the tab colours swap to mark the
                // active choice.
                isPwdLogin = true;
                rl_loginType_yzm_lin.setVisibility(View.GONE);
                rl_loginType_password_lin.setVisibility(View.VISIBLE);
                rl_loginType_oncePassword_lin.setVisibility(View.GONE);
                rl_loginType_password.setTextColor(getResources().getColor(R.color.app_color));
                rl_loginType_yzm.setTextColor(getResources().getColor(R.color.app_gray));
                break;
            case R.id.rl_loginType_yzm:
                // Code mode shows only the code row; the password and repeat rows are hidden.
                isPwdLogin = false;
                rl_loginType_yzm_lin.setVisibility(View.VISIBLE);
                rl_loginType_password_lin.setVisibility(View.GONE);
                rl_loginType_oncePassword_lin.setVisibility(View.GONE);
                rl_loginType_password.setTextColor(getResources().getColor(R.color.app_gray));
                rl_loginType_yzm.setTextColor(getResources().getColor(R.color.app_color));
                break;
            case R.id.rl_get_yzm:{//获取验证码
                // The number is read again at this moment, so the code goes to whatever is typed
                // now.
                userName_str = userPhone_et.getText().toString();
                if (checkUserName(userName_str)){
                    // New users get a registration code; everyone else, including users who have
                    // not chosen a kind yet, gets a login code.
                    if (isNewUser){
                        allHttpRequests.smsCodeRegister(userName_str, new OnOverListener<SmsCodeResponse>() {
                            @Override
                            public void onOver(SmsCodeResponse senSmsResp) {
                                UIUtil.showToast(RegisterLoginActivity.this,"短信验证码已发出，请注意查收");
                                // The countdown starts only after the send reply, so the button
                                // stays enabled while the request is in flight.
                                startTime();
                            }
                        });
                    }else{
                        allHttpRequests.smsCodeLogin(userName_str, new OnOverListener<SmsCodeResponse>() {
                            @Override
                            public void onOver(SmsCodeResponse senSmsResp) {
                                UIUtil.showToast(RegisterLoginActivity.this,"短信验证码已发出，请注意查收");
                                startTime();
                            }
                        });
                    }
                }
                // An empty number has already shown its toast inside checkUserName, so nothing
                // more is needed here.
                break;
            }
            case R.id.rl_done_but:{//完成
                // All four fields are read on every press, whichever path follows; each path then
                // uses only the ones it needs.
                userName_str = userPhone_et.getText().toString();
                yzm_str = userYZM_et.getText().toString();
                password_str = userPassword_et.getText().toString();
                passwordOnce_str = userPasswordOnce_et.getText().toString();
                if (isNewUser){//注册
                    // Checks run in this order: phone, code, password, repeat, then equality. The
                    // first failure shows its toast and stops.
                    if (!checkUserName(userName_str)) break;
                    if (!TextUtils.isEmpty(yzm_str)) {
                        if (!TextUtils.isEmpty(password_str)) {
                            if (!TextUtils.isEmpty(passwordOnce_str)) {
                                // Example: the password abc with the repeat abc sends the
                                // registration. The password abc with the repeat abd stops here
                                // with the mismatch toast.
                                if (password_str.equals(passwordOnce_str)) {
                                    // The arguments go in the order phone, password, code.
                                    allHttpRequests.registerClient(userName_str, password_str, yzm_str, new OnOverListener<RegisterClientResponse>() {
                                        @Override
                                        public void onOver(RegisterClientResponse registerClientResponse) {
                                            // The registration reply ends in the same saveUserData
                                            // as login, so a successful registration also signs
                                            // the user in.
                                            saveUserData(registerClientResponse.getClientInfo());
                                        }
                                    });

                                } else {
                                    UIUtil.showToast(RegisterLoginActivity.this, "两次输入登录密码不一致");
                                }
                            } else {
                                UIUtil.showToast(RegisterLoginActivity.this, "两次输入登录密码不一致");
                            }
                        } else {
                            UIUtil.showToast(RegisterLoginActivity.this, "请输入登录密码");
                        }
                    } else {
                        UIUtil.showToast(RegisterLoginActivity.this, "请输入验证码");
                    }
                    break;
                }else{//登录
                    // The same non-empty rule and the same message as checkUserName, written
                    // inline for the login path.
                    if (!TextUtils.isEmpty(userName_str)) {
                        // Only the single field check the current mode needs can clear this flag,
                        // so the request is sent only when that field is filled.
                        boolean canLogin = true;//是否可以登录（输入合法）
                        // -1 is never sent, because every path that leaves canLogin true first
                        // sets one of the two login types.
                        long yizm_pwd = -1;
                        // Holds the password or the code, depending on the mode; the login call
                        // takes it as the second argument in both cases.
                        String credential = "";
                        if (isPwdLogin){//密码登录
                            if (!TextUtils.isEmpty(password_str)) {
                                yizm_pwd = CheckLoginRequest.LoginType_userNamePwd;
                                credential = password_str;
                            } else {
                                UIUtil.showToast(RegisterLoginActivity.this, "请输入登录密码");
                                canLogin = false;
                            }
                        }else{//验证码登录
                            if (!TextUtils.isEmpty(yzm_str)) {
                                yizm_pwd = CheckLoginRequest.LoginType_phoneSmsCode;
                                credential = yzm_str;
                            } else {
                                UIUtil.showToast(RegisterLoginActivity.this, "请输入验证码");
                                canLogin = false;
                            }
                        }
                        if (canLogin){
                            // 1:密码 2：验证码
                            allHttpRequests.checkLogin(userName_str, credential, yizm_pwd, new OnOverListener<CheckLoginResponse>() {
                                @Override
                                public void onOver(CheckLoginResponse checkLoginResponse) {
                                    // A null client info in the reply is reported by saveUserData
                                    // instead of being stored.
                                    saveUserData(checkLoginResponse.getClientInfo());
                                }
                            });
                        }
                    } else {
                        UIUtil.showToast(RegisterLoginActivity.this, "请输入手机号");
                    }
                }
                break;

            }
            case R.id.rl_newUser:
                // Only the chooser and the tab row are hidden here; the credential rows keep
                // whatever visibility they already had.
                isNewUser = true;
                rl_select_userkind_lin.setVisibility(View.GONE);
                rl_loginType_lin.setVisibility(View.GONE);
                rl_top_title.setText("新用户注册");
                rl_userKind_tv.setText("新用户");
                rl_done_but.setText("注册");
                break;
            case R.id.rl_oldUser:{
                // Choosing old user also resets the rows to the password layout and shows the tab
                // row.
                isNewUser = false;
                rl_select_userkind_lin.setVisibility(View.GONE);
                rl_loginType_lin.setVisibility(View.VISIBLE);
                rl_top_title.setText("老用户登录");
                rl_userKind_tv.setText("老用户");
                rl_done_but.setText("登录");
                rl_loginType_yzm_lin.setVisibility(View.GONE);
                rl_loginType_password_lin.setVisibility(View.VISIBLE);
                rl_loginType_oncePassword_lin.setVisibility(View.GONE);

                // Prefills the number saved by an earlier successful login or registration and
                // puts the cursor at its end for editing.
                String userPhone = BaseDataUtil.getUserPhone(this);
                if (!TextUtils.isEmpty(userPhone)){
                    userPhone_et.setText(userPhone);
                    userPhone_et.setSelection(userPhone.length());
                }
                break;
            }
            case R.id.rl_bindPhone:
                startActivity(new Intent(RegisterLoginActivity.this, BindPhoneActivity.class));
                break;
            case R.id.rl_resetPWD:
                startActivity(new Intent(RegisterLoginActivity.this, ResetPWDActivity.class));
                break;

        }
    }

    /**
     * 登录、注册成功后保存基本信息
     * @param clientInfo
     */
    private void saveUserData(ClientInfo clientInfo){
        // A null client info means the reply carried no client data. Nothing is stored, and the
        // toast names the action that failed according to isNewUser.
        if (clientInfo != null){
            BaseDataUtil.saveToken(RegisterLoginActivity.this, clientInfo.getToken());
            BaseDataUtil.saveUserID(RegisterLoginActivity.this, clientInfo.getId());
            // Here the saved phone comes from the server reply, not from the typed field.
            BaseDataUtil.saveUserPhone(RegisterLoginActivity.this, clientInfo.getClientPhone());

            // The token and client info go to BaseService as well as to BaseDataUtil storage, all
            // before the screen closes.
            BaseService.setTokenMess(clientInfo.getToken());
            BaseService.setClientInfo(clientInfo);
            // RESULT_OK lets a caller that started this screen for a result see that sign-in
            // succeeded.
            setResult(RESULT_OK);
            finish();
            // finish() only schedules the close, so the event is still posted from this method.
            EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_LoginSuc));//登录成功
        }else{
            if (isNewUser){
                UIUtil.showToast(RegisterLoginActivity.this,"注册失败，服务器返回数据为空");
            }else{
                UIUtil.showToast(RegisterLoginActivity.this,"登录失败，服务器返回数据为空");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks would otherwise keep updating this closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    //手机号码检查
    private boolean checkUserName(String phone){
        // Returns true for any non-empty text. An empty field also shows the phone prompt toast,
        // so callers only need to stop.
        if (!TextUtils.isEmpty(phone)){
            return true;
        }else{
            UIUtil.showToast(this, "请输入手机号");
            return false;
        }
    }
    //启动定时线程
    private void  startTime(){
        // Example: with maxSecond 10 the label counts from 10s down to 1s over about ten seconds,
        // then the button re-enables with its label restored.
        smsSendIndex = maxSecond;
        rl_get_yzm.setEnabled(false);
        // A second send before the first reply would otherwise run two chains on one counter.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SplashHandler(), 0);
    }
    /**
     * Same one-shot tick as in LoginInputVcodeActivity: each run shows and lowers the counter,
     * then posts a fresh instance until the counter reaches zero.
     */
    private class SplashHandler implements Runnable {
        public void run() {
            try {
                if (smsSendIndex > 0) {
                    // The postfix decrement shows the current value first, so the first label is
                    // the full maxSecond.
                    rl_get_yzm.setText((smsSendIndex--)+"s");
                    handler.postDelayed(new SplashHandler(), querySpace);
                } else {
                    rl_get_yzm.setEnabled(true);//可继续点击发送验证码
                    rl_get_yzm.setText("获取验证码");
                }
            } catch (Exception e) {

            }
        }
    }






}
