package com.vellatia.wifipoint;

import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.VolleyHelper;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.wifi.WifiService;

import java.lang.reflect.Field;

/**
 * Robolectric keeps the app's statics from test to test while each test gets a new Application:
 * tests call reset() first so the process singletons are built on the current one.
 */
public class Singletons {

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{WifiService.class, OnlineConfig.class, AdManager.class, VolleyHelper.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
