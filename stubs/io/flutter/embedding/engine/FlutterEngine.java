/*
 * Stand-in for the Flutter embedding's FlutterEngine: no Dart VM runs here; the engine holds the
 * messenger the plugins register on, and the registry of its platform views' factories.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        // Each call makes a new controller over the same registry; Flutter's engine returns one
        // controller it keeps.
        return () -> platformViewRegistry;
    }

    /** The engine's platform views: their registry. */
    public interface PlatformViewsController {
        PlatformViewRegistry getRegistry();
    }
}
