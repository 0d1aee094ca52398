/*
 * Stand-in for the analytics service's client (no such service here): it records what it is told
 * by logging it.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class g {
    private static final String TAG = "Analytics";

    public static void a(Context context, String event, int count) {
        Log.i(TAG, event + " x" + count);
    }

    public static void a(Context context, String event, Map<String, String> attributes) {
        Log.i(TAG, event + " " + attributes);
    }

    public static void a(Context context, Throwable error) {
        Log.i(TAG, "error", error);
    }

    public static void b(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
