/*
 * Shows a charging session in progress and polls the server for its state while the screen is
 * visible. The Intent supplies a QR code, charge id and data month; onResume sets isViewShow and
 * posts SplashHandler at once, which fetches the charge info, and updateUI then fills the views
 * and reposts the same runnable ten seconds later, so polling is a chain of fetch, update and
 * repost. The chain ends when the screen is paused, because the runnable then skips the fetch,
 * when a reply leaves no update to run, or when the business state sends the user away: past the
 * end range the screen closes, and at charge-over it hands the ChargeInfo to PayActivity. The stop
 * button sends chargeOver once and then fetches the new state.
 */
package com.mellevia.dly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.Bean.ChargeHis;
import com.mellevia.dly.Http.Bean.ChargeInfo;
import com.mellevia.dly.Http.Bean.GunInfo;
import com.mellevia.dly.Http.Response.BaseResponse;
import com.mellevia.dly.Http.Response.FindChargeInfoByCodeResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.Utils.StringUtil;
import com.mellevia.dly.Utils.TimeUtil;
import com.mellevia.dly.Utils.UIUtil;
import com.mellevia.dly.View.CompletedView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 充电中
 */
public class ChargingActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String KEY_qrCode="qrCode";
    public static final String KEY_ChargeID="chargeID";
    public static final String KEY_dataMonth="dataMonth";

    CompletedView charging_circle;
    TextView chargedKWH_tv;
    TextView chargedTime_tv;
    TextView pileCode_tv;
    TextView gunCode_tv;
    TextView serviceFee_tv;
    TextView money_tv;
    Button stop_but;

    ChargeHis curChargeHis;
    ChargeInfo curChargeInfo;
    GunInfo curGunInfo;
    /**
     * May be empty, in which case getChargInfo asks for the client's current charge without a
     * code.
     */
    String curQRCode;
    /**
     * Both default to 0 when the Intent lacks them and are only forwarded to chargeOver.
     */
    Long chargeID;
    Long dataMonth;

    Handler handler = new Handler();
    SplashHandler splashHandler = new SplashHandler();
    AllHttpRequests allHttpRequests;
    SimpleDateFormat simpleDateFormat;

    /**
     * Gates each polling run; cleared in onPause so the chain stops while hidden.
     */
    boolean isViewShow;
    /**
     * Set after the stop request replies, so later taps send no second request.
     */
    boolean isStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        allHttpRequests=new AllHttpRequests(this);
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        charging_circle=(CompletedView)findViewById(R.id.charging_circle);
        // The ring starts empty until the first state-of-charge value arrives.
        charging_circle.setProgress(0);

        chargedKWH_tv=(TextView)findViewById(R.id.charging_chargedKMH_tv);
        chargedTime_tv=(TextView)findViewById(R.id.charging_time_tv);
        serviceFee_tv=(TextView)findViewById(R.id.charging_serviceFee_tv);
        money_tv=(TextView)findViewById(R.id.charging_money_tv);
        pileCode_tv=(TextView)findViewById(R.id.charging_pileCode_tv);
        gunCode_tv=(TextView)findViewById(R.id.charging_gunCode_tv);

        findViewById(R.id.charging_back).setOnClickListener(this);
        stop_but=(Button)findViewById(R.id.charging_stop_but);
        stop_but.setOnClickListener(this);

        findViewById(R.id.charging_Refresh_tv).setOnClickListener(this);

        curQRCode=getIntent().getStringExtra(KEY_qrCode);
        chargeID=getIntent().getLongExtra(KEY_ChargeID,0);
        dataMonth=getIntent().getLongExtra(KEY_dataMonth,0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        isViewShow=true;
        // Each resume restarts the polling chain with an immediate run.
        startTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isViewShow=false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning RESULT_OK also closes this one.
        if (resultCode==Activity.RESULT_OK){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.charging_back:
                finish();
                break;
            case R.id.charging_stop_but:
                UIUtil.btnWaitControl(stop_but);
                if (!isStop){
                    allHttpRequests.chargeOver(curQRCode,chargeID,dataMonth, new OnOverListener<BaseResponse>() {
                        @Override
                        public void onOver(BaseResponse response) {
                            // The reply is not inspected: any answer marks the session stopped,
                            // relabels the button and fetches fresh state.
                            isStop=true;
                            stop_but.setText("停止充电中，请勿操作");
                            getChargInfo(curQRCode);
                        }
                    });
                }
                break;
            case R.id.charging_Refresh_tv:
                getChargInfo(curQRCode);
                break;
        }
    }

    private void getChargInfo(String qrCode){
        // With a code every reply goes to updateUI; without one, a reply that is null, has a
        // nonzero status or lacks data is dropped, and since updateUI is what reposts, polling
        // stops there.
        if (!TextUtils.isEmpty(qrCode)){
            allHttpRequests.findChargeInfoByCode(qrCode, new OnOverListener<FindChargeInfoByCodeResponse>() {
                @Override
                public void onOver(FindChargeInfoByCodeResponse response) {
                    updateUI(response);
                }
            });
        }else{
            allHttpRequests.findChargeInfo( new OnOverListener<FindChargeInfoByCodeResponse>() {
                @Override
                public void onOver(FindChargeInfoByCodeResponse response) {
                    if (response!=null&&response.getStatus()==0&&response.getData()!=null)
                        updateUI(response);
                }
            });
        }
    }

    private void startTime(){
        // A zero delay runs the first fetch on the next main-loop pass.
        handler.postDelayed(splashHandler,0);
    }

    private class SplashHandler implements Runnable{
        @Override
        public void run() {
            // Exceptions while starting a fetch are swallowed; updateUI then never runs, so no
            // repost follows.
            try{
                // While hidden the run does nothing and schedules nothing, ending the chain until
                // the next onResume.
                if (isViewShow)
                    getChargInfo(curQRCode);
            }catch(Exception e){};
        }
    }

    private void updateUI(FindChargeInfoByCodeResponse response){
        // Assumes the reply carries data; the coded branch of getChargInfo passes replies on
        // unchecked.
        curChargeInfo=response.getData().getChargeInfo();
        curGunInfo=response.getData().getGunInfo();
        curChargeHis=response.getData().getChargeHis();

        if (curChargeInfo!=null){
            // Both exits return before the repost at the end, so leaving the screen also ends
            // polling.
            if (curChargeInfo.getBusinessState()>ChargeInfo.RANGE_BUSINESS_STATE_CHARGE_END){
                finish();
                return;
            }
            else if (curChargeInfo.getBusinessState()==ChargeInfo.BUSINESS_STATE_CHARGE_OVER){
                nextPayAc();
                return;
            }
            if (!TextUtils.isEmpty(curChargeInfo.getPileCode()))
                pileCode_tv.setText(curChargeInfo.getPileCode());
        }

        if (curChargeHis!=null){
            if (curChargeHis.getChargeSecond()!=null)
                chargedTime_tv.setText(TimeUtil.intTimeToStr(curChargeHis.getChargeSecond().longValue()));
            // State of charge drives the ring; a missing value resets it to 0.
            if (curChargeHis.getSoc()!=null)
                charging_circle.setProgress(curChargeHis.getSoc().intValue());
            else charging_circle.setProgress(0);
            if (curChargeHis.getChargeMoney()!=null)
                money_tv.setText(StringUtil.doubleTrans(curChargeHis.getChargeMoney())+"元");
            if (curChargeHis.getServiceMoney()!=null)
                serviceFee_tv.setText(StringUtil.doubleTrans(curChargeHis.getServiceMoney())+"元");
            if (curChargeHis.getTotalPower()!=null)
                chargedKWH_tv.setText(StringUtil.doubleTrans(curChargeHis.getTotalPower())+"kwh");
        }

        if (curGunInfo!=null){
            gunCode_tv.setText(curGunInfo.getGunQrCode());
        }

        // The next poll is due 10 000 ms after this update, while isViewShow is still checked
        // then.
        handler.postDelayed(splashHandler, 1000*10);
    }

    private void nextPayAc(){
        if (curChargeInfo!=null){
            // finish after launching payment, so going back from PayActivity does not return to a
            // finished session.
            Intent intent=new Intent(this, PayActivity.class);
            intent.putExtra("chargeInfo",curChargeInfo);
            startActivity(intent);
            finish();
        }else{
            UIUtil.showDialog(this,"数据错误","充电记录对象为空");
        }
    }



}
