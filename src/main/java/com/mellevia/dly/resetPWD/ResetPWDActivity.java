/*
 * Lets the user reset a password after proving ownership of a phone number with an SMS code.
 * onClick checks the phone, code, new password and confirmation, then sends the first three to
 * changePwd and closes the screen once its listener reports back. The code button calls
 * smsCodeLogin, and its callback calls startTime, which resets the shared counter and starts a
 * chain of SplashHandler runnables on the activity's Handler. Each runnable shows the remaining
 * seconds and schedules the next one until the counter hits zero and the button is re-enabled.
 */
package com.mellevia.dly.resetPWD;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.Response.ResetPasswordResponse;
import com.mellevia.dly.Http.Response.SmsCodeResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.R;
import com.mellevia.dly.Utils.UIUtil;

public class ResetPWDActivity extends AppCompatActivity implements View.OnClickListener{

    AllHttpRequests allHttpRequests;
    TextView getYZM_tv;
    EditText phone_et,newPwd_et,oncePwd_et,smsCode_et;

    /**
     * Built on the main thread along with the activity, so its posted ticks run on the UI thread
     * and can safely change the button text.
     */
    Handler handler = new Handler();
    /**
     * Seconds still to show; written by startTime and decremented once per tick by SplashHandler.
     */
    int smsSendIndex = 0;
    /**
     * These defaults give a 10-second lockout, with one tick every 1000 ms from "10s" down to "1s"
     * before the button text is restored.
     */
    int maxSecond=10;
    int querySpace=1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        allHttpRequests=new AllHttpRequests(this);
        findViewById(R.id.resetpwd_top_back).setOnClickListener(this);
        findViewById(R.id.resetpwd_done_but).setOnClickListener(this);
        getYZM_tv = (TextView) findViewById(R.id.resetpwd_get_yzm);
        getYZM_tv.setOnClickListener(this);
        phone_et = (EditText) findViewById(R.id.resetpwd_phone_et);
        newPwd_et = (EditText) findViewById(R.id.resetpwd_newPassword_et);
        oncePwd_et = (EditText) findViewById(R.id.resetpwd_oncePassword_et);
        smsCode_et = (EditText) findViewById(R.id.resetpwd_yzm_et);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.resetpwd_top_back:
                finish();
                break;
            case R.id.resetpwd_done_but:
                String phone_s = phone_et.getText().toString();
                String smsCode_s = smsCode_et.getText().toString();
                String newPwd_s = newPwd_et.getText().toString();
                String oncelPwd_s = oncePwd_et.getText().toString();
                // The checks run in a fixed order and stop at the first empty field, so the user
                // sees one toast per attempt.
                if (TextUtils.isEmpty(phone_s)) {
                    UIUtil.showToast(this, "请输入手机号码");
                    break;
                }
                if(TextUtils.isEmpty(smsCode_s)) {
                    UIUtil.showToast(this, "请输入短信验证码");
                    break;
                }
                if(TextUtils.isEmpty(newPwd_s)) {
                    UIUtil.showToast(this, "请输入新密码");
                    break;
                }
                // An empty confirmation gets the same mismatch toast as differing passwords, and
                // only the new password is sent, never the confirmation.
                if(TextUtils.isEmpty(oncelPwd_s) || !newPwd_s.equals(oncelPwd_s)){
                    UIUtil.showToast(this, "两次密码不一致");
                    break;
                }
                // The screen finishes only inside onOver, so it stays open until changePwd calls
                // back.
                allHttpRequests.changePwd(phone_s, smsCode_s, newPwd_s, new OnOverListener<ResetPasswordResponse>() {
                    @Override
                    public void onOver(ResetPasswordResponse resetPassword) {
                        UIUtil.showToast(ResetPWDActivity.this,"修改成功");
                        ResetPWDActivity.this.finish();
                    }
                });
                break;
            case R.id.resetpwd_get_yzm:
                String phone_s2 = phone_et.getText().toString();
                if (TextUtils.isEmpty(phone_s2)) {
                    UIUtil.showToast(this, "请输入手机号码");
                    break;
                }
                // The button is not disabled until the listener calls startTime, so it stays
                // clickable while the code request is pending.
                allHttpRequests.smsCodeLogin(phone_s2, new OnOverListener<SmsCodeResponse>() {
                    @Override
                    public void onOver(SmsCodeResponse smsCode) {
                        startTime();
                    }
                });
                break;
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
        // A delay of 0 still queues the first tick, so it runs on a later pass of the main loop
        // rather than inline.
        handler.postDelayed(new ResetPWDActivity.SplashHandler(), 0);
    }

    // Counts the resend button down once every querySpace ms, then re-enables it.
    private class SplashHandler implements Runnable {
        @Override
        public void run() {
            try {
                if(smsSendIndex>0) {
                    // The post-decrement displays the value before lowering it, so a counter of 1
                    // shows "1s" and leaves 0, which makes the next run restore the button.
                    getYZM_tv.setText(smsSendIndex--+"s");
                    // Each tick schedules a new runnable instead of reusing this one, so removing
                    // the Handler's callbacks stops the chain at any point.
                    handler.postDelayed(new ResetPWDActivity.SplashHandler(), querySpace);
                }else{
                    getYZM_tv.setEnabled(true);
                    getYZM_tv.setText("获取验证码");
                }
            }catch(Exception e){
            }
        }
    }
}
