/*
 * Stand-in for the Flutter embedding's PlatformViewRegistry: the factories of the view types the
 * Dart UI may embed; the host (the Dart side's part) makes a view of a type through it.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private int nextId;

    /** False when the type has a factory already. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** The host's part: a new view of that type, or null when no factory makes it. */
    public PlatformView create(Context context, String viewTypeId, Object args) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        // View ids count up from zero in this stub, while in Flutter the Dart side assigns them.
        return factory == null ? null : factory.create(context, nextId++, args);
    }
}
