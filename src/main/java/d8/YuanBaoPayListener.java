/*
 * Success and failure carry the order model, and a cancel carries nothing.
 */
package d8;

import com.talvavan.pay.model.PayOrderModel;

/** Hears how a yuanbao top-up ended. */
public interface YuanBaoPayListener {
    void onPaySuccess(PayOrderModel data);

    void onPayCancel();

    void onPayFailed(PayOrderModel data);
}
