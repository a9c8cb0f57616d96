/*
 * Stand-in for the Flutter embedding's DartExecutor: no Dart code runs here. It is the engine's
 * messenger: channels register their handlers on it, the host (the Dart side's part) calls them,
 * and the calls native code makes towards Dart wait here for the host to read.
 */
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<String> toDart = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void invokeMethod(String channel, String method, Object arguments) {
        // In Flutter, a channel's invokeMethod encodes the call and sends it to Dart; here it is
        // only queued as text, the channel, a dot, the method, a space and the arguments'
        // toString.
        toDart.add(channel + "." + method + " " + arguments);
    }

    /** The host's call on a channel: false when nothing handles that channel. */
    public boolean call(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }

    /** The calls towards Dart since the last read. */
    public synchronized List<String> takeCallsToDart() {
        List<String> calls = new ArrayList<>(toDart);
        toDart.clear();
        return calls;
    }
}
