/*
 * Shows the signed-in user's profile and lets the user edit it, in a read-only detail mode or an
 * edit mode chosen by the "ext_data" argument. onViewCreated first draws any locally held
 * TalvavanUserInFo through onUserInfoLoaded and may then ask ProfilePresenter for a fresh copy,
 * which comes back through the same callback. Each edit (nickname dialog, date picker,
 * single-choice dialogs, avatar upload) changes the shared userInfo object and saves it through
 * the presenter. Exit paths and onDestroy send package-local login or logout broadcasts, depending
 * on the mode and on whether the profile differs from the snapshot taken at start.
 */
package com.velviria.talvavan.login.fragment;

import userinfo.ProfilePresenter;
import userinfo.ImageSelectHelper;
import userinfo.UserInfoUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import env.ServerEnvironment;

import com.lzy.okgo.callback.StringCallback;

import com.talvavan.pay.ToastUtils;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.UserInfoParser;
import com.velviria.talvavan.login.view.EditNickNameView;

import java.io.File;
import java.util.Calendar;

import com.lzy.okgo.model.Response;

import oms.mmc.util.Logger;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.LunarPickerDialog;

import org.json.JSONException;
import org.json.JSONObject;


import y8.LoginNavigator;
import y8.LoginHelper;

import imageloader.ImageLoader;

import yg.AppInitializer;

public class ProfileFragment extends BaseLoginFragment implements ProfilePresenter.UserInfoCallback, View.OnClickListener, LunarDateTimeView.BasicDateSetCallback, ImageSelectHelper.ImageSelectCallback {
    public String nickName; // 昵称
    public String phoneNumber; // 手机号码
    /**
     * Localized hour suffix, loaded in initViews and appended after the formatted birthday text.
     */
    public String hourUnit;
    public ImageSelectHelper activityResultHelper;
    /**
     * The live profile that every edit changes in place; it stays null until onUserInfoLoaded
     * receives a non-null value, and onClick ignores every tap while it is null.
     */
    public TalvavanUserInFo userInfo;
    /**
     * Cloned in onViewCreated, so equals against userInfo in onDestroy shows whether anything was
     * edited during this screen's life.
     */
    public TalvavanUserInFo initialUserInfo; // 存储最初的 UserInfo 对象
    public LoginNavigator loginManager;
    public ProfilePresenter presenter;
    /**
     * One LunarPickerDialog per view, with this fragment as its date callback, so the picked date
     * arrives in onDateSet.
     */
    public LunarPickerDialog popupWindow;
    /**
     * Read from the arguments in onViewCreated; it picks the title, the save-versus-logout button
     * text, the back-button behaviour and whether required fields are flagged in red.
     */
    public boolean isEditMode;
    
    /**
     * Handed unchanged to LoginNavigator.openCancellation when the logout row is tapped.
     */
    public CancellationConfirmAgreementFragment cancellationAgreementFragment;
    public CancellationConfirmFragment cancellationConfirmFragment;

    public LinearLayout iconLayout;

    public ImageView iconImage;

    public View nickNameLayout;

    public TextView nickTitleText;

    public TextView nickNameText;

    public View birthdayLayout;

    public TextView birthdayTitleText;

    public TextView birthdayText;

    public View sexLayout;

    public TextView sexTitleText;

    public TextView sexText;

    public View workLayout;

    public TextView workTitleText;

    public TextView workText;

    public View marryLayout;

    public TextView marryTitleText;

    public TextView marryText;

    public View phoneLayout;

    public TextView phoneTitleText;

    public TextView phoneText;

    public View passwordLayout;

    public TextView passwordTitleText;

    public TextView passwordText;

    public Button quitButton;

    // 在 onCreate 中对有用的 member 实例化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper needs the fragment's activity and reports picked images back through
        // onImageSelected.
        activityResultHelper = new ImageSelectHelper(getActivity());
        activityResultHelper.setImageSelectCallback(this);

        presenter = new ProfilePresenter();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    // 对用户操作的控件映射、事件处理
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 先获取 LoginNavigator
        loginManager = LoginHelper.getInstance().getNavigator();

        // getArguments() must be non-null here; a missing "ext_data" key reads as false, which
        // gives detail mode.
        isEditMode = getArguments().getBoolean("ext_data");
        initTitleBar(isEditMode);
        initViews(view);

