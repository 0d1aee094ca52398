package com.vellatia.wifipoint.ads;

import static com.vellatia.wifipoint.ads.ids.AdUnitIds.APP_ID;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.APP_KEY;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.BANNER_AD;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.MAIN_AD_APP_WALL;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.PWD_AD_APP_WALL;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.SPEED_AD_APP_WALL;

import android.app.Activity;

import com.umeng.a.g;
import com.wandoujia.ads.sdk.Ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs Ads initialization off the caller's thread and sets owner.initialized on success.
 */
class AdInitThread extends Thread {

    final AdManager owner;
    final Activity activity;

    AdInitThread(AdManager owner, Activity activity) {
        super();
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        int i;
        // Try the SDK initialization up to 10 times
        for (i = 0; i < 10; i++) {
            try {
                Ads.init(activity, APP_ID, APP_KEY);
                // Set before the preloads; if any preload throws, it is reset and the whole init
                // is retried, immediately and with no delay.
                owner.initialized = true;
                Ads.preLoad(MAIN_AD_APP_WALL, Ads.AdFormat.appwall);
                Ads.preLoad(SPEED_AD_APP_WALL, Ads.AdFormat.appwall);
                Ads.preLoad(PWD_AD_APP_WALL, Ads.AdFormat.appwall);
                Ads.preLoad(BANNER_AD, Ads.AdFormat.banner);
            }
            catch (Exception e) {
                e.printStackTrace();
                g.a(activity, e);
                owner.initialized = false;
            }
            if (owner.initialized) {
                break;
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        // Holds the zero-based attempt that succeeded (0 on the first try), or 10 when all ten
        // attempts failed.
        map.put("retry", "" + i);
        g.a(activity, "adretry", map);
    }
}
