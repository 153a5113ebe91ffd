/*
 * Screen for logging in with a phone number and an SMS code. The number arrives as the "phone"
 * extra and is shown at the top. Tapping get-code asks the server to send a code. Once the reply
 * arrives, a 60-second countdown runs on the handler and keeps the button disabled until it
 * reaches zero. Tapping login sends the number and the typed code; on success the returned token
 * and id and the passed-in phone are saved locally and in BaseService, the screen returns OK,
 * closes and posts a login-success event.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Request.CheckLoginRequest;
import com.mellevia.dly.Http.Response.CheckLoginResponse;
import com.mellevia.dly.Http.Response.SmsCodeResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.R;
import com.mellevia.dly.Utils.BaseDataUtil;
import com.mellevia.dly.Utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 输入验证码登录
 */
public class LoginInputVcodeActivity extends AppCompatActivity{
    TextView bindPhone_tv,  get_yzm,xieyi;
    EditText input_yzm;
    String curPhone;
    /**
     * Created during construction on the main thread, so it posts to the main looper and countdown
     * ticks can update views directly.
     */
    Handler handler = new Handler();
    /**
     * Seconds left in the countdown; at 0 the get-code button is usable.
     */
    int smsSendIndex = 0;
    int maxSecond = 60;
    /**
     * Milliseconds between countdown ticks.
     */
    int querySpace = 1000;//刷新时间
    AllHttpRequests allHttpRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_input_vcode);
        allHttpRequests = new AllHttpRequests(this);
        bindPhone_tv = (TextView) findViewById(R.id.bindPhone_tv);
        get_yzm = (TextView) findViewById(R.id.get_yzm);
        input_yzm = (EditText) findViewById(R.id.input_yzm);
        xieyi = (TextView)findViewById(R.id.xieyi);
        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page; this screen stays underneath and is unchanged.
                startActivity(new Intent(LoginInputVcodeActivity.this,MyWebViewActivity.class));
            }
        });

        //返回
        ImageView back = (ImageView) findViewById(R.id.LoginInputVcodeActivity_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //获取验证码
        get_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getYZM();
            }
        });
        Button button = (Button)findViewById(R.id.LoginInputVcodeActivity_login);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String yzm = input_yzm.getText().toString();
                // An empty code shows a toast and no request is made.
                if (!TextUtils.isEmpty(yzm)){
                    // This is the credential type RegisterLoginActivity also sends for code login.
                    allHttpRequests.checkLogin(curPhone, yzm, CheckLoginRequest.LoginType_phoneSmsCode, new OnOverListener<CheckLoginResponse>() {
                        @Override
                        public void onOver(CheckLoginResponse checkLoginResponse) {
                            // The token and id come from the server reply, while the phone saved
                            // below is the one passed in by the previous screen.
                            BaseDataUtil.saveToken(LoginInputVcodeActivity.this, checkLoginResponse.getClientInfo().getToken());
                            BaseDataUtil.saveUserID(LoginInputVcodeActivity.this, checkLoginResponse.getClientInfo().getId());
                            BaseDataUtil.saveUserPhone(LoginInputVcodeActivity.this, curPhone);

                            BaseService.setTokenMess(checkLoginResponse.getClientInfo().getToken());
                            BaseService.setClientInfo(checkLoginResponse.getClientInfo());
                            // RESULT_OK is what LoginInputPhoneActivity waits for before closing
                            // itself too.
                            setResult(RESULT_OK);
                            finish();
                            // finish() only schedules the close, so the event is still posted from
                            // this callback.
                            EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_LoginSuc));
                        }
                    });
                }else{
                    UIUtil.showToast(LoginInputVcodeActivity.this,"请输入验证码");
                }
            }
        });
        //获取输入手机号码
        curPhone = getIntent().getStringExtra("phone");
        bindPhone_tv.setText(curPhone);

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks would otherwise keep updating this closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取验证码
     */
    private void getYZM(){
        // The countdown starts only inside the callback, so the button stays enabled until the
        // send reply arrives.
        allHttpRequests.smsCodeLogin(curPhone, new OnOverListener<SmsCodeResponse>() {
            @Override
            public void onOver(SmsCodeResponse senSmsResp) {
                startTime();
            }
        });
    }
    //启动定时线程
    private void  startTime(){
        // Example: with maxSecond 60 the label shows 60s, 59s and so on down to 1s, one second
        // apart. The next tick finds 0, re-enables the button and restores the label about 60
        // seconds after the reply.
        smsSendIndex = maxSecond;
        get_yzm.setEnabled(false);
        // A second send before the first reply would otherwise run two chains on one counter.
        handler.removeCallbacksAndMessages(null);
        // A delay of 0 queues the first tick rather than running it inline, so it runs after this
        // callback returns.
        handler.postDelayed(new SplashHandler(), 0);
    }
    /**
     * Each run handles one tick. While time remains it posts a fresh instance for the next tick,
     * so the chain stops by itself once the counter reaches zero.
     */
    private class SplashHandler implements  Runnable {
        public void run() {
            try {
                if (smsSendIndex > 0) {
                    // The postfix decrement shows the current value first and then lowers it for
                    // the next tick.
                    get_yzm.setText((smsSendIndex--)+"s");
                    handler.postDelayed(new SplashHandler(), querySpace);
                } else {
                    get_yzm.setEnabled(true);//可继续点击发送验证码
                    get_yzm.setText("获取验证码");
                }
            } catch (Exception e) {

            }
        }
    }
}
