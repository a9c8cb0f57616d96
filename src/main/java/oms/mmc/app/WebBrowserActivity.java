/*
 * Hosts a WebBrowserFragment as a full-screen in-app browser. start packs a WebIntentParams into
 * the intent under a fixed extra key. onCreate reads it back and finishes at once if the intent,
 * the params or the URL is missing; otherwise it keeps the title and pay type and loads the
 * fragment. The WebActionListener callbacks set up the top bar and choose a payment activity from
 * the stored pay type. Back presses, activity results and the refresh button reach the fragment
 * only when it implements PayCapable.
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
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.WebBrowserFragment;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.util.FallbackLauncher;
import oms.mmc.util.Logger;
import oms.mmc.web.WebIntentParams;
import oms.mmc.web.WebActionListener;
import oms.mmc.widget.MMCTopBarView;

/**
 * WebBrowserActivity  内置浏览器Activity
 */
public class WebBrowserActivity extends BaseMMCFragmentActivity implements WebActionListener {

    public static final String TAG = WebBrowserActivity.class.getSimpleName();

    public String title;
    public int type;
    //WebBrowser
    public WebBrowserFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            Logger.logError(TAG, "intent 必须不能为空");
            finish();
            return;
        }
        // Must use the same key as start, or the params come back null and the page closes.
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
        // Both fields are kept for later callbacks: title feeds bindTitle and type drives
        // getActivityClass.
        this.title = webIntentParams.getTitle();
        this.type = webIntentParams.getPayType();
        setContentView(R.layout.com_velviria_frame_layout);
        setBarsVisible(false);
        setBottomBarVisible(false);
        loadFragment(webIntentParams);
    }


    private Class getPayActivityClass() {
        return PayActivity.class;
    }

    public void loadFragment(WebIntentParams webIntentParams) {
        fragment = WebBrowserFragment.newInstance(webIntentParams);
        replaceFragment(R.id.com_velviria_frame_container, fragment);
    }


    /**
     * Gate for every call into the fragment: it is false before loadFragment runs and false for
     * any fragment that does not implement PayCapable.
     */
    public boolean hasFragment() {
        return fragment != null && fragment instanceof PayCapable;
    }

    public static void start(Context context, String url, String toolbarTitle, String titleClickUrl) {
        WebIntentParams webIntentParams = new WebIntentParams();
        webIntentParams.setUrl(url);
        webIntentParams.setTitleClickUrl(titleClickUrl);
        webIntentParams.setTitle(toolbarTitle);
        start(context, webIntentParams);
    }


    public static void start(Context context, WebIntentParams webIntentParams) {
        // An empty or null URL makes the call do nothing, with no log and no fallback.
        if (!TextUtils.isEmpty(webIntentParams.getUrl())) {
            Intent intent = new Intent(context, WebBrowserActivity.class);
            // Starting an activity from a context that is not an Activity, such as an Application
            // or Service context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", webIntentParams);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.logException("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
                FallbackLauncher.launch(context, webIntentParams.getUrl());
            }
        }
    }


    /**
     * 配置topBar的布局
     *
     * @param topBarView
     */
    @Override
    public void onTopBarReady(MMCTopBarView topBarView) {
        // -1 marks an absent extra, so the bar keeps its default layout unless a layout id was
        // supplied.
        int layoutId = getIntent().getIntExtra("topbarview_layout", -1);
        if (layoutId != -1) {
            topBarView.setLayout(layoutId);
        }
    }

    @Override
    public void bindLeftButton(Button leftButton) {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void bindRightButton(Button rightButton) {
        rightButton.setText(R.string.oms_mmc_web_refresh_text);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFragment()) {
                    fragment.reloadPage();
                }
            }
        });
        // The refresh button is fully wired but hidden, so it stays out of view unless its
        // visibility is changed later.
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void bindTitle(TextView titleTextView) {
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
    }

    @Override
    public Class<?> getActivityClass() {
        // Pay type 1 selects MMCPayActivity; any other value, such as 0, selects PayActivity.
        if (type == 1) {
            return MMCPayActivity.class;
        }
        return getPayActivityClass();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hasFragment()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        //传递后退事件
        if (hasFragment() && fragment.goBackIfPossible()) {
            return;
        }
        // Reached only when the fragment is missing or reports it could not go back, so the
        // default back handling applies.
        super.onBackPressed();
    }
}
