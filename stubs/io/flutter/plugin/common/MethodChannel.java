/*
 * Stand-in for the Flutter embedding's MethodChannel: a named channel on a BinaryMessenger.
 */
package io.flutter.plugin.common;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** A call towards Dart. */
    public void invokeMethod(String method, Object arguments) {
        // Arguments go unencoded and no reply comes back here, while Flutter encodes them with the
        // channel's codec.
        messenger.invokeMethod(name, method, arguments);
    }
}
