/*
 * Sends the fixed-name analytics events first_start and pre_start through AppLog.onEventV3, one
 * event per call.
 */
package com.example.light_year.constans;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class HuoShanEvent {
    public static void sendEvent_FIRST_START(Context context) {
        AppLog.onEventV3("first_start");
    }

    public static void sendEvent_PRE_START(Context context) {
        AppLog.onEventV3("pre_start");
    }
}
