/*
 * Lets the user link a phone number to the account by collecting the number and an SMS code,
 * fetching the code through AllHttpRequests and then submitting both to bindPhone. Asking for a
 * code starts a countdown that disables the request button. startTime resets the shared counter,
 * and SplashHandler reposts itself on the activity's Handler until the counter reaches zero. Both
 * requests finish in OnOverListener callbacks, which either close the screen or start the
 * countdown.
 */
package com.mellevia.dly.bindPhone;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.Response.BindPhoneResponse;
import com.mellevia.dly.Http.Response.SmsCodeResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.R;
import com.mellevia.dly.Utils.UIUtil;

public class BindPhoneActivity extends AppCompatActivity implements View.OnClickListener{

    AllHttpRequests allHttpRequests;
    EditText bindPhone_et,smsCode_et;
    TextView getYZM_tv;

    /**
     * The Handler is created with the activity on the main thread, so the countdown runnables it
     * posts run on the UI thread and may touch getYZM_tv.
     */
    Handler handler = new Handler();
    /**
     * Holds the seconds left on the countdown; startTime sets it and each SplashHandler tick
     * lowers it.
     */
    int smsSendIndex = 0;
    /**
     * With maxSecond at 10 and querySpace at 1000 ms, the button shows 10s down to 1s and comes
     * back about 10 seconds after the countdown starts.
     */
    int maxSecond=10;
    int querySpace=1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        allHttpRequests=new AllHttpRequests(this);
        bindPhone_et = (EditText) findViewById(R.id.bindPhone_phone_et);
        smsCode_et = (EditText) findViewById(R.id.bindPhone_yzm_et);
        findViewById(R.id.bindPhone_back).setOnClickListener(this);
        findViewById(R.id.bindPhone_done_but).setOnClickListener(this);
        getYZM_tv = (TextView) findViewById(R.id.bindPhone_get_yzm);
        getYZM_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bindPhone_back:
                finish();
                break;
            case R.id.bindPhone_done_but:
                String phone_s = bindPhone_et.getText().toString();
                String smsCode_s = smsCode_et.getText().toString();
                // An empty field stops the submit with a toast, checking the phone first, so only
                // one message shows per tap.
                if (TextUtils.isEmpty(phone_s)) {
                    UIUtil.showToast(this, "请输入手机号码");
                    break;
                }
                if(TextUtils.isEmpty(smsCode_s)) {
                    UIUtil.showToast(this, "请输入短信验证码");
                    break;
                }
                // The screen closes only from this listener, so it stays open until bindPhone
                // calls onOver.
                allHttpRequests.bindPhone(phone_s, smsCode_s, new OnOverListener<BindPhoneResponse>() {
                    @Override
                    public void onOver(BindPhoneResponse response) {
                        UIUtil.showToast(BindPhoneActivity.this,"绑定成功");
                        finish();
                    }
                });
                break;
            case R.id.bindPhone_get_yzm:
                String phone_s2 = bindPhone_et.getText().toString();
                if (TextUtils.isEmpty(phone_s2)) {
                    UIUtil.showToast(this, "请输入手机号码");
                    break;
                }
                // The countdown starts in the listener rather than here, so the button stays
                // enabled until smsCodeLogin calls back.
                allHttpRequests.smsCodeLogin(phone_s2, new OnOverListener<SmsCodeResponse>() {
                    @Override
                    public void onOver(SmsCodeResponse smsCode) {
                        startTime();
                    }
                });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks would otherwise keep updating this closed screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void startTime() {
        smsSendIndex=maxSecond;
        getYZM_tv.setEnabled(false);
        // A second send before the first reply would otherwise run two chains on one counter.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SplashHandler(), 0);
    }

    // Counts the resend button down once every querySpace ms, then re-enables it.
    private class SplashHandler implements Runnable {
        @Override
        public void run() {
            try {
                if(smsSendIndex>0) {
                    // The post-decrement shows the current value and then lowers it, so with 3
                    // left the button shows "3s" and 2 remains for the next tick.
                    getYZM_tv.setText(smsSendIndex--+"s");
                    // Each tick posts a fresh runnable, so removeCallbacksAndMessages(null) can
                    // end the chain between ticks.
                    handler.postDelayed(new SplashHandler(), querySpace);
                }else{
                    getYZM_tv.setEnabled(true);
                    getYZM_tv.setText("获取验证码");
                }
            }catch(Exception e){
            }
        }
    }
}
