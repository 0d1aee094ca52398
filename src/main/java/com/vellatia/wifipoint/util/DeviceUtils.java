package com.vellatia.wifipoint.util;

import android.content.Context;

import com.umeng.a.g;

public class DeviceUtils {

    public static void onWifiEnabled(Context context) {
        g.b(context, "wifion");
    }

    public static void onOnlineConfigUpdated(Context context) {
        g.b(context, "configupdated");
    }
}
