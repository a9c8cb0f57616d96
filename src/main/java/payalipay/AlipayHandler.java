/*
 * Runs an Alipay payment for an order string and hands the result status and memo to a listener on
 * the main thread.
 */
package payalipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/** Pays through the Alipay SDK: the cashier runs off the main thread, the outcome comes back on it. */
public class AlipayHandler {

    public interface ResultListener {
        /** resultStatus "9000" is paid, "6001" cancelled, others failed. */
        void onResult(String resultStatus, String memo);
    }

    private final Activity activity;

    public AlipayHandler(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo, final ResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // payV2 blocks until the cashier closes, so every pay call gets its own thread; the
        // listener is posted back to the main looper so it may touch views.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // A key missing from the result map arrives as null.
            main.post(() -> listener.onResult(result.get("resultStatus"), result.get("memo")));
        }).start();
    }
}
