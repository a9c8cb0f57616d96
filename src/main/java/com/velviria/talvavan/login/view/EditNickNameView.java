/*
 * Linear layout that inflates a nickname EditText in every constructor. It adds helpers to read
 * the trimmed text, prefill it with the cursor at the end, and hide the soft keyboard.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;

public class EditNickNameView extends LinearLayout {

    public EditText nickNameEdit;

    public EditNickNameView(Context context) {
        super(context);
        initView();
    }

    public EditNickNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EditNickNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.talvavan_profile_edit_nick_name_layout, this);
        nickNameEdit = (EditText) findViewById(R.id.talvavan_profile_nick_name_et);
    }

    public String getName() {
        // Leading and trailing whitespace is removed, so input of only spaces returns "".
        return nickNameEdit.getText().toString().trim();
    }

    public void setName(String name) {
        // A null or empty name is ignored and the current text stays. Otherwise the text is
        // replaced and the cursor placed after its last character, for example at index 4 for
        // "Mila".
        if (!TextUtils.isEmpty(name)) {
            nickNameEdit.setText(name);
            nickNameEdit.setSelection(name.length());
        }
    }

    public void hideKeyboard() {
        hideSoftInput(getContext(), nickNameEdit);
    }

    /**
     * Static and varargs, so any caller can close the keyboard for several fields at once. If no
     * InputMethodManager is available it returns silently, and null fields are skipped.
     */
    public static void hideSoftInput(Context context, EditText... editTexts) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        for (View editText : editTexts) {
            if (editText != null) {
                // The keyboard is hidden through the field's window token, with flags 0.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }
}
