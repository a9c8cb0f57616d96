/*
 * Fetches the holiday list for the current app language at most about once a day and hands callers
 * a local cache file holding it. loadHolidays checks a stored request time and the per-language
 * cache file, and either reports the existing file at once or sends a GET whose response goes to
 * HolidayFetchCallback. That callback and HolidayFileWriter then update the stored times, rewrite
 * the file and report it. The preference keys "last_holiday_request_key" and
 * "last_holiday_update_key" are the state shared with those classes.
 */
package com.weldano.ziwei.function.oldhuangli.base.algorithmic;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import config.AppConfig;
import net.RequestClient;
import util.PreferenceUtils;

/**
 * 节假日接口管理
 */
public class HolidayApiManager {
    /**
     * Receives the holiday cache file once it is ready: the file already on disk, a rewritten one,
     * or the old copy kept after a failed request.
     */
    public interface HolidayFileCallback {
        void onFileReady(File commonFile);
    }

    /**
     * Same fetch path with no listener, so only the cache file and the stored times get refreshed.
     */
    public static void refreshHolidays(Context context, Object tag) {
        loadHolidays(context, tag, null);
    }

    /*
    拉取节假日列表并写入缓存文件；一天内已请求过且缓存文件存在时，直接回调缓存文件。
     */
    public static void loadHolidays(Context context, Object tag, HolidayFileCallback callback) {
        String cacheUrl = null;
        long lastRequestTime = PreferenceUtils.getLong(context, "last_holiday_request_key");
        long now = System.currentTimeMillis();
        // The file name carries AppConfig.languageType, so each language keeps its own file, while
        // the request-time key is shared by all languages.
        File commonFile = new File(context.getCacheDir(), "holiday_" + AppConfig.languageType + ".txt");
        // 距上次请求超过一天或缓存文件不存在时重新拉取
        if ((Math.abs(now - lastRequestTime) > 24 * 60 * 60 * 1000L) ||
                (!commonFile.exists())) {

            // The base URL comes from a system property with a default, and the lang parameter is
            // mapped from the app language by getLanguageCode.
            cacheUrl = System.getProperty("standin.url", "https://api.example") + "/api/v3/festivals/holiday.json?lang=" + getLanguageCode(AppConfig.languageType);

            // The network layer keeps its own copy of the response for two days, and
            // REQUEST_FAILED_READ_CACHE makes a failed request fall back to that copy, which
            // arrives through onCacheSuccess.
            GetRequest request = (GetRequest) RequestClient.get(cacheUrl).cacheTime(2 * 24 * 60 * 60 * 1000L);
            request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
            request.execute(new HolidayFetchCallback(callback, context, commonFile));
        } else {
            // Less than a day since the last request and the file exists, so no request is made.
            if (callback != null) callback.onFileReady(commonFile);
        }
    }

    // 语言标识转换为接口的语言参数
    public static String getLanguageCode(int languageTag) {
        // Any languageTag outside 0 to 6 keeps the default "zh_cn"; for example, tag 2 gives
        // "zh_tw" and tag 9 gives "zh_cn".
        String lang_country = "zh_cn";
        switch (languageTag) {
            case 0: {
                lang_country = "zh_cn";
            }
            break;
            case 1: {
                lang_country = "zh_hk";
            }
            break;
            case 2: {
                lang_country = "zh_tw";
            }
            break;
            case 3: {
                lang_country = "ms_my";
            }
            break;
            case 4: {
                lang_country = "zh_sg";
            }
            break;
            case 5: {
                lang_country = "in_id";
            }
            break;
            case 6: {
                lang_country = "other";
            }
            break;
        }
        return lang_country;
    }

    /**
     * Body of the holiday response: lastTime is compared by HolidayFetchCallback with the stored
     * update time to decide whether to rewrite the file, and each entry in holidays becomes one
     * line of that file.
     */
    public static class HolidayReqBean implements Serializable {

        private static final long serialVersionUID = -4568864021287647272L;

        @Expose
        @SerializedName("last_time")
        private long lastTime;

        @Expose
        @SerializedName("list")
        private List<String> holidays;

        public HolidayReqBean(long lastTime, List<String> holidays) {
            this.lastTime = lastTime;
            this.holidays = holidays;
        }

        public List<String> getHolidays() {
            return holidays;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setHolidays(List<String> holidays) {
            this.holidays = holidays;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }
    }

}
