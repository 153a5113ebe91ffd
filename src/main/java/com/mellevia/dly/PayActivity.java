/*
 * Shows the settlement details of one charging session and lets the user finish or pay for it. The
 * session arrives as the "chargeInfo" intent extra and fills the time, fee, energy and stop-reason
 * fields. If it is unpaid and still settling, the done button is disabled and SplashHandler polls
 * findChargeInfo every 5 seconds, with each reply passing through updateUI, until the session
 * reaches the charge-over state. The isViewShow flag, set by the lifecycle and cleared by
 * updateUI, decides whether each tick fetches and whether the next tick is scheduled. Leaving by
 * the back image, the back key or the done button posts a SucEvent on the default EventBus.
 */
package com.mellevia.dly;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.Bean.ChargeInfo;
import com.mellevia.dly.Http.Response.BaseResponse;
import com.mellevia.dly.Http.Response.FindChargeInfoByCodeResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.Utils.StringUtil;
import com.mellevia.dly.Utils.TimeUtil;
import com.mellevia.dly.Utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends AppCompatActivity {

    TextView startTime_tv,endTime_tv,pay_totalTime_tv,serviceFee_tv,chargeFee_tv,totalFee_tv,totalCharge_tv,stopChargeReason_tv;
    Button pay_done_but;
    AllHttpRequests allHttpRequests;
    /**
     * Starts as the intent extra and is replaced by each poll reply; the done button reads
     * whichever value is current.
     */
    ChargeInfo curChargeInfo;
    /**
     * Handler created on the main thread, so SplashHandler ticks and their UI updates run there.
     */
    Handler handler = new Handler();
    SplashHandler splashHandler = new SplashHandler();
    /**
     * True from onStart to onStop; updateUI also clears it once the session is over, which ends
     * polling.
     */
    boolean isViewShow;
    /**
     * Sum of service and charge money, kept from the last time both were known.
     */
    Double totalMoeny;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        allHttpRequests = new AllHttpRequests(this);
        startTime_tv = (TextView) findViewById(R.id.pay_startTime_tv);
        endTime_tv = (TextView) findViewById(R.id.pay_endTime_tv);
        pay_totalTime_tv = (TextView) findViewById(R.id.pay_totalTime_tv);
        serviceFee_tv = (TextView) findViewById(R.id.pay_serviceFee_tv);
        chargeFee_tv = (TextView) findViewById(R.id.pay_chargeFee_tv);
        totalFee_tv = (TextView) findViewById(R.id.pay_totalMoney_tv);
        totalCharge_tv = (TextView) findViewById(R.id.pay_totalCharge_tv);
        stopChargeReason_tv = (TextView) findViewById(R.id.pay_stopChargeReason_tv);
        ImageView back = (ImageView) findViewById(R.id.pay_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same event as the done button and back key, so listeners get one
                // signal however the screen is left.
                EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_ChargePaySuc));
                finish();
            }
        });
        pay_done_but = (Button) findViewById(R.id.pay_done);
        pay_done_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settlement needs a positive record id; without one the screen closes and shows a
                // toast instead of calling the server.
                if(curChargeInfo != null && curChargeInfo.getId() > 0) {
                    if(curChargeInfo.getStatus() != null && curChargeInfo.getStatus() == ChargeInfo.STATUS_YES) {
                        EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_ChargePaySuc));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Unpaid: asks the server to close consumption for this record. The screen
                        // leaves only when the reply arrives, so it stays open until then.
                        allHttpRequests.chargeOverConsume(curChargeInfo.getId(), null, new OnOverListener<BaseResponse>(){
                            public void onOver(BaseResponse baseResponse){
                                EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_ChargePaySuc));
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                } else {
                    finish();
                    UIUtil.showToast(PayActivity.this, "结算失败，充电记录id为空");
                }
            }
        });
        curChargeInfo = (ChargeInfo) getIntent().getSerializableExtra("chargeInfo");
        if(curChargeInfo != null) {
            if(!TextUtils.isEmpty(curChargeInfo.getBeginTime())) {
                startTime_tv.setText(curChargeInfo.getBeginTime());
            }
            if(!TextUtils.isEmpty(curChargeInfo.getEndTime())) {
                endTime_tv.setText(curChargeInfo.getEndTime());
            }
            if(!TextUtils.isEmpty(curChargeInfo.getBeginTime()) && !TextUtils.isEmpty(curChargeInfo.getEndTime())) {
                pay_totalTime_tv.setText(TimeUtil.getTimeDifference(curChargeInfo.getBeginTime(), curChargeInfo.getEndTime()));
            }
            if(curChargeInfo.getServiceMoney() != null) {
                serviceFee_tv.setText(StringUtil.doubleTrans(curChargeInfo.getServiceMoney())+"元");
            }
            if(curChargeInfo.getChargeMoney() != null) {
                chargeFee_tv.setText(StringUtil.doubleTrans(curChargeInfo.getChargeMoney())+"元");
            }
            if(curChargeInfo.getServiceMoney() != null && curChargeInfo.getChargeMoney() != null) {
                // Worked example: service 2.5 and charge 10.0 give 12.5, which is formatted by
                // doubleTrans and gets the currency suffix.
                totalMoeny = curChargeInfo.getServiceMoney()+curChargeInfo.getChargeMoney();
                totalFee_tv.setText(StringUtil.doubleTrans(totalMoeny)+"元");
            }
            if(curChargeInfo.getPowerAfter() != null && curChargeInfo.getBeforePower() != null) {
                // Energy used is the meter reading after minus the reading before, for example
                // 35.2 - 20.0 = 15.2 kWh.
                double powerDiff = curChargeInfo.getPowerAfter()-curChargeInfo.getBeforePower();
                totalCharge_tv.setText(StringUtil.doubleTrans(powerDiff)+"kwh");
            }
            stopChargeReason_tv.setText(curChargeInfo.getStopChargeReason());
            // Three cases. Paid: the button is enabled to go back. Still settling: it is disabled
            // and polling starts. A null or charge-over business state leaves the button as the
            // layout defines it.
            if(curChargeInfo.getStatus() != null && curChargeInfo.getStatus() == ChargeInfo.STATUS_YES) {
                pay_done_but.setEnabled(true);
                pay_done_but.setText("已支付，返回");
            } else if(curChargeInfo.getBusinessState() != null && curChargeInfo.getBusinessState() != ChargeInfo.BUSINESS_STATE_CHARGE_OVER){
                pay_done_but.setEnabled(false);
                pay_done_but.setText("结算中，请稍后");
                startTime();
            }
        }
    }

    /**
     * isViewShow gates polling. Once the screen stops, the next tick skips the fetch and the chain
     * ends. Returning to started while the button still waits on settlement starts it again.
     */
    protected void onStart() {
        // onStart also runs right after onCreate, so removing pending ticks first leaves a single
        // polling chain rather than two.
        super.onStart();
        isViewShow = true;
        if(!pay_done_but.isEnabled()) {
            handler.removeCallbacks(splashHandler);
            startTime();
        }
    };

    protected void onStop() {
        super.onStop();
        isViewShow = false;
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only posts the event; super still performs the default back handling that closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_ChargePaySuc));
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateUI() {
        if(curChargeInfo != null) {
            // A business state past the range end closes the screen, but the rest of this method
            // still runs on the finishing activity.
            if(curChargeInfo.getBusinessState() != null && curChargeInfo.getBusinessState() > ChargeInfo.RANGE_BUSINESS_STATE_CHARGE_END) {
                finish();
            }
            if(!TextUtils.isEmpty(curChargeInfo.getBeginTime())) {
                startTime_tv.setText(curChargeInfo.getBeginTime());
            }
            if(!TextUtils.isEmpty(curChargeInfo.getEndTime())) {
                endTime_tv.setText(curChargeInfo.getEndTime());
            }
            pay_totalTime_tv.setText(TimeUtil.getTimeDifference(curChargeInfo.getBeginTime(), curChargeInfo.getEndTime()));
            if(curChargeInfo.getServiceMoney() != null) {
                serviceFee_tv.setText(StringUtil.doubleTrans(curChargeInfo.getServiceMoney())+"元");
            }
            if(curChargeInfo.getChargeMoney() != null) {
                chargeFee_tv.setText(StringUtil.doubleTrans(curChargeInfo.getChargeMoney())+"元");
            }
            if(curChargeInfo.getServiceMoney() != null && curChargeInfo.getChargeMoney() != null) {
                totalMoeny = curChargeInfo.getServiceMoney()+curChargeInfo.getChargeMoney();
                totalFee_tv.setText(StringUtil.doubleTrans(totalMoeny)+"元");
            }
            if(curChargeInfo.getPowerAfter() != null && curChargeInfo.getBeforePower() != null) {
                double powerDiff = curChargeInfo.getPowerAfter()-curChargeInfo.getBeforePower();
                totalCharge_tv.setText(StringUtil.doubleTrans(powerDiff)+"kwh");
            }
            stopChargeReason_tv.setText(curChargeInfo.getStopChargeReason());
            // Once the session is over the user can pay. Clearing isViewShow here runs before the
            // check in getChargeInfo, so no further tick is scheduled in the same callback.
            if(curChargeInfo.getBusinessState() != null && curChargeInfo.getBusinessState() == ChargeInfo.BUSINESS_STATE_CHARGE_OVER) {
                pay_done_but.setEnabled(true);
                pay_done_but.setText("立即支付");
                isViewShow = false;
            }
        }
    }

    /**
     * One poll. Each reply replaces curChargeInfo and refreshes the views. The next tick is
     * scheduled only while isViewShow holds, which keeps the chain to one request per 5 seconds.
     */
    private void getChargeInfo() {
        allHttpRequests.findChargeInfo(new OnOverListener<FindChargeInfoByCodeResponse>(){
            public void onOver(FindChargeInfoByCodeResponse findChargeInfoByCodeResponse){
                curChargeInfo = findChargeInfoByCodeResponse.getData().getChargeInfo();
                updateUI();
                if(isViewShow)
                    handler.postDelayed(splashHandler, 5000);
            }
        });
    }

    private void startTime() {
        // A zero delay still posts the tick to the main queue, so the first fetch runs after the
        // current lifecycle callback returns.
        handler.postDelayed(splashHandler, 0);
    }

    /**
     * The tick posted to the handler. It does nothing once isViewShow is false, and exceptions
     * thrown while starting the request are caught here.
     */
    private class SplashHandler implements Runnable {
        public void run() {
            try {
                if(isViewShow)
                    getChargeInfo();
            } catch(Exception ex) {
            }
        }
    }
}
