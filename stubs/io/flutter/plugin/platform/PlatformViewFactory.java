/*
 * Stand-in for the Flutter embedding's PlatformViewFactory: makes the native view of a view type
 * when the Dart UI embeds one.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    /** The embedding decodes creation args with this codec; here they come as objects. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
