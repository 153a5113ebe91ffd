/*
 * Receives the WeChat open SDK's result for a payment request and turns it into feedback in the
 * app. Success is posted as a SucEvent on the default EventBus, while cancellation and other
 * errors become toasts. The SDK object is created in onCreate and reused in onNewIntent. Both pass
 * their intent to handleIntent, which calls back onReq or onResp on this activity.
 */
package com.mellevia.dly.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mellevia.dly.Event.SucEvent;
import com.mellevia.dly.Http.Constant;
import com.mellevia.dly.Utils.UIUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.APP_WXAPPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent that was just delivered to the
        // reused activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are acted on; errCode 0 is success and -2 is cancel.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                EventBus.getDefault().post(new SucEvent(SucEvent.SucEvent_CallPaySuc));
            } else if (resp.errCode == -2) {
                UIUtil.showToast(this, "支付已取消");
            } else {
                UIUtil.showToast(this, "支付失败");
            }
        }
        // The activity finishes after any response, including ones that are not payment results.
        finish();
    }
}
