/*
 * Base DialogFragment for login dialogs. onStart gives the window a transparent background and
 * sizes it from the screen width, and onViewCreated makes the dialog impossible to dismiss by
 * touching outside, by cancel or by the back key. getDialogWindow returns null when no dialog
 * exists, and both hooks then change nothing.
 */
package com.velviria.talvavan.login.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class BaseLoginDialogFragment extends DialogFragment {
    /**
     * Width comes from the default display's metrics, so it follows the current orientation.
     */
    public static int getScreenWidth(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 调用此方法获得弹窗的Window对象，对其进行的操作会直接表现在弹窗ui中，比如设置背景，宽高等等
     */
    public Window getDialogWindow() {
        // getDialog() is null before the dialog is created or when the fragment is not shown as a
        // dialog.
        if (getDialog() != null) {
            return getDialog().getWindow();
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialogWindow();
        if (dialogWindow != null) {
            // Replaces the window's default background so only the content layout's own background
            // shows.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The int width is multiplied by 4 before dividing by 4/5's float 5f: a 1080 px screen
            // gives 4320 / 5 = 864, and the height is 864 × 1.3 = 1123.2, truncated to 1123.
            int dialogWidth = (int) (getScreenWidth(getContext()) * 4 / 5f);
            int dialogHeight = (int) (dialogWidth * 1.3f);
            dialogWindow.setLayout(dialogWidth, dialogHeight);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            // Blocks cancellation, and the key listener below also consumes the back key before
            // the dialog sees it.
            dialog.setCancelable(false);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //屏蔽回退键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true marks the back key as handled; every other key passes
                        // through.
                        return true;
                    } else {
                        return false;//不拦截
                    }
                }
            });
        }
    }
}
