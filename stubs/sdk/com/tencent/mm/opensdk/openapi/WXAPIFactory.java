// Stand-in for the WeChat open SDK's WXAPIFactory: its IWXAPI plays WeChat by answering a payment at once, through the app's <package>.wxapi.WXPayEntryActivity, with errCode -2 (cancelled) unless a test sets errCode.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    /** 支付结果码：默认-2（用户取消）；只有测试代码可将其设为0（支付成功） */
    public static int errCode = -2;

    private static final String EXTRA_ERR_CODE = "_wxapi_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** 应用只发支付请求：把结果交给应用的 WXPayEntryActivity */
            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
