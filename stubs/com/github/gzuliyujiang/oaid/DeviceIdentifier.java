// Stand-in for the OAID library (not served): the phone's OAID service answers the Android id.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdentifier {
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns Android ID; the library returns OAID.
     */
    public static String getOAID(Context context) {
        return getAndroidID(context);
    }
}
