package com.vellatia.wifipoint.util;

import android.content.Context;

import com.vellatia.wifipoint.recommend.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the recommended-apps list: a JSON array of objects keyed by AppInfo's field names.
 * Broken text gives an empty list.
 */
public class AppListParser {

    public static List<AppInfo> parse(Context context, String text) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AppInfo app = new AppInfo();
                app.setId(item.optInt("id"));
                app.setName(item.optString("name"));
                app.setBannerUrl(item.optString("bannerUrl"));
                app.setDownUrl(item.optString("downUrl"));
                app.setSize(item.optLong("size"));
                app.setPkgName(item.optString("pkgName"));
                app.setExtra(item.optString("extra"));
                apps.add(app);
            }
        } catch (JSONException e) {
            Logger.log("AppListParser", "bad list: " + e.getMessage());
            apps.clear();
        }
        return apps;
    }
}
