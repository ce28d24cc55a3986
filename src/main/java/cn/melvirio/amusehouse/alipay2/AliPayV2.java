/*
 * Runs an Alipay payment on a background thread and reports success or failure on the main thread
 * through an optional listener. Call setOnAliPayV2ResultListener before payV2, because the result
 * is dropped when no listener is set.
 */
package cn.melvirio.amusehouse.alipay2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

// 支付宝支付
public class AliPayV2 {

    private Activity activity;
    private OnAliPayV2ResultListener listener;
    /**
     * Bound to the main looper, so the callbacks run on the UI thread whatever thread payV2 was
     * called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AliPayV2(Activity activity) {
        this.activity = activity;
    }

    public void setOnAliPayV2ResultListener(OnAliPayV2ResultListener listener) {
        this.listener = listener;
    }

    // 支付必须在子线程中调用，结果回到主线程
    public void payV2(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the payment screen returns, which is why it runs on
                // its own thread.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result arrives, so a listener set or
                        // cleared while the payment is in progress still takes effect.
                        if (listener != null) {
                            // Only a resultStatus of "9000" counts as success. Any other value, or
                            // a missing one, is reported as failure.
                            if ("9000".equals(result.get("resultStatus"))) {
                                listener.aliPayV2Success();
                            } else {
                                listener.aliPayV2Failed();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnAliPayV2ResultListener {
        void aliPayV2Success();

        void aliPayV2Failed();
    }
}