        // 如果本地已有用户信息则先进行展示
        TalvavanUserInFo userInfo = LoginHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            try {
                // The snapshot is taken before any edit. If cloning throws, initialUserInfo stays
                // null and onDestroy skips its comparison.
                this.initialUserInfo = userInfo.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            onUserInfoLoaded(userInfo);
        }

        // Taken together, the two checks fetch from the server in every case except edit mode with
        // a profile already held locally.
        if (!isEditMode) {
            // 仅打开详情展示的时候才会重新去获取服务器的最新信息
            fetchUserInfo();
        }
        if (isEditMode && userInfo == null) {
            fetchUserInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 45678 is the request code that onClick passes to openBindPhone; the returned number is
        // stored and shown unmasked.
        if (requestCode == 45678 && resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("ext_data");
            if (!TextUtils.isEmpty(phone)) {
                userInfo.setPhone(phone);
                phoneText.setText(phone);
                phoneNumber = phone;

            }
        } else if (requestCode == 20000 && resultCode == Activity.RESULT_OK) {
            // 20000 is the request code passed to openCancellation, so a completed cancellation
            // closes the whole screen.
            getActivity().finish();
        } else {
            // Every other result, including the image picker, goes to ImageSelectHelper.
            activityResultHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化显示的控件
     *
     * @param view 控件父 View
     */
    public void initViews(View view) {
        hourUnit = getString(oms.mmc.R.string.oms_mmc_hour);

        view.findViewById(R.id.talvavan_profile_logout_btn).setOnClickListener(this);
        iconLayout = (LinearLayout) view.findViewById(R.id.talvavan_profile_icon_layout);
        iconLayout.setOnClickListener(this);
        iconImage = (ImageView) view.findViewById(R.id.talvavan_profile_icon_iv);

        nickNameLayout = view.findViewById(R.id.talvavan_profile_nick_name_layout);
        nickNameLayout.setOnClickListener(this);
        nickTitleText = (TextView) view.findViewById(R.id.talvavan_profile_nick_title_tv);
        nickTitleText.setText(R.string.talvavan_profile_avatar_text2);
        nickNameText = (TextView) view.findViewById(R.id.talvavan_profile_nick_name_tv);

        birthdayLayout = view.findViewById(R.id.talvavan_profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        // The birthday, sex, work, marriage, phone and password rows share one row layout, so
        // their title and content views are looked up inside each row rather than from the root
        // view.
        birthdayTitleText = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        birthdayTitleText.setText(R.string.talvavan_profile_avatar_text3);
        birthdayText = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        sexLayout = view.findViewById(R.id.talvavan_profile_sex_layout);
        sexLayout.setOnClickListener(this);
        sexTitleText = (TextView) sexLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        sexTitleText.setText(R.string.talvavan_profile_avatar_text4);
        sexText = (TextView) sexLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        workLayout = view.findViewById(R.id.talvavan_profile_work_layout);
        workLayout.setOnClickListener(this);
        workTitleText = (TextView) workLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        workTitleText.setText(R.string.talvavan_profile_avatar_text5);
        workText = (TextView) workLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        marryLayout = view.findViewById(R.id.talvavan_profile_marry_layout);
        marryLayout.setOnClickListener(this);
        marryTitleText = (TextView) marryLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        marryTitleText.setText(R.string.talvavan_profile_avatar_text6);
        marryText = (TextView) marryLayout.findViewById(R.id.talvavan_profile_right_content_tv);

        phoneLayout = view.findViewById(R.id.talvavan_profile_phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneTitleText = (TextView) phoneLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        phoneTitleText.setText(R.string.talvavan_profile_avatar_text7);
        phoneText = (TextView) phoneLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        phoneText.setText(R.string.talvavan_login_hint_phone_9);

        passwordLayout = view.findViewById(R.id.talvavan_profile_password_layout);
        passwordLayout.setOnClickListener(this);
        passwordTitleText = (TextView) passwordLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        passwordTitleText.setText(R.string.talvavan_profile_avatar_text8);
        passwordText = (TextView) passwordLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        passwordText.setText("");

        quitButton = (Button) view.findViewById(R.id.talvavan_profile_quit_btn);
        quitButton.setOnClickListener(this);

        // In edit mode the bottom button saves and exits through checkAndExit, and the
        // account-logout row is hidden.
        if (isEditMode) {
            quitButton.setText(R.string.talvavan_login_login_save);
            view.findViewById(R.id.talvavan_profile_logout_layout).setVisibility(View.GONE);
        } else {
            quitButton.setText(R.string.talvavan_login_login_quit_text);
        }
        // Created once and reused; the chosen date arrives in onDateSet.
        popupWindow = new LunarPickerDialog(getActivity(), this);
    }

    public void initTitleBar(boolean isEditMode) {
        if (isEditMode) {
            getTitleBar().setTitle(R.string.talvavan_login_login_write_profile);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_login_user_profile);
        }
        // The back button follows the same exit rules as the bottom button: edit mode goes through
        // checkAndExit, and detail mode simply closes.
        getTitleBar().getLeftBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProfileFragment.this.isEditMode) {
                    checkAndExit();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Returns true on every path, so callers can treat the back event as handled. If
     * UserInfoUtils.shouldShowChangeInfoTip says the profile still needs changes, the user gets a
     * toast and the screen stays open.
     */
    public boolean checkAndExit() {
        if (userInfo == null) {
            getActivity().finish();
            return true;
        }
        if (UserInfoUtils.shouldShowChangeInfoTip(userInfo)) {
            ToastUtils.show(getActivity(), R.string.talvavan_login_change_info_tip);
            return true;
        }
        // An edit-mode exit announces a logout broadcast before the activity finishes.
        if (isEditMode) {
            sendLogoutBroadcast();
        }
        getActivity().finish();
        return true;
    }

    @Override
    public boolean isTransparentNavigation() {
        // Overriding this runs the full exit logic of checkAndExit and reports the event as
        // consumed.
        return checkAndExit();
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo() {
        // The presenter receives this fragment as its callback, so results come back through
        // onUserInfoLoaded and applyNickName.
        presenter.updateUserInfo(getActivity(), userInfo, this);
    }

    @Override
    public void onUserInfoLoaded(TalvavanUserInFo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            // The login broadcast goes out at most once per fragment, even though onUserInfoLoaded
            // runs again for the local copy, the server fetch and every save.
            if (isEditMode && !isLoginBroadcastSent) {
                sendLoginBroadcast();
                isLoginBroadcastSent = true;
            }

            String headPhoto = userInfo.getAvatar();
            if (!TextUtils.isEmpty(headPhoto)) {
                // An empty avatar URL leaves the image view unchanged; otherwise the default user
                // drawable is passed to ImageLoader along with the URL.
                ImageLoader.getInstance().loadImage(getActivity(), headPhoto, iconImage, R.drawable.talvavan_login_user_img);
            }
            
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                this.nickNameText.setText(userInfo.getNickName());
            } else {
                // Empty required fields get a red marker appended to their title only in edit
                // mode; detail mode shows just the placeholder text.
                if (isEditMode) {
                    nickTitleText
                            .setText(buildColoredText(R.string.talvavan_profile_avatar_text2, "(必填)"));
                }
                nickNameText.setText("点击填写昵称");
            }

            String phoneText = userInfo.getPhone();
            if (!UserInfoUtils.isPhoneEmpty(phoneText)) {
                // Only the first three and last four characters stay visible, e.g. "13812345678"
                // becomes "138XXXX5678"; the full number is kept in phoneNumber. Masking needs a
                // number of at least four characters.
                String ext_phone = phoneText.substring(0, 3) +
                        "XXXX" +
                        phoneText.substring(phoneText.length() - 4);
                this.phoneText.setText(ext_phone);
                phoneNumber = phoneText;

                userInfo.getEmail();
            } else {
                int color = getResources().getColor(R.color.talvavan_login_profile_content_color);
                this.phoneText.setTextColor(color);
                this.phoneText.setText(R.string.talvavan_login_hint_phone_9);
            }

            long birthdayText = userInfo.getBirthday();
            // The stored timezone travels with the timestamp so UserInfoUtils formats the birthday
            // for the zone it was entered in.
            String birthdayString = UserInfoUtils.formatBirthday(birthdayText, userInfo.getTimezone());
            // A birthday of 0 means unset. Otherwise it is in seconds, as stored by onDateSet.
            if (birthdayText != 0) {
                this.birthdayText.setText(birthdayString + this.hourUnit);
            } else {
                if (isEditMode) {
                    birthdayTitleText
                            .setText(buildColoredText(R.string.talvavan_profile_avatar_text3, "(必选)"));
                }
                this.birthdayText.setText("点击选择");
            }

            int sex = userInfo.getGender();
            // Gender 2 and any value outside the string array both show the placeholder; e.g. 0
            // shows genderArray[0], while 2 shows "点击选择" and, in edit mode, the red "(必选)" marker.
            if (sex != 2) {
                String[] genderArray = getResources().getStringArray(R.array.talvavan_login_sex_array);
                if (sex >= 0 && sex < genderArray.length) {
                    this.sexText.setText(genderArray[sex]);
                } else {
                    if (isEditMode) {
                        sexTitleText.setText(buildColoredText(R.string.talvavan_profile_avatar_text4, "(必选)"));
                    }
                    this.sexText.setText("点击选择");
                }
            } else {
                if (isEditMode) {
                    sexTitleText.setText(buildColoredText(R.string.talvavan_profile_avatar_text4, "(必选)"));
                }
                this.sexText.setText("点击选择");
            }

            int work = userInfo.getWorkStatus();
            // Work status is 1-based with 0 meaning unset, so status 3 shows workArray[2], and
            // values above the array length fall back to the placeholder.
            if (work != 0) {
                String[] workArray = getResources().getStringArray(R.array.talvavan_login_work_array);
                if (work > 0 && work <= workArray.length) {
                    workText.setText(workArray[work - 1]);
                } else {
                    workText.setText("点击选择");
                }
            } else {
                workText.setText("点击选择");
            }

            int marry = userInfo.getMarried();
            // Marriage uses 3 as its unset value and otherwise indexes the array directly from 0.
            if (marry != 3) {
                String[] marriedArray = getResources().getStringArray(R.array.talvavan_login_marry_array);
                if (marry >= 0 && marry < marriedArray.length) {
                    marryText.setText(marriedArray[marry]);
                } else {
                    marryText.setText("点击选择");
                }
            } else {
                marryText.setText("点击选择");
            }

            userInfo.getPasswordState();
        }
    }

    public void showNickNameDialog() {
        EditNickNameView nickNameView = new EditNickNameView(getActivity());
        // The current nickname is kept in the nickName field so that applyNickName can write it
        // back into userInfo.
        nickName = userInfo.getNickName();
        nickNameView.setName(userInfo.getNickName());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.talvavan_profile_nick_name_hint2);
        builder.setView(nickNameView);

        builder.setPositiveButton(oms.mmc.R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nickname = nickNameView.getName();
                // An invalid name leaves the dialog open with a hint toast; only a valid name is
                // stored, saved and logged as an analytics event.
                if (UserInfoUtils.isNickNameValid(nickname)) {
                    userInfo.setNickName(nickname);
                    saveUserInfo();
                    dialog.dismiss();
                    nickNameView.hideKeyboard();
                    
                    AppInitializer.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改昵称");
                    
                } else {
                    ToastUtils.show(getActivity(), R.string.talvavan_profile_nick_name_hint3);
                }
            }
        });
        builder.setNegativeButton(oms.mmc.R.string.oms_mmc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nickNameView.hideKeyboard();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    public SpannableStringBuilder buildColoredText(int defaultText, String msg) {
        String alertString = getString(defaultText);
        SpannableStringBuilder noticeBuilder = new SpannableStringBuilder(alertString);
        noticeBuilder.append(msg);
        ForegroundColorSpan redSpanAlert = new ForegroundColorSpan(Color.RED);
        // Only the appended message is coloured: a 2-character title plus "(必填)" gives a
        // 6-character text with red covering offsets 2 to 6.
        noticeBuilder.setSpan(redSpanAlert, noticeBuilder.length() - msg.length(),
                noticeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return noticeBuilder;
    }

    public final void openUserCenter() {
        // The current login token goes into the user-center URL as a query parameter; the sandbox
        // host replaces the default when ServerEnvironment.isSandbox is set, and Logger.debug adds
        // a debug flag.
        String baseUrl = "https://user-center.example/#/user/login?token=" + LoginHelper.getInstance().getToken() + "&channel=user_app";
        if (ServerEnvironment.isSandbox) {
            baseUrl = "https://sandbox-user-center.example/#/user/login?token=" + LoginHelper.getInstance().getToken() + "&channel=user_app";
        }
        if (Logger.debug) {
            baseUrl += "&isDebug=true";
        }
        LoginHelper.getInstance().getNavigator().openUrl(getActivity(), baseUrl);
    }

    @Override
    public void onClick(View v) {
        // Rows, the avatar and the bottom button all do nothing until a profile has been loaded.
        if (userInfo == null) {
            return;
        }
        if (v == nickNameLayout) {
            showNickNameDialog();
        } else if (v == birthdayLayout) {
            // The date picker is anchored to the bottom centre of the activity's decor view.
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == sexLayout) {
            String[] sex = getResources().getStringArray(R.array.talvavan_login_sex_array);
            // The second argument selects which userInfo field showChoiceDialog reads and writes:
            // 0 gender, 1 work status, 2 marriage.
            showChoiceDialog(sex, 0);
        } else if (v == workLayout) {
            String[] work = getResources().getStringArray(R.array.talvavan_login_work_array);
            showChoiceDialog(work, 1);
        } else if (v == marryLayout) {
            String[] marry = getResources().getStringArray(R.array.talvavan_login_marry_array);
            showChoiceDialog(marry, 2);
        } else if (v == passwordLayout) {
            if (loginManager != null) {
                loginManager.openPasswordSetting(getActivity());
            }
        } else if (v == iconLayout) {
            activityResultHelper.selectImage();
        } else if (v == quitButton) {
            if (isEditMode) {
                checkAndExit();
            } else {
                AppInitializer.onEvent(getActivity(), "plug_login_exit");
                LoginHelper.getInstance().logout(getActivity());
                getActivity().finish();
            }
        } else if (v == phoneLayout) {
            // With no phone bound, the bind screen opens for a result (handled in
            // onActivityResult); with a phone, the web user center opens instead.
            if (UserInfoUtils.isPhoneEmpty(userInfo.getPhone())) {
                if (loginManager != null) {
                    loginManager.openBindPhone(getActivity(), true, 45678);
                }
            } else {
                openUserCenter();
            }
        } else if (v.getId() == R.id.talvavan_profile_logout_btn) {
            // 注销账号
            String account = this.userInfo.getAccount();
            // Without an account name the cancellation flow is not opened and a failure toast is
            // shown.
            if (!TextUtils.isEmpty(account)) {
                // 确保是否有 account，没有就不用跳转到注销页面了，
                loginManager.openCancellation(getActivity(), account, 20000, this.cancellationAgreementFragment, this.cancellationConfirmFragment);
            } else {
                ToastUtils.show(getActivity(), R.string.lingji_get_account_failed_tips);
            }
        }
    }

    // 选择器的回调
    @Override
    public void onDateSet(LunarDateTimeView dateTimeView, int type, int year, int month, int day, int hour, String hourName) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so a picked month of 5 becomes May; e.g. 1990-05-20,
        // hour 8, gives May 20, 1990 08:00 local time.
        calendar.set(year, month - 1, day, hour, 0);
        // Stored in seconds, which matches how onUserInfoLoaded treats the birthday value.
        long selectTime = calendar.getTimeInMillis() / 1000;

        //出生日期要晚于当前日期
        if (calendar.getTimeInMillis() - System.currentTimeMillis() > 0) {
            // A moment later than now is rejected with a toast and nothing is saved.
            Toast.makeText(getActivity(), "出生日期要早于当前日期哦", Toast.LENGTH_LONG).show();
        } else {
            // Birthday and the device timezone are saved together, so formatBirthday later uses
            // the matching zone.
            userInfo.setBirthday(selectTime);
            userInfo.setTimezone(UserInfoUtils.getTimezone());
            nickName = userInfo.getNickName();

            saveUserInfo();
        }
    }

    // 单选对话框，type：0 性别，1 工作状态，2 婚姻状态
    public void showChoiceDialog(String[] items, final int type) {
        // Preselects the current value and clamps bad values, e.g. gender 5 preselects item 2,
        // work status 3 preselects item 2, work 0 or above 8 preselects item 0, and marriage 3
        // preselects item 0.
        int checkItem = 0;
        switch (type) {
            case 0:
                checkItem = userInfo.getGender() == 2 ? 0 : userInfo.getGender();
                if (checkItem > 2 || checkItem < 0) {
                    checkItem = 2;
                }
                break;
            case 1:
                checkItem = userInfo.getWorkStatus() == 0 ? 0 : userInfo.getWorkStatus() - 1;
                if (checkItem > 7 || checkItem < 0) {
                    checkItem = 0;
                }
                break;
            case 2:
                checkItem = userInfo.getMarried() == 3 ? 0 : userInfo.getMarried();
                if (checkItem > 3 || checkItem < 0) {
                    checkItem = 3;
                }
                break;
            default:
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(items, checkItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0:
                        // Gender and marriage store the tapped index directly, and work status
                        // stores index plus one, which keeps 0 free for unset.
                        userInfo.setGender(which);
                        nickName = userInfo.getNickName();
                        saveUserInfo();
                        AppInitializer.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改性别");
                        break;
                    case 1:
                        userInfo.setWorkStatus(which + 1);
                        nickName = userInfo.getNickName();
                        saveUserInfo();
                        AppInitializer.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改工作状态");
                        break;
                    case 2:
                        userInfo.setMarried(which);
                        nickName = userInfo.getNickName();
                        saveUserInfo();
                        AppInitializer.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改婚姻状态");
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void sendLoginBroadcast() {
        Intent intent = new Intent();
        // Login and logout share this action and are told apart only by the "talvavan_login_type"
        // extra (3 here, 4 for logout); only the login form carries the phone.
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 3);
        intent.putExtra("phone", userInfo.getPhone());
        // Limiting the intent to this app's own package means only receivers inside the app get
        // it.
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Set after the first login broadcast so onUserInfoLoaded does not repeat it.
     */
    public boolean isLoginBroadcastSent = false;

    public final void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 4);
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen that started without a local profile has no snapshot and never sends this
        // broadcast.
        if (this.initialUserInfo != null) {
            // Any field edited during this screen's life makes the snapshot and live profile
            // unequal, which triggers a logout broadcast.
            if (userInfo != null && !this.initialUserInfo.equals(userInfo)) {
                sendLogoutBroadcast();
            }
        }
    }

    @Override
    public void onImageSelected(String imagePath) {
        String phone = userInfo.getPhone();
        if (userInfo != null && !UserInfoUtils.isPhoneEmpty(phone)) {
            phone.startsWith("00");
        }
        // The loading indicator is hidden in both onError and onSuccess, so every upload outcome
        // clears it.
        presenter.showLoading(getActivity());
        presenter.uploadAvatar(getActivity(), new File(imagePath), new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                presenter.hideLoading();
                ToastUtils.show(getActivity(), HttpErrorUtil.getErrorInfo(response).getMsg());
            }

            @Override
            public void onSuccess(Response<String> response) {
                presenter.hideLoading();
                try {
                    // The server reply is expected as JSON with a "data" string holding a profile;
                    // only its avatar field is copied into userInfo.
                    String data = new JSONObject(response.body()).getString("data");
                    TalvavanUserInFo userInfo = UserInfoParser.parse(data);
                    if (userInfo != null) {
                        ProfileFragment.this.userInfo.setAvatar(userInfo.getAvatar());
                    }
                    ImageLoader.getInstance().loadImage(getActivity(), ProfileFragment.this.userInfo.getAvatar(), iconImage, R.drawable.talvavan_login_user_img);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the reply cannot be parsed, the chosen local file is decoded and shown
                    // directly, so the picture still changes on screen.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap != null) {
                        iconImage.setImageBitmap(bitmap);
                    }
                }

                // The refreshed profile is not applied to the screen because the callback is empty.
                presenter.requestUserInfo(getActivity(), new ProfilePresenter.UserInfoCallback() {
                    @Override
                    public void onUserInfoLoaded(TalvavanUserInFo userInfo) {
                    }
                    @Override
                    public void applyNickName() {
                    }
                });
            }
        });
    }

    // 获取用户信息
    public void fetchUserInfo() {
        // Passing this fragment as the callback sends the result to onUserInfoLoaded, which
        // redraws every row.
        presenter.requestUserInfo(getActivity(), this);
    }

    @Override
    public void applyNickName() {
        // Restores the nickname kept in nickName before a save, overwriting whatever userInfo
        // holds at that moment.
        userInfo.setNickName(nickName);
    }
}
