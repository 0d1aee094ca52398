package com.vellatia.wifipoint.ads;

import static com.vellatia.wifipoint.ads.ids.AdUnitIds.JOKE_AD_APP_WALL;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.MAIN_AD_APP_WALL;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.PWD_AD_APP_WALL;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.ROOT_AD_APP_WALL;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.SHARE_AD_APP_WALL;
import static com.vellatia.wifipoint.ads.ids.AdUnitIds.SPEED_AD_APP_WALL;

import android.app.Activity;
import android.content.Context;

import com.umeng.a.g;
import com.wandoujia.ads.sdk.Ads;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static AdManager instance;

    public static final int TYPE_APP_WALL = 1;
    private Context context;
    private int adType;

    /**
     * Volatile because AdInitThread sets it on its own thread while show calls read it on the
     * caller's thread.
     */
    volatile boolean initialized = false;

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    private AdManager(Context context) {
        // Keeps the application context so the long-lived instance holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * adType starts at 0; only TYPE_APP_WALL (1) makes initAdsAsync or the show methods reach Ads.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Each call starts a new AdInitThread, and any other adType starts nothing.
     */
    public void initAdsAsync(Activity activity) {
        switch (adType) {
            case TYPE_APP_WALL:
                new AdInitThread(this, activity).start();
                break;
        }
    }

    /**
     * Before initialization succeeds, this passes "initf" to g.a and starts initialization instead
     * of showing, so nothing appears on that call. The other show methods follow the same pattern
     * with their own event name and ad unit.
     */
    public void showSpeedAd(Activity activity) {
        if (!initialized) {
            g.a(context, "initf", 1);
            initAdsAsync(activity);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // Sent as decimal text, e.g. "1" for TYPE_APP_WALL.
            map.put("platform", "" + adType);
            g.a(context, "speedad", map);
            switch (adType) {
                case TYPE_APP_WALL:
                    Ads.showAppWall(activity, SPEED_AD_APP_WALL);
                    break;
            }
        }
    }

    public void showPwdAd(Activity activity) {
        if (!initialized) {
            g.a(context, "initf", 1);
            initAdsAsync(activity);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", "" + adType);
            g.a(context, "pwdad", map);
            switch (adType) {
                case TYPE_APP_WALL:
                    Ads.showAppWall(activity, PWD_AD_APP_WALL);
                    break;
            }
        }
    }

    public void showMainAd(Activity activity) {
        if (!initialized) {
            g.a(context, "initf", 1);
            initAdsAsync(activity);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", "" + adType);
            g.a(context, "mainad", map);
            switch (adType) {
                case TYPE_APP_WALL:
                    Ads.showAppWall(activity, MAIN_AD_APP_WALL);
                    break;
            }
        }
    }

    public void showRootAd(Activity activity) {
        if (!initialized) {
            g.a(context, "initf", 1);
            initAdsAsync(activity);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", "" + adType);
            g.a(context, "rootad", map);
            switch (adType) {
                case TYPE_APP_WALL:
                    Ads.showAppWall(activity, ROOT_AD_APP_WALL);
                    break;
            }
        }
    }

    public void showShareAd(Activity activity) {
        if (!initialized) {
            g.a(context, "initf", 1);
            initAdsAsync(activity);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", "" + adType);
            g.a(context, "sharead", map);
            switch (adType) {
                case TYPE_APP_WALL:
                    Ads.showAppWall(activity, SHARE_AD_APP_WALL);
                    break;
            }
        }
    }


    public void showJokeAd(Activity activity) {
        if (!initialized) {
            g.a(context, "initf", 1);
            initAdsAsync(activity);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("platform", "" + adType);
            g.a(context, "jokead", map);
            switch (adType) {
                case TYPE_APP_WALL:
                    Ads.showAppWall(activity, JOKE_AD_APP_WALL);
                    break;
            }
        }
    }


}
