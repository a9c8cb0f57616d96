/*
 * In-app browser built on BaseSupportActivity that hosts a WebBrowserSupportFragment as its root
 * fragment. startActivityWithClass puts a WebIntentParams into the intent under a fixed key, and
 * onCreate reads it back, finishing early if the intent, the params or the URL is missing.
 * Otherwise it stores the title and pay type, sets the layout, configures the top bar itself
 * through private helpers, and then loads the fragment. Refresh, activity results and back presses
 * reach the fragment only while it is present and implements PayCapable.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import basehelper.PayCapable;

import com.talvavan.pay.PayActivity;

import oms.mmc.R;
import oms.mmc.actresult.launcher.RequestPermissionLauncher;
import oms.mmc.app.fragment.BaseSupportActivity;
import oms.mmc.app.fragment.WebBrowserSupportFragment;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.util.FallbackLauncher;
import oms.mmc.util.Logger;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebActionListener;
import oms.mmc.widget.MMCTopBarView;

/**
 * WebBrowserSupportActivity  内置浏览器Activity
 */
public class WebBrowserSupportActivity extends BaseSupportActivity implements WebActionListener {

    public static final String TAG = WebBrowserSupportActivity.class.getSimpleName();

    public String title;
    public int type;
    //WebBrowser
    public WebBrowserSupportFragment fragment;
    public RequestPermissionLauncher permissionLauncher = new RequestPermissionLauncher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            Logger.logError(TAG, "intent 必须不能为空");
            finish();
            return;
        }
        WebIntentParams webIntentParams = intent.getParcelableExtra("com_velviria_web_intent_params");
        if (webIntentParams == null) {
            Logger.logError(TAG, "WebIntentParams 必须不能为空");
            finish();
            return;
        }
        if (TextUtils.isEmpty(webIntentParams.getUrl())) {
            Logger.logError(TAG, "Url不能为空");
            getActivity().finish();
            return;
        }
        this.title = webIntentParams.getTitle();
        this.type = webIntentParams.getPayType();
        // setupTopBar finds the bar with findViewById, so it has to follow this call; a
        // getLayoutId override must keep both the top bar id and the frame container id.
        setContentView(getLayoutId());
        setupTopBar();
        loadFragment(webIntentParams);
    }

    public int getLayoutId() {
        return R.layout.oms_mmc_support_frame_layout;
    }

    public void loadFragment(WebIntentParams webIntentParams) {
        fragment = WebBrowserSupportFragment.newInstance(webIntentParams);
        loadRootFragment(R.id.oms_mmc_support_frame_container, fragment);
    }

    /**
     * 配置顶部栏
     */
    public void setupTopBar() {
        MMCTopBarView topBar = findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        // The custom layout is applied first, so the text view and buttons are fetched only after
        // any layout replacement.
        configTopBar(topBar);
        configTopText(topBar.getTopTextView());
        configLeftButton(topBar.getLeftButton());
        configRightButton(topBar.getRightButton());
    }

    public boolean hasFragment() {
        return fragment != null && fragment instanceof PayCapable;
    }

    /**
     * Looks the bar up on each call, so it only works after onCreate has set the layout, and it
     * overwrites the title taken from the intent.
     */
    public void setTitleText(String text) {
        MMCTopBarView topBar = findViewById(R.id.oms_mmc_bottom_mmtopbarview);
        topBar.getTopTextView().setText(text);
    }

    public final Class getPayActivityClass() {
        return PayActivity.class;
    }

    @Override
    public Class<?> getActivityClass() {
        // Pay type 1 picks MMCPayActivity; any other value, such as 0, picks PayActivity.
        if (type == 1) {
            return MMCPayActivity.class;
        }
        return getPayActivityClass();
    }

    public static void start(Context context, String url, String toolbarTitle, String titleClickUrl) {
        WebIntentParams webIntentParams = new WebIntentParams();
        webIntentParams.setUrl(url);
        webIntentParams.setTitleClickUrl(titleClickUrl);
        webIntentParams.setTitle(toolbarTitle);
        start(context, webIntentParams);
    }

    /**
     * 跳转到该页面
     */
    public static void start(Context context, WebIntentParams webIntentParams) {
        startActivityWithClass(context, webIntentParams, WebBrowserSupportActivity.class);
    }

    /**
     * 跳转到指定类名的页面
     */
    public static void startActivityWithClass(Context context, WebIntentParams webIntentParams, Class<?> aClass) {
        // Taking the target class lets a subclass be opened with the same extra; an empty or null
        // URL turns the call into a silent no-op.
        if (!TextUtils.isEmpty(webIntentParams.getUrl())) {
            Intent intent = new Intent(context, aClass);
            if (!(context instanceof Activity)) {
                // A context that is not an Activity, such as an Application context, needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", webIntentParams);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // On any launch failure, such as an undeclared activity, the error is logged and
                // the URL goes to FallbackLauncher instead.
                Logger.logException("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserSupportActivity\" />", e);
                FallbackLauncher.launch(context, webIntentParams.getUrl());
            }
        }
    }

    private void configTopBar(MMCTopBarView topBarView) {
        // -1 means no layout extra was given, so the bar keeps the layout it was inflated with.
        int layoutId = getIntent().getIntExtra("topbarview_layout", -1);
        if (layoutId != -1) {
            topBarView.setLayout(layoutId);
        }
    }

    private void configLeftButton(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void configRightButton(Button rightButton) {
        rightButton.setText(R.string.oms_mmc_web_refresh_text);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFragment()) {
                    fragment.reloadPage();
                }
            }
        });
        // Configured with text and a reload action but hidden, so it stays out of view unless
        // something shows it later.
        rightButton.setVisibility(View.GONE);
    }

    private void configTopText(TextView topText) {
        // startLegacy passes an empty title through startWithUrl, so for that path the bar keeps
        // the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            topText.setText(title);
        }
    }

    @Deprecated
    public static void startLegacy(Context context, String url) {
        startWithUrl(context, url, "");
    }

    public static void startWithUrl(Context context, String url, String toolbarTitle) {
        start(context, url, toolbarTitle, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasFragment()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressedSupport() {
        //传递后退事件
        if (hasFragment() && fragment.goBackIfPossible()) {
            return;
        }
        // The fragment gets the back press first; only when it is absent or cannot go back does
        // the default support handling run.
        super.onBackPressedSupport();
    }
}
