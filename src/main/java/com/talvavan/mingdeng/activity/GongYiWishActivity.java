/*
 * Collects a wisher name, a birthday and a wish text for the charity lamp list given by the
 * "listId" extra, and posts them with LampApi.submitGongYiWish. A reply with status "1" and a lamp
 * id triggers a "qifumingdeng_update" broadcast, flagged with needDaoLiang when that was
 * requested, and a success dialog. On load, loadDonateTimes fetches the donation count and the
 * "amount" that the dialog shows as one tile per character. The birthday comes only from a lunar
 * date picker, which fills birthdayTimestamp (in seconds) and wishIsLunar. Submitting is refused
 * until the name, the timestamp and the content are all non-empty; closing the success dialog
 * returns the lamp model as the result and finishes.
 */
package com.talvavan.mingdeng.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.google.gson.Gson;
import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.util.LampApi;
import com.velviria.core.share.MMCShareSDKUtil;
import com.velviria.core.share.model.MMCShareParams;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import k6.CommonDialog;
import com.talvavan.pay.LoadingDialog;

import oms.mmc.util.SafeClickListener;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.LunarPickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

import imageloader.ImageLoader;

import y8.LoginHelper;

import yg.AppInitializer;
import yg.ConfigManager;

/**
 * 慈善祈愿页面
 */
public class GongYiWishActivity extends AppCompatActivity {

    public EditText wishNameEdit; // 许愿人姓名
    public EditText birthdayEdit; // 生日
    public EditText contentEdit; // 心愿内容

    public LunarPickerDialog lunarPicker; // 生日日期选择弹窗
    /**
     * Sent as "0" unless the picker replaces it with its yearLayers value as a string.
     */
    public String wishIsLunar = "0"; // 生日是否是阴历
    /**
     * Stays empty until a date is picked; submit validation checks this field, not the birthday
     * text box.
     */
    public String birthdayTimestamp = ""; // 生日的时间戳
    public String listId = ""; // listId

    public boolean needDaoLiang; // 是否要导灯
    /**
     * Shown in the success dialog; keeps "99" if the count request has not answered or lacks
     * "amount".
     */
    public String amount = "99"; // 折算灯数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_wishgongyi_content);

