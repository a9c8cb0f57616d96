/*
 * Collects a wish for one lamp entry: a name, a birthday picked from a lunar date dialog, and the
 * wish text. The "listId" extra names the entry. The OK button checks the three fields in order,
 * and postWishRequest sends them with LampApi.postWish. On a status "1" response whose content
 * parses to a MyLampModel with a lamp id, the screen broadcasts "qifumingdeng_update", returns the
 * model as RESULT_OK data and closes.
 */
package com.talvavan.mingdeng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.google.gson.Gson;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.util.LampApi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.talvavan.pay.LoadingDialog;

import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.LunarPickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

import yg.AppInitializer;

public class WishActivity extends AppCompatActivity {

    public EditText nameEdit, birthdayEdit, contentEdit;
    public LunarPickerDialog lunarPicker;
    /**
     * Sent as "wish_islunar"; holds "0" until the picker stores its type value as a string.
     */
    public String isLunar = "0";
    /**
     * Epoch seconds as a string, set only by the date picker. Since OK requires it to be
     * non-empty, typing in the birthday field cannot supply it.
     */
    public String birthday = "";
    public String listId = "";
    /**
     * Forwarded as the "needDaoLiang" broadcast extra after a successful post.
     */
    public boolean needDaoLiang = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_wish_content);
        listId = getIntent().getStringExtra("listId");
        needDaoLiang = getIntent().getBooleanExtra("needDaoLiang", false);

        if (TextUtils.isEmpty(listId)) {
            Toast.makeText(this, "listid为空", Toast.LENGTH_SHORT)
                 .show();
            finish();
        }

        initViews();
    }

    private void initViews() {
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.qfmdTitleNameView)).setText(R.string.md_fill_info);
        findViewById(R.id.qfmdTitleRightView).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.qfmdMainTopBg)).setBackgroundResource(R.drawable.qifu_main_top_bg2);

        nameEdit = (EditText) findViewById(R.id.qfmdWishName);
        birthdayEdit = (EditText) findViewById(R.id.qfmdWishBirthday);
        contentEdit = (EditText) findViewById(R.id.qfmdWishContent);
        // Touching the birthday field sets TYPE_NULL and hides the keyboard, so the date comes
        // only from the picker. Returning false lets the EditText still handle the touch.
        birthdayEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                birthdayEdit.clearFocus();
                birthdayEdit.setInputType(InputType.TYPE_NULL);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), 0);
                }
                showDatePicker();
                return false;
            }
        });

        findViewById(R.id.qfmdWishOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInitializer.onEvent(getApplicationContext(), "明灯_灯_点灯：v1024_qfmd_qingdengge_diandeng_diandeng_OK");
                // Checks run in order (name, birthday, content), so only the first missing field
                // is reported.
                if (TextUtils.isEmpty(nameEdit.getText()
                                              .toString())) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_name, Toast.LENGTH_SHORT)
                         .show();
                } else if (TextUtils.isEmpty(birthday)) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_birthday, Toast.LENGTH_SHORT)
                         .show();
                } else if (TextUtils.isEmpty(contentEdit.getText()
                                                        .toString())) {
                    Toast.makeText(WishActivity.this, R.string.md_shuru_xinyuan, Toast.LENGTH_SHORT)
                         .show();
                } else {
                    postWishRequest();
                }
            }
        });
    }

    private void postWishRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("wish_birthday", birthday);
        params.put("wish_islunar", isLunar);
        // The typed name is sent as "wish_bless", while "wish_name" is always sent empty.
        params.put("wish_bless", nameEdit.getText()
                                         .toString());
        params.put("wish_content", contentEdit.getText()
                                              .toString());
        params.put("wish_name", "");
        LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        LampApi.postWish(this, listId, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    String status = object.getString("status");
                    // Any other status, or a model without a lamp id, leaves the screen open with
                    // no message. A JSON error is only printed.
                    if ("1".equals(status)) {
                        String content = object.getString("content");
                        MyLampModel model = new Gson().fromJson(content, MyLampModel.class);
                        if (model == null || model.getLamp_id() == null) {
                            return;
                        }
                        Intent sendBroadcast = new Intent();
                        sendBroadcast.setAction("qifumingdeng_update");
                        if (needDaoLiang) {
                            sendBroadcast.putExtra("needDaoLiang", true);
                        }
                        sendBroadcast(sendBroadcast);
                        Intent data = new Intent();
                        data.putExtra("data", model);
                        setResult(RESULT_OK, data);

                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, so the loading dialog is always dismissed.
                loading.dismiss();
            }
        });
    }

    private void showDatePicker() {
        // The picker is built once on first use and reused on later touches.
        if (lunarPicker == null) {
            lunarPicker = new LunarPickerDialog(this, new LunarDateTimeView.BasicDateSetCallback() {
                @Override
                public void onDateSet(LunarDateTimeView view, int type, int year, int month, int day, int hour, String result) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months count from 0, so picker month 3 becomes index 2 (March).
                    // Minutes and seconds are zeroed, and the leftover milliseconds are dropped by
                    // the division below.
                    calendar.set(year, month - 1, day, hour, 0, 0);
                    birthdayEdit.setText(result);
                    WishActivity.this.isLunar = String.valueOf(type);
                    WishActivity.this.birthday = String.valueOf(calendar.getTimeInMillis() / 1000);
                    birthdayEdit.clearFocus();
                }
            });
        }
        final View decorView = getWindow().getDecorView();
        lunarPicker.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

}
