// Stand-in for the Alipay SDK (closed source, not rebuilt): com.alipay.sdk.app.PayTask. Nothing is paid:
// payV2 always answers as if the user cancelled (resultStatus 6001), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