        listId = getIntent().getStringExtra("listId");
        needDaoLiang = getIntent().getBooleanExtra("needDaoLiang",false);
        // Every submit needs a listId, so the activity finishes when the extra is missing or
        // empty.
        if (TextUtils.isEmpty(listId)) {
            Toast.makeText(GongYiWishActivity.this,"listid为空",Toast.LENGTH_SHORT).show();
            finish();
        }
        initViews();
        loadDonateTimes();
    }


    /**
     * 初始化viewgroup
     */
    private void initViews() {
        wishNameEdit = findViewById(R.id.qfmdWishName);
        birthdayEdit = findViewById(R.id.qfmdWishBirthday);
        contentEdit  = findViewById(R.id.qfmdWishContent);

        final ViewFlipper flipper = findViewById(R.id.flipper);

        // Fills the flipper with ten rows, each "**" followed by one random character from
        // randomGb2312Char.
        for (int i = 0; i < 10; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.qfmd_item_gongyi_title, null, false);
            TextView textView = view.findViewById(R.id.tv_content);
            textView.setText(("**" + randomGb2312Char()) + " 用爱心点亮福报灯");
            flipper.addView(view);
        }
        findViewById(R.id.tv_detail).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
               // The detail link comes from remote config, with a built-in default, and is opened
               // through the AppContext callback.
               String url = ConfigManager.getInstance().getString(GongYiWishActivity.this,"md_gongyi_url","https://ssl.gongyi.qq.com/m/weixin/detail.htm?et=dtlfx&pid=214473&from=groupmessage");
               AppContext.getInstance().getCallback().openUrl(GongYiWishActivity.this, url);
            }
        });
        //------------- 生日日历选择 ---------------
        birthdayEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                birthdayEdit.clearFocus();
                // TYPE_NULL plus hiding the keyboard means the field is filled only by the picker;
                // returning false lets normal touch handling continue.
                birthdayEdit.setInputType(InputType.TYPE_NULL);
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(birthdayEdit.getWindowToken(), 0);
                }
                showDatePicker();
                return false;
            }
        });

        //------------- 面板确定点击事件 ---------------
        findViewById(R.id.qfmdWishOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (name, then picked birthday, then content); the first
                // empty one shows its toast and stops.
                if (TextUtils.isEmpty(wishNameEdit.getText().toString())) {
                    Toast.makeText(GongYiWishActivity.this, R.string.md_shuru_name, Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(birthdayTimestamp)) {
                    Toast.makeText(GongYiWishActivity.this, R.string.md_shuru_birthday, Toast.LENGTH_SHORT).show();
                    return;
                }else if(TextUtils.isEmpty(contentEdit.getText().toString())){
                    Toast.makeText(GongYiWishActivity.this, R.string.md_shuru_xinyuan, Toast.LENGTH_SHORT).show();
                    return;
                }
                submitWish();
            }
        });
    }

    /**
     * 点亮公益灯
     * 后台接口返回了本灯对象以供使用
     */
    private void submitWish() {
        Map<String, String> params = new HashMap<>();
        params.put("wish_birthday", birthdayTimestamp);
        params.put("wish_islunar", wishIsLunar);
        // The typed name is sent as wish_bless, while wish_name is always sent empty.
        params.put("wish_bless", wishNameEdit.getText().toString());
        params.put("wish_content", contentEdit.getText().toString());
        params.put("wish_name", "");
        final LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        LampApi.submitGongYiWish(this, listId, params, new StringCallback() {
            @Override
            public void onFinish() {
                // onFinish dismisses the loading dialog whether the request succeeds or fails.
                loading.dismiss();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // Any other status, or a missing lamp_id, only dismisses the loading dialog:
                    // no broadcast and no success dialog.
                    if ("1".equals(object.getString("status"))) {
                        MyLampModel myLampModel = new Gson().fromJson(object.getString("content"), MyLampModel.class);
                        if (myLampModel != null && myLampModel.getLamp_id() != null) {
                            Intent intent = new Intent();
                            // MDMainActivity's UpdateBroadcastReceiver picks this up, switches to
                            // its lamp page and reloads it.
                            intent.setAction("qifumingdeng_update");
                            if (needDaoLiang) {
                                intent.putExtra("needDaoLiang", true);
                            }
                            GongYiWishActivity.this.sendBroadcast(intent);
                            showLampDialog(myLampModel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取捐赠次数
     */
    public final void loadDonateTimes() {
        LampApi.getGongYiTimes(this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> stringHttpResponse) {
                try {
                    JSONObject jsonObjectData = new JSONObject(stringHttpResponse.body());
                    // "number" is read first; if it is missing, getString throws before amount is
                    // assigned, so amount keeps its old value.
                    String number = jsonObjectData.getString("number");
                    amount  = jsonObjectData.getString("amount");
                    TextView tv_times = (TextView) findViewById(R.id.tv_times);
                    // Builds HTML with the count in large red type and passes it through
                    // Html.fromHtml.
                    String str = getString(R.string.qfmd_gongyi_juanzengcishu) + "<font color='#ff0000'><big>"+number+"</big></font>" + "次";
                    tv_times.setText(Html.fromHtml(str));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 生成福报灯随机文字
     */
    public final String randomGb2312Char() {
        // nextInt(71) yields 0..70, so area is 176..246; nextInt(94) yields 0..93, so position is
        // 161..254. Math.abs changes nothing because both values are already non-negative.
        int area = Math.abs((new Random()).nextInt(71)) + 176;

        int position = Math.abs((new Random()).nextInt(94)) + 161;

        // byteValue narrows to a signed byte but keeps the same bits, for example 176 becomes -80;
        // the two bytes are then decoded as one GB2312 character.
        byte bGb[] = {new Integer(area).byteValue(),
                new Integer(position).byteValue()};
        String strGb = null;
        try {
            strGb = new String(bGb, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns null only if the GB2312 charset is unavailable.
        return strGb;
    }

    /*
     * 获取视图截图
     * */
    public static Bitmap captureView(View targetView) {
        // Builds the view's drawing cache and returns that cached bitmap as the screenshot.
        targetView.buildDrawingCache();
        Bitmap bmp = targetView.getDrawingCache();
        return bmp;
    }
    /**
     * 展示祈愿成功点灯后的成功弹窗
     */
    public final void showLampDialog(final MyLampModel model) {
        final CommonDialog dialog = new CommonDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_dialog, null, false);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // The avatar is loaded only for a logged-in user with a non-empty avatar URL; otherwise
        // the layout's default image stays.
        if (LoginHelper.getInstance().isLogin() && !TextUtils.isEmpty(LoginHelper.getInstance().getUserInfo().getAvatar())) {
            ImageLoader.getInstance().loadImage(this, LoginHelper.getInstance().getUserInfo().getAvatar(), iv_head, 0);
        }
        view.findViewById(R.id.tv_share).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The close icon is hidden before the capture so it does not appear in the shared
                // image, then shown again afterwards.
                iv_close.setVisibility(View.GONE);
                MMCShareSDKUtil.initSDK(GongYiWishActivity.this);
                MMCShareParams shareParams = new MMCShareParams();
                Bitmap miyuBitmap = captureView(view);
                shareParams.bitmap = miyuBitmap;
                MMCShareSDKUtil.getInstance().showShareDialog(GongYiWishActivity.this, shareParams,null);
                iv_close.setVisibility(View.VISIBLE);
                AppInitializer.onEvent(GongYiWishActivity.this,"gongyideng_share1","支付后点击分享");
            }
        });
        iv_close.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 选择关闭弹窗 等同于关闭此界面
                dialog.dismiss();
                Intent intent = new Intent();
                // Closing the dialog returns the created lamp to the caller as RESULT_OK with a
                // "data" extra.
                intent.putExtra("data", model);
                GongYiWishActivity.this.setResult(RESULT_OK, intent);
                GongYiWishActivity.this.finish();
            }
        });
        LinearLayout ly_num = (LinearLayout) view.findViewById(R.id.ly_num);
        // 动态添加折算灯数量
        ly_num.removeAllViews();
        // Draws one tile per character of amount, so the default "99" gives two tiles, "9" and
        // "9".
        char[] chars = amount.toCharArray();
        for(int i = 0;i<chars.length;i++){
            View child = LayoutInflater.from(this).inflate(R.layout.qfmd_gongyi_num_item, null, false);
            TextView tv_num = (TextView) child.findViewById(R.id.tv_num);
            tv_num.setText(chars[i]+"");
            ly_num.addView(child);
        }
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 展示日期选择弹窗
     */
    public final void showDatePicker() {
        // The picker is created once and reused on later touches.
        if (lunarPicker == null) {
            lunarPicker = new LunarPickerDialog(this, new LunarDateTimeView.BasicDateSetCallback() {
                @Override
                public void onDateSet(LunarDateTimeView view, int yearLayers, int year, int month, int day, int hour, String dateResult) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are zero-based, so a picked month of 1 becomes index 0;
                    // minutes and seconds are set to zero.
                    calendar.set(year, month - 1, day, hour, 0, 0);
                    birthdayEdit.setText(dateResult);
                    wishIsLunar = String.valueOf(yearLayers);
                    // Leftover milliseconds from Calendar.getInstance are dropped by the division
                    // to whole seconds.
                    birthdayTimestamp = String.valueOf(calendar.getTimeInMillis() / 1000);
                    birthdayEdit.clearFocus();
                }
            });
        }
        View parentView = getWindow().getDecorView();
        lunarPicker.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }
}
