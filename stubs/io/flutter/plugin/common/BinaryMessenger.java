/*
 * Stand-in for the Flutter embedding's BinaryMessenger: no Dart VM runs here, so messages are
 * plain method calls. The host's side (the Dart side's part) reaches a channel's handler, and
 * calls from native code towards Dart are kept for the host to read.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Unlike Flutter's BinaryMessenger, which sends encoded byte messages, this stub carries
     * method calls directly.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, String method, Object arguments);
}
