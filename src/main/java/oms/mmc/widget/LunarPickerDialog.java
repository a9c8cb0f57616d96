/*
 * Shows a LunarDateTimeView in a full-width popup that closes itself once a date is set. The
 * caller's callback is wrapped: the view's date-set event is passed on unchanged, and the popup
 * dismisses only after the callback returns.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A date picker in a popup: a {@link LunarDateTimeView} that hands the chosen date to the callback
 * and then closes.
 */
public class LunarPickerDialog extends PopupWindow {

    /**
     * Public so callers can set up the picker before showing the popup; it is the popup's whole
     * content.
     */
    public final LunarDateTimeView dateTimeView;

    public LunarPickerDialog(Context context, final LunarDateTimeView.BasicDateSetCallback callback) {
        super(context);
        dateTimeView = new LunarDateTimeView(context);
        dateTimeView.setOnDateSetListener(new LunarDateTimeView.BasicDateSetCallback() {
            @Override
            public void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour, String text) {
                callback.onDateSet(view, type, year, month, day, hour, text);
                dismiss();
            }
        });
        setContentView(dateTimeView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background, together with focusable and outside-touchable, lets the back key and taps
        // outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
