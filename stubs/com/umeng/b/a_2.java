/*
 * Working replacement for the online-config agent and its server. The server's answer, a JSON
 * object of parameter name -> value, is read from the local file that the system property
 * "onlineconfig.file" names; each parameter is stored, and the listener is told.
 */
package com.umeng.b;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

public class a_2 {
    private static final a_2 instance = new a_2();
    private c_2 listener;

    public static a_2 a() {
        return instance;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Asks the server for an update. */
    public void a(Context context) {
        String source = System.getProperty("onlineconfig.file");
        if (source == null || source.isEmpty()) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(new String(Files.readAllBytes(new File(source).toPath()),
                    StandardCharsets.UTF_8));
            SharedPreferences.Editor editor = prefs(context).edit();
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, answer.getString(key));
            }
            editor.commit();
            if (listener != null) {
                listener.a(answer);
            }
        } catch (Exception e) {
            android.util.Log.w("OnlineConfigAgent", "update failed", e);
        }
    }

    /** The stored value of one parameter, or null. */
    public String a(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("online_config_agent", Context.MODE_PRIVATE);
    }
}
