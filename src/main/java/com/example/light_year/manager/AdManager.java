/*
 * Posts device and app facts to the getAdConfigAndUserCount endpoint and caches the ad config that
 * comes back. The body is the JSON of the map from PSEquipmentInfoManager. The call runs on an I/O
 * thread and its result arrives on the main thread.
 */
package com.example.light_year.manager;

import android.app.Activity;

import com.example.light_year.network.NetUtil;
import com.example.light_year.utils.GsonUtils;
import com.example.light_year.utils.Loger;
import com.example.light_year.utils.RXSPTool;
import com.example.light_year.utils.RxUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AdManager {
    // 服务器统计用户并返回广告配置
    public static void getAdConfigAndUserCount(Activity activity, Runnable callback) {
        String json = GsonUtils.toJson(PSEquipmentInfoManager.getEquipmentInfo(activity, "getAdConfigAndUserCount").getHashMap());
        NetUtil.getHomeApi().getAdConfigAndUserCount(RequestBody.create(MediaType.parse("application/json"), json))
                .compose(RxUtils.rxScheduler())
                .subscribe(config -> {
                    // Only code 200 stores the result under adConfig and runs callback; other
                    // codes and request errors skip both, so callback never runs on failure.
                    if (config.code == 200) {
                        RXSPTool.putString(activity, "adConfig", GsonUtils.toJson(config.result));
                        if (callback != null) {
                            callback.run();
                        }
                    }
                }, throwable -> Loger.e("AdManager", throwable.getMessage()));
    }
}
