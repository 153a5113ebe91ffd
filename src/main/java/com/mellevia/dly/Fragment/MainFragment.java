/*
 * Home-tab screen that inflates the main layout, sends each button to a navigation method on the
 * hosting MainActivity, and shows login state, balance and charge status. Login state comes from
 * the static BaseService (token, balance, selected gun), and the current order comes from the
 * activity's getCurChargeInfo. updateUI shows exactly one of three status panels: money, current
 * order or selected gun. The status panel's click handler makes the same kind of choice again,
 * sending the user to the wallet, payment, charging progress or start-charge screen. updateUI and
 * setCurCity touch the view fields, so they only work after onCreateView has run.
 */
package com.mellevia.dly.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.mellevia.dly.ChargingActivity;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.ChargeInfo;
import com.mellevia.dly.MainActivity;
import com.mellevia.dly.MessageCenterActivity;
import com.mellevia.dly.PayActivity;
import com.mellevia.dly.R;
import com.mellevia.dly.ScanPileActivity;
import com.mellevia.dly.StartChargeActivity;
import com.mellevia.dly.Utils.UIUtil;

/**
 * The fragment keeps no state of its own beyond view references and the host activity, so every
 * refresh rereads BaseService and MainActivity.
 */
public class MainFragment extends Fragment {

    // 最顶部城市
    TextView curCity_tv;

    // 主界面的广告图片
    ImageView guanggao_iv;

    /**
     * Heading text that shows how many charging stations are nearby, as counted by the activity.
     */
    TextView fuJinChongDianZhanTitle;
    MainActivity mainActivity;

    LinearLayout registerLogin_lin;
    TextView serviceTelephone_tv;

    /**
     * Clickable container for the three alternative panels below; which one is visible decides
     * where a click leads.
     */
    RelativeLayout moneyAndOrder_rel;
    LinearLayout showMoney_lin;
    LinearLayout nowOrder_lin;
    LinearLayout yuyueOrder_lin;
    TextView nowOrder_tv;

