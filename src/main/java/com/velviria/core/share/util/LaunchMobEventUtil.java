/*
 * Reports launch-page analytics: each Event constant carries a display label, and logEvent sends
 * that label through AppInitializer.onEvent under the fixed event id "mmc_launch_page".
 */
package com.velviria.core.share.util;

import android.content.Context;

import yg.AppInitializer;

public class LaunchMobEventUtil {

    public enum Event {

        /**
         * 事件ID 展示闪屏
         */
        SHOW_LAUNCH_IMAGE("展示启动图"),
        /**
         * 事件ID 点击闪屏
         */
        ONCLICK_LAUNCH_IMAGE("点击启动图"),
        /**
         * 事件ID 展示弹窗
         */
        SHOW_DIALOG_IMAGE("展示弹窗"),
        /**
         * 事件ID 点击弹窗
         */
        ONCLICK_DIALOG_IMAGE("点击弹窗");

        /**
         * Label sent as the event value; it is set once by the constructor.
         */
        private String mMsg;

        Event(String msg) {
            mMsg = msg;
        }

        public String getMsg() {
            return mMsg;
        }

    }

    public static void logEvent(Context context, Event event) {
        // The application context is passed on, so the caller's activity is not what reaches
        // AppInitializer.
        AppInitializer.onEvent(context.getApplicationContext(), "mmc_launch_page", event.getMsg());
    }

}
