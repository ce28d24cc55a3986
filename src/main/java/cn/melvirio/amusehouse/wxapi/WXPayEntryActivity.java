package cn.melvirio.amusehouse.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// 微信支付结果：微信回到 <包名>.wxapi.WXPayEntryActivity，交给等待中的 WXPay
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page has no UI. The SDK dispatches the intent to onReq or onResp on this handler,
        // and then the page closes.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXPay.OnWxPayResultListener listener = WXPay.waiting;
        // Only pay responses are handled, and only while a WXPay is waiting.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && listener != null) {
            // Cleared before notifying, so a second delivery of a result finds no listener and is
            // ignored.
            WXPay.waiting = null;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.payWxSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.payWxCancel();
            } else {
                listener.payWxFailed();
            }
        }
    }
}
