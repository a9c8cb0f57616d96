/*
 * getInstance returns one shared holder. Nothing shown sets its handler, so getJsCallHandler
 * returns null and callers must allow for that.
 */
package jsbridge;

import oms.mmc.web.JsCallHandler;

/** Holds the JS call handler an app shares between its web pages; none by default. */
public final class JsBridgeProvider {

    private static final JsBridgeProvider INSTANCE = new JsBridgeProvider();

    private JsCallHandler jsCallHandler;

    private JsBridgeProvider() {
    }

    public static JsBridgeProvider getInstance() {
        return INSTANCE;
    }

    public JsCallHandler getJsCallHandler() {
        return jsCallHandler;
    }
}
