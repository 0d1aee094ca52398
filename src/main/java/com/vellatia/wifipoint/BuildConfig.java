package com.vellatia.wifipoint;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.vellatia.wifipoint";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "wandoujia";
    public final static int VERSION_CODE = 31;
    public final static String VERSION_NAME = "1.7.1";
}
