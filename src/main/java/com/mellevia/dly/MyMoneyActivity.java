/*
 * Shows the user's balance and bonus balance, lists recharge options in a selectable grid, and
 * starts a WeChat or Alipay payment for the selected option. onCreate loads client info and the
 * option list from the server, and the first option after sorting is preselected. The selection is
 * held in curRechargeSettingsID, curPayMoeny and curGiveMoney, which the pay button and the
 * payment requests read. The order response sets curTradeNo. A successful Alipay callback, or a
 * SucEvent carrying SucEvent_CallPaySuc from EventBus, leads to checkPayResult, which queries the
 * server and shows the balance plus the paid amounts.
 */
package com.mellevia.dly;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mellevia.dly.Adapter.SelectMoenyAdapter;
import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Http.AllHttpRequests;
import com.mellevia.dly.Http.BaseService;
import com.mellevia.dly.Http.Bean.CellBean;
import com.mellevia.dly.Http.Bean.RechargeSettings;
import com.mellevia.dly.Http.Response.BaseResponse;
import com.mellevia.dly.Http.Response.FindEpClientInfoResponse;
import com.mellevia.dly.Http.Response.ListEpRechargeSettingsResponse;
import com.mellevia.dly.Http.Response.PayWXResponse;
import com.mellevia.dly.Http.Response.PayZFBResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.mellevia.dly.Utils.PayUtil;
import com.mellevia.dly.Utils.StringUtil;
import com.mellevia.dly.Utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMoneyActivity extends AppCompatActivity implements View.OnClickListener{

    TextView myMoney_tv, myMoneyGive_tv, showSelectMoney_tv, mymoney_giveMoney_tv, mymoney_des;
    /**
     * Filled from the recharge settings response and sorted, then handed to the adapter, so a grid
     * position indexes straight into this list.
     */
    List<CellBean> moneysList = new ArrayList<>();
    GridView gridView;
    Button mymoney_pay;

    AllHttpRequests allHttpRequests;
    SelectMoenyAdapter selectMoenyAdapter;

    /**
     * Null until an option is selected or preselected; the pay button does nothing while it is
     * null or not positive.
     */
    Long curRechargeSettingsID;
    /**
     * Amounts of the current option, sent with the payment request and added to the displayed
     * balances in checkPayResult.
     */
    Double curPayMoeny = 0.0, curGiveMoney = 0.0;

    /**
     * Trade number from the last order response, passed to isPaySuc when the payment result is
     * checked.
     */
    String curTradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);

        allHttpRequests = new AllHttpRequests(MyMoneyActivity.this);

        findViewById(R.id.mymoney_back).setOnClickListener(this);
        mymoney_pay = findViewById(R.id.mymoney_pay);
        mymoney_pay.setOnClickListener(this);
        findViewById(R.id.topRight_tv).setOnClickListener(this);

        myMoney_tv = findViewById(R.id.mymoney_money);
        myMoneyGive_tv = findViewById(R.id.mymoney_moneyGive);
        showSelectMoney_tv = findViewById(R.id.mymoney_showSelectMoney_tv);
        mymoney_giveMoney_tv = findViewById(R.id.mymoney_giveMoney_tv);
        mymoney_des = findViewById(R.id.mymoney_des);

        gridView = findViewById(R.id.mymoney_selectMoney_gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped entry and copies its amounts and id into the current selection,
                // so the next payment uses this option.
                CellBean curCellBean = moneysList.get(position);
                curCellBean.setSelect(true);
                curPayMoeny = curCellBean.getMoney();
                curRechargeSettingsID = curCellBean.getId();
                curGiveMoney = curCellBean.getGiveMoney();
                // Entries whose id differs from the tapped one are cleared, so the adapter draws
                // the tapped cell as the selected one after notifyDataSetChanged.
                for (CellBean selectMoneyBean : moneysList) {
                    if (selectMoneyBean.getId() != curCellBean.getId()) {
                        selectMoneyBean.setSelect(false);
                    }
                }
                showSelectMoney_tv.setText(curCellBean.getMoneyTitle());
                mymoney_giveMoney_tv.setText(curCellBean.getGiveMoneyTitle());
                selectMoenyAdapter.notifyDataSetChanged();
                mymoney_des.setText(curCellBean.getContent());
            }
        });

        // Both requests are started here; the balance texts and the grid are filled only in their
        // callbacks.
        getUserInfo();
        getRechargeRule();

        // Registration lets onLoginSucEvent receive SucEvents; onDestroy unregisters so a finished
        // activity gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every SucEvent on the main thread; checkPayResult ignores any id other than
     * SucEvent_CallPaySuc, including the ones this class posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSucEvent(SucEvent sucEvent){
        checkPayResult(sucEvent.getEventID());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mymoney_back:
                finish();
                break;
            case R.id.mymoney_pay:
                // With no option loaded there is nothing to pay for, so the dialog is not shown.
                if (curRechargeSettingsID == null || curRechargeSettingsID <= 0) {
                    return;
                }
                showSelectPayTypeDialog();
                break;
            case R.id.topRight_tv:
                startActivity(new Intent(this, RechargeRecordActivity.class));
                break;
        }
    }

    /**
     * Builds a bottom dialog with cancel, WeChat and Alipay rows. Each payment row sends the order
     * request and then dismisses the dialog without waiting for the response.
     */
    private void showSelectPayTypeDialog() {
        View view = View.inflate(this, R.layout.select_pay_type, null);
        final Dialog dialog = new Dialog(this, R.style.PayTypeDialog);
        dialog.setContentView(view);

        view.findViewById(R.id.select_pay_cancel_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.select_pay_wx_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server creates a WeChat order for the selected amount and option id. The
                // trade number is saved before PayUtil starts the payment. No result listener is
                // attached here, so the confirmation check runs only when a SucEvent with
                // SucEvent_CallPaySuc arrives.
                allHttpRequests.payWXUnifiedorder(curPayMoeny, null, curRechargeSettingsID, new OnOverListener<PayWXResponse>() {
                    @Override
                    public void onOver(PayWXResponse response) {
                        curTradeNo = response.getOutTradeNo();
                        PayUtil payUtil = new PayUtil(MyMoneyActivity.this);
                        payUtil.pay_wx(response);
                    }
                });
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.select_pay_zfb_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allHttpRequests.payZFBV21(curPayMoeny, null, curRechargeSettingsID, new OnOverListener<PayZFBResponse>() {
                    @Override
                    public void onOver(PayZFBResponse response) {
                        // An empty pay info string means there is nothing to hand to Alipay, so
                        // nothing happens and no message is shown.
                        if (!TextUtils.isEmpty(response.getPayInfo())) {
                            curTradeNo = response.getTradeNo();
                            PayUtil payUtil = new PayUtil(MyMoneyActivity.this);
                            payUtil.setZfbPayOverListener(new OnOverListener<String>() {
                                @Override
                                public void onOver(String resultStatus) {
                                    // Alipay result status: 9000 paid, 8000 still being confirmed
                                    if (!TextUtils.isEmpty(resultStatus)) {
                                        // Only 9000 leads to the server check; an empty status
                                        // shows nothing.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            checkPayResult(SucEvent.SucEvent_CallPaySuc);
                                        } else if (TextUtils.equals(resultStatus, "8000")) {
                                            UIUtil.showToast(getApplicationContext(), "支付结果确认中");
                                        } else {
                                            UIUtil.showToast(getApplicationContext(), "支付失败");
                                        }
                                    }
                                }
                            });
                            payUtil.pay_zfb(response.getPayInfo());
                        }
                    }
                });
            dialog.dismiss();
            }
        });

        // Makes the dialog full width, pinned to the bottom edge and using the bottom-slide
        // animation style.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        dialog.show();
    }

    private void updateUI() {
        // Reads the cached client info in BaseService, so it must run after getUserInfo has stored
        // it.
        myMoney_tv.setText(StringUtil.doubleTrans(BaseService.getClientInfo().getBalance()) + "元");
        myMoneyGive_tv.setText(StringUtil.doubleTrans(BaseService.getClientInfo().getBalanceGive()) + "元");
    }

    private void getUserInfo() {
        allHttpRequests.findClientInfo(new OnOverListener<FindEpClientInfoResponse>() {
            @Override
            public void onOver(FindEpClientInfoResponse response) {
                // Only sections that are present overwrite the cached state. Gun info is stored
                // only when a client order is also present. After that the balances are redrawn
                // and SucEvent_LoginSuc is posted to subscribers.
                if (response.getData() != null) {
                    if (response.getData().getClientInfo() != null) {
                        BaseService.setClientInfo(response.getData().getClientInfo());
                    }
                    if (response.getData().getClientOrder() != null) {
                        BaseService.setClientOrder(response.getData().getClientOrder());
                    }
                    if (response.getData().getClientOrder() != null && response.getData().getGunInfo() != null) {
                        BaseService.setGunInfo(response.getData().getGunInfo());
                    }
                    if (response.getData().getOrderSettings() != null) {
                        BaseService.setOrderSettings(response.getData().getOrderSettings());
                    }
                    updateUI();
                    EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_LoginSuc));
                }
            }
        });
    }

    private void getRechargeRule() {
        allHttpRequests.listEpRechargeSettings(new OnOverListener<ListEpRechargeSettingsResponse>() {
            @Override
            public void onOver(ListEpRechargeSettingsResponse response) {
                // A null or empty row list leaves moneysList empty and no option selected, so the
                // pay button stays inert.
                if (response.getRows() != null && response.getRows().size() > 0) {

                    for (RechargeSettings rechargeSettings : response.getRows()) {
                        // Rows without a pay amount are skipped and never appear in the grid.
                        if (rechargeSettings.getPayAmount() != null) {
                            CellBean cellBean = new CellBean();
                            cellBean.setId(rechargeSettings.getId());
                            cellBean.setGiveMoney(rechargeSettings.getGiveValue());
                            cellBean.setMoney(rechargeSettings.getPayAmount());
                            cellBean.setContent(rechargeSettings.getContent());
                            moneysList.add(cellBean);
                        }
                    }
                    // Sorts by CellBean's natural order before preselecting, so index 0 is the
                    // first option in that order.
                    Collections.sort(moneysList);

                    // Preselects the first option the same way a grid tap would, so the user can
                    // pay without tapping.
                    CellBean curCellBean = moneysList.get(0);
                    curCellBean.setSelect(true);
                    showSelectMoney_tv.setText(curCellBean.getMoneyTitle());
                    mymoney_giveMoney_tv.setText(curCellBean.getGiveMoneyTitle());
                    curPayMoeny = curCellBean.getMoney();
                    curGiveMoney = curCellBean.getGiveMoney();
                    curRechargeSettingsID = curCellBean.getId();
                    mymoney_des.setText(curCellBean.getContent());

                    selectMoenyAdapter = new SelectMoenyAdapter(MyMoneyActivity.this, moneysList);
                    gridView.setAdapter(selectMoenyAdapter);

                    // The label changes only when the server sends exactly one row and that row
                    // has recharge type 1.
                    if (response.getRows().size() == 1) {
                        RechargeSettings rechargeSettings = response.getRows().get(0);
                        if (rechargeSettings.getRechargeType() != null && rechargeSettings.getRechargeType() == 1) {
                            mymoney_pay.setText("立即首充");
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs only for SucEvent_CallPaySuc and queries the server with curTradeNo. In the callback
     * the response is not inspected. The balance texts show the cached balances plus the selected
     * amounts: a cached balance of 50.0 and a selected amount of 100.0 show the doubleTrans form
     * of 150.0 followed by 元. The cached client info itself is not changed here.
     */
    private void checkPayResult(long eventID) {
        if (eventID == SucEvent.SucEvent_CallPaySuc) {
            allHttpRequests.isPaySuc(curTradeNo, new OnOverListener<BaseResponse>() {
                @Override
                public void onOver(BaseResponse response) {
                    myMoney_tv.setText(StringUtil.doubleTrans(BaseService.getClientInfo().getBalance() + curPayMoeny) + "元");
                    myMoneyGive_tv.setText(StringUtil.doubleTrans(BaseService.getClientInfo().getBalanceGive() + curGiveMoney) + "元");
                    // Tells other subscribers that the payment went through; this activity ignores
                    // the id.
                    EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_ServerBackPaySuc));
                    UIUtil.showToast(getApplicationContext(), "支付成功");
                }
            });
        }
    }
}
