package com.vellatia.wifipoint;

import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.VolleyHelper;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.wifi.WifiService;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
        Field launched = AppUtils.class.getDeclaredField("launched");
        launched.setAccessible(true);
        launched.set(null, false);
        System.clearProperty("onlineconfig.file");
    }

    /**
     * Makes the online-config server answer prefs, the JSON text of the app's keys.
     */
    public static void onlineConfigAnswers(String prefs) throws Exception {
        File answer = File.createTempFile("online", ".json");
        answer.deleteOnExit();
        Files.write(answer.toPath(), new JSONObject().put("onlineprefs_2", prefs).toString()
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("onlineconfig.file", answer.getPath());
    }
}
