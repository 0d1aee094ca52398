package com.vellatia.wifipoint.prefs;

/**
 * Key strings shared by settings code; changing a value changes which stored entry is read.
 */
public class PrefKeys {
	public static final String KEY_NAME = "name";
	public static final String KEY_PKG = "pkg";
	public static final String KEY_DOWNLOAD = "download";
	public static final String KEY_MSG = "msg";
	public static final String KEY_SPEED_AD_VALUE = "speedadvalue";
	public static final String KEY_ROOT_AD = "rootad";
	public static final String KEY_AD_SWITCH = "ad_switch";
}
