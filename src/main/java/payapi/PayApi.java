/*
 * Builds the pay server's endpoint urls from one base: a system property when it is set, otherwise
 * HOST. Every getter reads the base again, so setting the property changes all later urls.
 */
package payapi;

/** The MMC pay server's addresses. */
public final class PayApi {

    public static final String HOST = "https://pay.example";

    private PayApi() {
    }

    private static String base() {
        return System.getProperty("standin.url", HOST);
    }

    /** Anything but the production host counts as a test server. */
    public static boolean isTestServer() {
        // True only when the property holds something other than HOST.
        return !HOST.equals(base());
    }

    public static String getAppKey() {
        return "mmc_pay_appkey";
    }

    public static String getOrderInfoUrl() {
        return base() + "/mmcpay/orderinfo";
    }

    public static String getOnlineOrderInfoUrl() {
        return base() + "/mmcpay/online/orderinfo";
    }

    public static String getCreateOrderUrl() {
        return base() + "/mmcpay/order";
    }

    public static String getCheckOrderUrl(int orderCheckType) {
        // The check type goes into the query as a plain number, e.g. type 2 ends the url in
        // "/mmcpay/check?type=2".
        return base() + "/mmcpay/check?type=" + orderCheckType;
    }

    public static String getPrizeListUrl() {
        return base() + "/mmcpay/prizes";
    }

    public static String getConsumePrizeUrl() {
        return base() + "/mmcpay/prize/consume";
    }
}
