/*
 * Application that runs a fixed start-up sequence from onCreate: storage, then third-party SDKs,
 * crash tracking, the release-logging switch, push and finally the in-memory cache.
 */
package oms.mmc.app;

import appcache.AppCache;

import android.app.Application;

import basehelper.CrashReporter;

import com.tencent.mmkv.MMKV;

import oms.mmc.util.Logger;
import oms.mmc.util.SdkInitializer;

import yg.AppInitializer;

/**
 * Application
 */
public class MMCApplication extends Application {

    public AppCache cache;

    /**
     * Final so the order cannot change, while each step stays overridable; cache stays null until
     * the last step runs.
     */
    public final void initAll() {
        initStorage();
        initSdk();
        initTracking();
        initSecurity();
        initPush();
        initCache();
    }

    /**
     * 初始化跟踪功能
     */
    public void initTracking() {
        CrashReporter.install(this);
    }

    /**
     * 初始化安全检测
     */
    public void initSecurity() {
        // The logger switches to release mode only when the app signature matches this hex string,
        // compared without regard to case.
        Logger.setRelease("67F9AFC6729316FEDFBE540A68BD481774CDB695".equalsIgnoreCase(signcheck.SignatureUtil.getSignature(this)));
    }

    /**
     * 初始化 移动推送
     */
    public void initPush() {
        AppInitializer.initPush(this);
    }

    /**
     * 初始化本地存储
     */
    public void initStorage() {
        //MMKV
        MMKV.initialize(this);
        SdkInitializer.initDefaults();
        SdkInitializer.init(this);

    }

    /**
     * 初始化 三方 Sdk
     */
    public void initSdk() {
        AppInitializer.initSdk(this);
    }

    /**
     * 初始化 缓存
     */
    public void initCache() {
        cache = new AppCache();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAll();
    }
}
