/*
 * Stand-in for the ad network's SDK (no ad service here): init succeeds, an app wall is a toast
 * naming its ad unit, and a banner is a plain view that reads "ad".
 */
package com.wandoujia.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Ads {
    private static final String TAG = "Ads";

    public enum AdFormat {
        appwall, banner
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId);
    }

    public static void preLoad(String adUnitId, AdFormat format) {
        Log.i(TAG, "preLoad " + adUnitId + " " + format);
    }

    public static void showAppWall(Activity activity, String adUnitId) {
        Log.i(TAG, "showAppWall " + adUnitId);
        Toast.makeText(activity, "app wall " + adUnitId, Toast.LENGTH_SHORT).show();
    }

    public static View createBannerView(Activity activity, String adUnitId) {
        TextView banner = new TextView(activity);
        banner.setText("ad");
        return banner;
    }
}