    TextView curMoeny_tv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException; every click
        // handler relies on this reference.
        this.mainActivity = (MainActivity) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_main_sub1, container, false);
        guanggao_iv = (ImageView) view.findViewById(R.id.guanggao_iv);
        curCity_tv = (TextView) view.findViewById(R.id.main_sub1_curCity);
        curMoeny_tv = (TextView) view.findViewById(R.id.main_sub1_curMoneyTitle);
        showMoney_lin = (LinearLayout) view.findViewById(R.id.main_sub1_showMoney_lin);
        nowOrder_lin = (LinearLayout) view.findViewById(R.id.main_sub1_nowOrder_lin);
        nowOrder_tv = (TextView) view.findViewById(R.id.main_sub1_nowOrder_tv);
        registerLogin_lin = (LinearLayout) view.findViewById(R.id.main_sub1_registerLogin_lin);
        moneyAndOrder_rel = (RelativeLayout) view.findViewById(R.id.main_sub1_moneyAndOrder_rel);
        serviceTelephone_tv = (TextView) view.findViewById(R.id.main_sub1_serviceTelephone_tv);
        // The service number is set once here and is not refreshed by updateUI.
        serviceTelephone_tv.setText(UIUtil.getServiceTelephone());
        fuJinChongDianZhanTitle = (TextView) view.findViewById(R.id.fuJinChongDianZhanTitle);
        yuyueOrder_lin = (LinearLayout) view.findViewById(R.id.main_sub1_yuyueOrder_lin);

        curCity_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goMap();
            }
        });

        // The ad image height is set by UIUtil using the activity, not by the layout.
        UIUtil.setImageViewHeight(this.mainActivity, guanggao_iv);

        // 消息
        view.findViewById(R.id.main_sub1_tongzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.startActivity(new Intent(mainActivity, MessageCenterActivity.class));
            }
        });
        // 最近订单
        view.findViewById(R.id.main_sub1_myorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goMyOrder();
            }
        });
        // 预约充电
        view.findViewById(R.id.main_sub1_yuyuecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goYuYue();
            }
        });
        // 立即充电
        view.findViewById(R.id.main_sub1_lijichongdian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning needs a token; a user who is not logged in goes to login instead.
                if (BaseService.isToken()) {
                    // The integrator is built on the host activity, so the scan result is
                    // delivered to that activity's onActivityResult, not to this fragment.
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.setOrientationLocked(false);
                    integrator.setPrompt("请将二维码置于取景框内扫描");
                    // ScanPileActivity replaces the library's default capture screen, and
                    // orientation is left unlocked.
                    integrator.setCaptureActivity(ScanPileActivity.class);
                    integrator.initiateScan();
                } else {
                    mainActivity.goLogin();
                }
            }
        });
        // 积分商城
        view.findViewById(R.id.main_sub1_jifenshangcheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goJiFenShangCheng();
            }
        });
        moneyAndOrder_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check as in updateUI: without a token the panel always leads to login.
                if (!BaseService.isToken()) {
                    mainActivity.goLogin();
                } else {
                    // A visible money panel means no order or gun is pending, so the click opens
                    // the wallet. When the gun panel is showing, the money panel is hidden, so
                    // control falls through to the charge-info or gun branch below.
                    if (showMoney_lin.getVisibility() == View.VISIBLE) {
                        mainActivity.goMyMoney();
                    } else {
                        if (mainActivity.getCurChargeInfo() != null) {
                            ChargeInfo info = mainActivity.getCurChargeInfo();
                            if (info != null && info.getBusinessState() != null) {
                                // A finished charge still needs payment, so the whole ChargeInfo
                                // is passed to PayActivity under "chargeInfo".
                                if (info.getBusinessState().longValue() == ChargeInfo.BUSINESS_STATE_CHARGE_OVER) {
                                    // 需要支付, 跳转到支付界面
                                    Intent intent = new Intent(mainActivity, PayActivity.class);
                                    intent.putExtra("chargeInfo", info);
                                    mainActivity.startActivity(intent);
                                } else if (info.getBusinessState().longValue() == ChargeInfo.BUSINESS_STATE_CHARGE_START || info.getBusinessState().longValue() == ChargeInfo.BUSINESS_STATE_CHARGE_ING) {
                                    if (!TextUtils.isEmpty(info.getPileCode())) {
                                        // 跳转到充电中的界面
                                        Intent intent = new Intent(mainActivity, ChargingActivity.class);
                                        intent.putExtra("chargeID", info.getId());
                                        intent.putExtra("dataMonth", info.getDataMonth());
                                        mainActivity.startActivity(intent);
                                    } else {
                                        UIUtil.showToast(mainActivity, "无法继续充电，充电桩编号为空");
                                    }
                                } else {
                                    // Any other state is shown raw in a toast, and nothing is
                                    // opened.
                                    UIUtil.showToast(mainActivity, "状态错误，状态为：" + info.getBusinessState());
                                }
                            } else {
                                UIUtil.showToast(mainActivity, "订单对象为空");
                            }
                        } else {
                            // 开始充电
                            if (BaseService.getGunInfo() != null) {
                                Intent intent = new Intent(mainActivity, StartChargeActivity.class);
                                intent.putExtra("gunID", BaseService.getGunInfo().getId());
                                // This is launched through the fragment's own startActivity,
                                // unlike the other branches, which launch through the activity.
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        view.findViewById(R.id.main_sub1_fujin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.goMap();
            }
        });
        view.findViewById(R.id.main_sub1_callphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.callServiceTelephone(mainActivity);
            }
        });

        updateUI();

        return view;
    }


    /**
     * A null or empty city leaves the previous label unchanged.
     */
    public void setCurCity(String city) {
        if (!TextUtils.isEmpty(city)) {
            this.curCity_tv.setText(city);
        }
    }

    /**
     * Call this only after onCreateView, because the view fields are null before it. A selected
     * gun takes precedence over an existing charge; a charge without a business state shows no
     * order. Logged out, all three status panels are hidden and the register/login row is shown.
     */
    public void updateUI() {
        // For example, with a count of 3 the label reads 附近有3个充电站.
        this.fuJinChongDianZhanTitle.setText("附近有" + this.mainActivity.getCurNearyChargeSiteNum() + "个充电站");

        if (BaseService.isToken()) {
            this.registerLogin_lin.setVisibility(View.GONE);

            // The balance string is shown as BaseService returns it, with no formatting here.
            this.curMoeny_tv.setText(BaseService.getUserMoney());

            // 查询状态
            if (BaseService.getGunInfo() != null) {
                this.showOrderGunInfo(true);
            } else if (this.mainActivity.getCurChargeInfo() != null && this.mainActivity.getCurChargeInfo().getBusinessState() != null) {
                this.showNowOrder(true);
            } else {
                // With neither a gun nor a charge state, both calls reset the area to the money
                // panel and hide the order and gun panels.
                this.showOrderGunInfo(false);
                this.showNowOrder(false);
            }
        } else {
            this.registerLogin_lin.setVisibility(View.VISIBLE);
            this.showMoney_lin.setVisibility(View.GONE);
            this.nowOrder_lin.setVisibility(View.GONE);
            this.yuyueOrder_lin.setVisibility(View.GONE);
        }
    }

    /**
     * With show true, the activity's current ChargeInfo and its business state must be non-null,
     * as updateUI checks before calling. This method never changes the gun panel.
     */
    public void showNowOrder(boolean show) {
        if (show) {
            this.showMoney_lin.setVisibility(View.GONE);
            this.nowOrder_lin.setVisibility(View.VISIBLE);

            // The text depends on the state: charging gives "charging", charge over gives
            // "unpaid", and any other state, such as started, gives "unfinished order".
            if (this.mainActivity.getCurChargeInfo().getBusinessState().longValue() == ChargeInfo.BUSINESS_STATE_CHARGE_ING) {
                this.nowOrder_tv.setText("正在充电，查看？");
            } else if (this.mainActivity.getCurChargeInfo().getBusinessState().longValue() == ChargeInfo.BUSINESS_STATE_CHARGE_OVER) {
                this.nowOrder_tv.setText("有未支付的订单，查看？");
            } else {
                this.nowOrder_tv.setText("有未完成的订单，查看？");
            }
        } else {
            this.showMoney_lin.setVisibility(View.VISIBLE);
            this.nowOrder_lin.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the money panel and the gun panel only, leaving the current-order panel as
     * it is.
     */
    public void showOrderGunInfo(boolean show) {
        if (show) {
            this.showMoney_lin.setVisibility(View.GONE);

            this.yuyueOrder_lin.setVisibility(View.VISIBLE);
        } else {
            this.showMoney_lin.setVisibility(View.VISIBLE);

            this.yuyueOrder_lin.setVisibility(View.GONE);
        }
    }
}
