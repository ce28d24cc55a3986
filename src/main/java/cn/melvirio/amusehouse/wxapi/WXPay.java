package cn.melvirio.amusehouse.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// 微信支付
public class WXPay {

    private Activity activity;
    private OnWxPayResultListener listener;
    // 等待微信返回支付结果的一方，WXPayEntryActivity 把结果交给它
    static OnWxPayResultListener waiting;

    public WXPay(Activity activity) {
        this.activity = activity;
    }

    public void setOnWxPayResultListener(OnWxPayResultListener listener) {
        this.listener = listener;
    }

    // 调起微信支付，结果由 WXPayEntryActivity 返回
    public void genPayReq(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        // The Open SDK app-pay request expects this fixed package value.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appid);
        // Set before sending, because WXPayEntryActivity reads this single static slot when WeChat
        // returns. A later genPayReq replaces the listener of an earlier one.
        waiting = listener;
        // Short-circuit: registerApp and sendReq run only if WeChat is installed. A false from any
        // step reports initWxOrderFailed, not a pay result.
        boolean sent = api.isWXAppInstalled() && api.registerApp(appid) && api.sendReq(req);
        if (listener != null) {
            if (sent) {
                listener.initWxOrderSuccess();
            } else {
                listener.initWxOrderFailed();
            }
        }
    }

    public interface OnWxPayResultListener {
        void initWxOrderSuccess();

        void initWxOrderFailed();

        void payWxSuccess();

        void payWxFailed();

        void payWxCancel();
    }
}
