// Stand-in for the Alipay SDK's PayTask: a billing service is not rebuilt, so every payment answers "cancelled" (6001) unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** 支付结果码：默认6001（用户取消）；只有测试代码可将其设为"9000"（支付成功） */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** 发起支付，返回 resultStatus */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        return result;
    }
}
