/*
 * Builds the list of pay ways shown to the user. loadFromConfig turns a comma-separated type
 * string into entries named from a string array, and filterAvailable then keeps those whose
 * handler exists. Both steps keep the order of the config.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;
import payalipay.AlipayHandler;
import payunion.UnionPayHandler;
import paywechat.WechatPayHandler;

/** One pay way offered on the pay screen. */
public class MMCPayOnLineParams {

    /** "1" Alipay, "2" WeChat, "3" UnionPay, "4" Google Play. */
    public String type;
    public String name;

    public MMCPayOnLineParams(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /** The ways the config names ("2,1": WeChat, then Alipay), all four when it names none. */
    public static List<MMCPayOnLineParams> loadFromConfig(Activity activity, String payWayConfig) {
        String[] names = activity.getResources().getStringArray(R.array.com_velviria_pay_way_names);
        // An empty or null config stands for every type, 1 to 4.
        String config = TextUtils.isEmpty(payWayConfig) ? "1,2,3,4" : payWayConfig;
        List<MMCPayOnLineParams> list = new ArrayList<>();
        for (String type : config.split(",")) {
            // Entries are trimmed and must be integers, or parseInt throws. A type with no name in
            // the array, such as 0, or 5 with four names, is skipped, while a repeated type is
            // added again.
            int index = Integer.parseInt(type.trim()) - 1;
            if (index >= 0 && index < names.length) {
                list.add(new MMCPayOnLineParams(String.valueOf(index + 1), names[index]));
            }
        }
        return list;
    }

    /** Drops the ways whose SDK is missing; Google Play needs none. */
    public static List<MMCPayOnLineParams> filterAvailable(List<MMCPayOnLineParams> list, AlipayHandler alipay,
                                                          WechatPayHandler wechat, UnionPayHandler unionPay) {
        List<MMCPayOnLineParams> available = new ArrayList<>();
        for (MMCPayOnLineParams p : list) {
            if (("1".equals(p.type) && alipay != null) || ("2".equals(p.type) && wechat != null)
                    || ("3".equals(p.type) && unionPay != null) || "4".equals(p.type)) {
                available.add(p);
            }
        }
        return available;
    }
}
