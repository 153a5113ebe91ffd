/*
 * Starts payments for one activity. pay_zfb runs the blocking Alipay call on a new thread and
 * posts the resultStatus to the listener on the main thread; pay_wx copies the server's order
 * fields into a WeChat PayReq and sends it, with the outcome delivered elsewhere.
 */
package com.mellevia.dly.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.mellevia.dly.Http.Constant;
import com.mellevia.dly.Http.Response.PayWXResponse;
import com.mellevia.dly.Interface.OnOverListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付宝、微信支付
 */
public class PayUtil {

    private Activity activity;
    private OnOverListener<String> zfbPayOverListener;

    public PayUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 支付宝支付结果回调，参数为 resultStatus（9000 成功，8000 确认中）
     */
    public void setZfbPayOverListener(OnOverListener<String> zfbPayOverListener) {
        this.zfbPayOverListener = zfbPayOverListener;
    }

    /**
     * 支付宝支付，支付调用不能在主线程
     */
    public void pay_zfb(final String payInfo) {
        // Created before the worker starts and bound to the main looper, so the listener runs on
        // the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes in Alipay; true lets the SDK show its
                // loading view.
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                final String resultStatus = result.get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // setZfbPayOverListener must be called first, as a null listener throws
                        // here on the main thread.
                        zfbPayOverListener.onOver(resultStatus);
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付，结果在 WXPayEntryActivity 中返回
     */
    public void pay_wx(PayWXResponse response) {
        PayReq req = new PayReq();
        req.appId = response.getAppid();
        req.partnerId = response.getPartnerid();
        req.prepayId = response.getPrepayid();
        req.packageValue = response.getPackageValue();
        req.nonceStr = response.getNoncestr();
        req.timeStamp = response.getTimestamp();
        req.sign = response.getSign();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.APP_WXAPPID);
        api.registerApp(Constant.APP_WXAPPID);
        api.sendReq(req);
    }
}
