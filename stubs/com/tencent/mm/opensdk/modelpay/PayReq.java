/* Stand-in for the WeChat open SDK (see IWXAPI.java): a pay request, as the pay server signed it. */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
