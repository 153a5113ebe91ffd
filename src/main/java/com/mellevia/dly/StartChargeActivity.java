/*
 * Shows one charging gun and lets the user reserve it, cancel the reservation or start charging on
 * it. The gun id comes from the launching intent. onCreate builds the views, getGunInfoByID
 * requests the gun's details, and updateUI fills the screen and stores the gun's QR code in
 * curGunCode. Every later order, cancel and start request sends that code. isOrder records whether
 * this gun is the one reserved in BaseService and decides whether the order button cancels or
 * opens the reservation dialog. Reserving and charging both require a token; without one, the
 * login screen opens.
 */
package com.mellevia.dly;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.GunInfo;
import com.mellevia.dly.Http.Bean.GunInfoVo;
import com.mellevia.dly.Http.Bean.PileInfo;
import com.mellevia.dly.Http.Response.BaseResponse;
import com.mellevia.dly.Http.Response.FindEpGunInfoResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.NoUse.LoginInputPhoneActivity;
import com.mellevia.dly.Utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class StartChargeActivity extends AppCompatActivity implements View.OnClickListener {
    AllHttpRequests allHttpRequests;
    TextView siteName_tv;
    TextView pileCode_tv;
    TextView gunCode_tv;
    TextView pileState_tv;
    TextView pilePrice_tv;
    TextView myMoeny_tv;
    /**
     * Callers put the gun id as a long extra under this key.
     */
    public static final String KEY_PARAM_gunID = "gunID";
    Button startcharge_order;
    Button startCharge_but;
    TextView serviceTelephone_tv;

    /**
     * Holds the intent's gun id; 0 means none was passed.
     */
    Long gunID;
    /**
     * Stays null until gun details arrive. Before that, the start button only closes the screen
     * with a toast.
     */
    String curGunCode;
    /**
     * Starts false and becomes true only in updateUI or in the order request's callback.
     */
    boolean isOrder=false;//当前是否是预约状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_charge);
        allHttpRequests=new AllHttpRequests(this);
        initView();

    }


    private void initView(){
        siteName_tv=(TextView) findViewById(R.id.startcharge_siteName);
        pileCode_tv=(TextView) findViewById(R.id.startcharge_pileCode);
        gunCode_tv=(TextView) findViewById(R.id.startcharge_gunCode);
        pileState_tv=(TextView) findViewById(R.id.startcharge_pileState);
        pilePrice_tv=(TextView) findViewById(R.id.startcharge_pilePrice);
        myMoeny_tv=(TextView) findViewById(R.id.startcharge_myMoney);
        serviceTelephone_tv=(TextView) findViewById(R.id.startcharge_serviceTelephone_tv);
        serviceTelephone_tv.setText(UIUtil.getServiceTelephone());
        findViewById(R.id.startcharge_myMoney_lin).setOnClickListener(this);
        findViewById(R.id.startcharge_back).setOnClickListener(this);
        startCharge_but=(Button)findViewById(R.id.startcharge_start);
        startCharge_but.setOnClickListener(this);
        startcharge_order=(Button)findViewById(R.id.startcharge_order);
        startcharge_order.setOnClickListener(this);
        findViewById(R.id.startcharge_serviceTelephone_rel).setOnClickListener(this);
        //获取gunID
        gunID = getIntent().getLongExtra(KEY_PARAM_gunID,0);
        if(gunID!=0){
            getGunInfoByID(gunID);
        }
        // The balance is shown from BaseService right away, without waiting for the gun request.
        myMoeny_tv.setText(BaseService.getUserMoney());
    }


    private void getGunInfoByID(Long gunID){
        allHttpRequests.findEpGunInfoByGunID(gunID, new OnOverListener<FindEpGunInfoResponse>() {
            @Override
            public void onOver(FindEpGunInfoResponse res) {
                // A response without data leaves the screen unchanged.
                if(res.getData()!=null) {
                    updateUI(res.getData());
                }
            }
        });

    }

    public void updateUI(GunInfoVo vo){
        GunInfo gunInfo=vo.getGunInfo();
        PileInfo pileInfo=vo.getPileInfo();
        // The QR code, not the numeric id, is what the order, cancel and start requests take.
        curGunCode=gunInfo.getGunQrCode();
        siteName_tv.setText(vo.getNetworkName());
        pileCode_tv.setText(pileInfo.getPileCode());
        gunCode_tv.setText(gunInfo.getGunQrCode());
        pileState_tv.setText(vo.getGunStatusStr());
        pilePrice_tv.setText("");
        // Both action buttons show only for a free gun; any other status hides reserving and
        // starting alike.
        if(vo.getGunStatus()==GunInfoVo.GunStatus_Free){
            startCharge_but.setVisibility(View.VISIBLE);
            startcharge_order.setVisibility(View.VISIBLE);
        }else{//不可启动充电状态
            startCharge_but.setVisibility(View.GONE);
            startcharge_order.setVisibility(View.GONE);
        }

        // The label reads 取消预约 only when BaseService holds a reserved gun with this gun's id.
        // Otherwise it reads 预约 and isOrder keeps its value.
        if(BaseService.getGunInfo()==null){
            startcharge_order.setText("预约");
        }else if(BaseService.getGunInfo().getId().equals(gunInfo.getId())){//如果当前预约枪不为null，而且当前预约枪的id和已经预约到的id相同,则为取消预约状态
            startcharge_order.setText("取消预约");
            isOrder=true;
        }else{
            startcharge_order.setText("预约");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.startcharge_back:
                finish();
                break;
            case R.id.startcharge_myMoney_lin:
                startActivity(new Intent(this,MyMoneyActivity.class));
                break;
            case R.id.startcharge_order:
                // Without a token, the click goes to login instead of sending any request.
                if(BaseService.isToken()){//预约
                    if(isOrder){
                            // The callback switches the button back to 预约 and clears isOrder, so
                            // the next click opens the reservation dialog.
                            allHttpRequests.overOrder(curGunCode, new OnOverListener<BaseResponse>() {
                                @Override
                                public void onOver(BaseResponse res) {
                                    UIUtil.showToast(StartChargeActivity.this,"取消成功");
                                    startcharge_order.setText("预约");
                                    isOrder=false;
                                }
                            });
                    }else{
                        //预约弹窗
                        final AlertDialog dialog = new AlertDialog.Builder(this).create();
                        // The dialog is held in a final variable so the confirm button's callback
                        // can dismiss it.
                        View layout = View.inflate(this, R.layout.yuyue_dialog, null);
                        TextView time= (TextView) layout.findViewById(R.id.yuyue_time);
                        TextView money= (TextView) layout.findViewById(R.id.yuyue_money);
                        TextView content= (TextView) layout.findViewById(R.id.yuyue_count);
                        // Length, price and count come from the BaseService order settings;
                        // without them, the dialog shows the layout's own text.
                        if(BaseService.getOrderSettings()!=null) {
                            time.setText("预约时长：" + BaseService.getOrderSettings().getOrderLength() + "分钟");
                            money.setText(BaseService.getOrderSettings().getChargeStandard() + "元");
                            content.setText("说明：预约次数为 " + BaseService.getOrderSettings().getOrderCount() + "天/次");
                        }
                        layout.findViewById(R.id.yuyue_dialog_start).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog stays open until the request calls back. Then the
                                // button flips to 取消预约 and isOrder is set.
                                allHttpRequests.startOrder(curGunCode, new OnOverListener<BaseResponse>() {
                                    @Override
                                    public void onOver(BaseResponse res) {
                                        UIUtil.showToast(StartChargeActivity.this,"预约成功");
                                        startcharge_order.setText("取消预约");
                                        isOrder=true;
                                        dialog.dismiss();
                                    }
                                });

                            }
                        });
                        // Zero spacing lets the custom layout fill the dialog.
                        dialog.setView(layout, 0, 0, 0, 0);
                        dialog.show();
                    }
                }else {
                    goLogin();//去登录页
                }
                break;
            case R.id.startcharge_start:
                if(BaseService.isToken()){
                    // An empty code means gun details never arrived, so the screen closes with a
                    // toast instead of sending a request.
                    if(!TextUtils.isEmpty(curGunCode))
                    {
                        allHttpRequests.chargeStart(curGunCode, new OnOverListener<BaseResponse>() {
                            @Override
                            public void onOver(BaseResponse res) {
                                // On callback, the charging screen opens with the gun code under
                                // qrCode, this screen finishes, and SucEvent_startChargeSuc is
                                // posted on the default EventBus for other subscribers.
                                Intent intent=new Intent(StartChargeActivity.this,ChargingActivity.class);
                                intent.putExtra("qrCode",curGunCode);
                                startActivity(intent);
                                finish();
                                EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_startChargeSuc));

                            }
                        });
                    }else {
                        finish();
                        UIUtil.showToast(this, "充电桩编码为空");
                    }
                }else goLogin();
                break;
            case R.id.startcharge_serviceTelephone_rel:
                UIUtil.callServiceTelephone(this);
                break;
        }
    }

    public void goLogin(){
        // The token is checked again here, so callers may invoke this without checking first.
        if(!BaseService.isToken()){
            startActivity(new Intent(this,LoginInputPhoneActivity.class));
        }
    }
}
