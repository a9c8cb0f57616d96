package com.weldano.ziwei

import io.flutter.embedding.android.FlutterActivity

/** The launcher: the Flutter host, whose UI is the Dart side's. */
class MainActivity : FlutterActivity()
