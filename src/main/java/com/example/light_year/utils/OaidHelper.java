/*
 * Fetches the OAID from DeviceIdentifier and passes it straight to the callback given at
 * construction, synchronously on the calling thread.
 */
package com.example.light_year.utils;

import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

public class OaidHelper {
    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater appIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        appIdsUpdater.onIdsValid(DeviceIdentifier.getOAID(context));
    }
}
