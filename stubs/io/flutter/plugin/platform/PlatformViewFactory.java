/*
 * Stand-in for the Flutter embedding's PlatformViewFactory: makes the native view of a view type
 * when the Dart UI embeds one.
 */
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {

    public abstract PlatformView create(Context context, int viewId, Object args);
}
