/*
 * Stand-in for the Flutter embedding's MethodCall: a method name and its arguments (a map of named
 * arguments, or a bare value).
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** A named argument, or null when the arguments hold no such name. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // A bare value that is not a map gives null here, while Flutter's MethodCall throws
        // ClassCastException.
        return null;
    }
}
