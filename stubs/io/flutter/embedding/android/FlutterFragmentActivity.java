/*
 * Stand-in for the Flutter embedding's FlutterFragmentActivity (io.flutter:flutter_embedding): the
 * Flutter engine and the Dart UI are the host's part and don't run here. The activity makes a
 * FlutterEngine, hands it to configureFlutterEngine, and shows a plain frame where the Dart UI
 * would draw.
 */
package io.flutter.embedding.android;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        FrameLayout flutterView = new FrameLayout(this);
        TextView placeholder = new TextView(this);
        placeholder.setText("Flutter UI");
        flutterView.addView(placeholder);
        setContentView(flutterView);
    }

    /**
     * Empty in this stub; Flutter's default registers the app's generated plugins on the engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
