package com.vellatia.wifipoint.util;

import android.util.Log;

import com.vellatia.wifipoint.BuildConfig;

public class Logger {

    public static void log(String tag, String msg) {
        if (BuildConfig.DEBUG || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
