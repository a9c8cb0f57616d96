/*
 * Shows a fixed explanation page titled with md_shuoming, hides the title bar's right button and
 * closes when the left title button is tapped.
 */
package com.talvavan.mingdeng.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavan.mingdeng.R;

public class IntroduceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.qfmdTitleNameView)).setText(R.string.md_shuoming);
        findViewById(R.id.qfmdTitleRightView).setVisibility(View.GONE);
    }
}
