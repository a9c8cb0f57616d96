/*
 * Builds a dialog with the given theme and inflates the guide layout in its constructor.
 */
package com.talvavan.mingdeng.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talvavan.mingdeng.R;

/** How the lamp hall works; with showClose it has its own close button. */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context, int themeResId, boolean showClose) {
        super(context, themeResId);
        setContentView(R.layout.qfmd_guide_dialog);
        View close = findViewById(R.id.qfmdGuideClose);
        // Without showClose the button is gone, so the dialog closes only in other ways, such as
        // the back key.
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dismiss());
    }
}
