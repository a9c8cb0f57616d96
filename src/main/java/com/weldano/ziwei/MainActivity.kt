/*
 * Hosts the Flutter engine. Once the engine is configured, it connects the method-channel plugin
 * to the engine's binary messenger and registers a factory for the YangShengShiChengPlatformView
 * view type.
 */
package com.weldano.ziwei

import android.content.Context
import com.weldano.ziwei.flutter.channel.MethodChannelPlugin
import com.weldano.ziwei.flutter.platformView.YangShengShiChengPlatformView
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.platform.PlatformViewFactory

/** The launcher: the Flutter host, whose UI is the Dart side's. */
class MainActivity : FlutterFragmentActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // No reference to the plugin is kept here.
        MethodChannelPlugin(flutterEngine.dartExecutor.binaryMessenger, this)
        // This string must match the viewType the Dart side requests. viewId and args are ignored,
        // so each embedded view is a new instance.
        flutterEngine.platformViewsController.registry.registerViewFactory("YangShengShiChengPlatformView",
            object : PlatformViewFactory(null) {
                override fun create(context: Context, viewId: Int, args: Any?) = YangShengShiChengPlatformView(context)
            })
    }
}
