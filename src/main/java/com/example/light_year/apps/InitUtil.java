/*
 * Starts the AppLog analytics SDK with the application context rather than the caller's context.
 */
package com.example.light_year.apps;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class InitUtil {
    // 同意隐私政策后才初始化统计 SDK
    public static void initApp(Context context) {
        AppLog.init(context.getApplicationContext());
    }
}
