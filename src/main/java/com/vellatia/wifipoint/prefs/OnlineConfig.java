package com.vellatia.wifipoint.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.vellatia.wifipoint.util.DeviceUtils;
import com.umeng.b.c_2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig implements c_2 {
	private static final String PREFS_NAME = "onlineprefs_2";
	private static OnlineConfig instance;

	/**
	 * ConcurrentHashMap lets the getters read without locking while loadConfig writes.
	 */
	private Map<String, String> values = new ConcurrentHashMap<String, String>();

	private Context context;

	private OnlineConfig(Context context) {
		this.context = context.getApplicationContext();
	}

	public static OnlineConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (OnlineConfig.class) {
				if (instance == null) {
					instance = new OnlineConfig(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Registers with a_2 first, then loads whatever copy is already stored, so values exist before
	 * any update arrives.
	 */
	public void init() {
		com.umeng.b.a_2.a().a(context);
		com.umeng.b.a_2.a().a(this);
		loadConfig();
	}

	@Override
	public void a(JSONObject config) {
		// The passed JSON is not used; values are reread from the stored copy.
		loadConfig();
		DeviceUtils.onOnlineConfigUpdated(context);

	}

	/**
	 * Merges into values: keys missing from the new JSON keep their old values and nothing is
	 * removed. Empty text or invalid JSON leaves values unchanged.
	 */
	private synchronized void loadConfig() {
		String jsonStr = com.umeng.b.a_2.a().a(context, PREFS_NAME);
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(jsonStr);
			Iterator<String> keys = json.keys();
			if (keys != null) {
				while (keys.hasNext()) {
					String key = keys.next();
					String value = json.optString(key);
					values.put(key, value);
				}
			}
		} catch (JSONException e) {
			return;
		}
	}

	/**
	 * Empty or unparsable text returns defaultValue, e.g. "12abc" gives the default while "12"
	 * gives 12.
	 */
	public int getInt(String key, int defaultValue) {
		String value = values.get(key);
		if (!TextUtils.isEmpty(value)) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException ignored) {
			}
		}
		return defaultValue;
	}

	public String getString(String key, String defaultValue) {
		String value = values.get(key);
		if (!TextUtils.isEmpty(value)) {
			return value;
		}
		return defaultValue;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = values.get(key);
		if (!TextUtils.isEmpty(value)) {
			// Only "true", in any case, gives true; any other non-empty text gives false rather
			// than defaultValue.
			return Boolean.valueOf(value);
		}
		return defaultValue;
	}

	public float getFloat(String key, float defaultValue) {
		String value = values.get(key);
		if (!TextUtils.isEmpty(value)) {
			try {
				return Float.parseFloat(value);
			} catch (NumberFormatException ignored) {
			}
		}
		return defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		String value = values.get(key);
		if (!TextUtils.isEmpty(value)) {
			try {
				return Long.parseLong(value);
			} catch (NumberFormatException ignored) {
			}
		}
		return defaultValue;
	}
}
