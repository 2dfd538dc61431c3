/*
 * Builds a new map of facts for one request: the caller's name tag, PSUserManager.oaid, device
 * model, OS release, package name and app version name. getHashMap returns that same live map,
 * which callers serialize directly to JSON.
 */
package com.example.light_year.manager;

import android.content.Context;
import android.os.Build;

import com.example.light_year.utils.SystemUtils;

import java.util.HashMap;

public class PSEquipmentInfoManager {
    private final HashMap<String, String> hashMap = new HashMap<>();

    public static PSEquipmentInfoManager getEquipmentInfo(Context context, String name) {
        PSEquipmentInfoManager info = new PSEquipmentInfoManager();
        info.hashMap.put("name", name);
        info.hashMap.put("oaid", PSUserManager.oaid);
        info.hashMap.put("model", Build.MODEL);
        info.hashMap.put("osVersion", Build.VERSION.RELEASE);
        info.hashMap.put("packageName", context.getPackageName());
        info.hashMap.put("versionName", SystemUtils.getVersionName(context));
        return info;
    }

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }
}
