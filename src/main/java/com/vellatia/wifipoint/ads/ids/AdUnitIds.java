package com.vellatia.wifipoint.ads.ids;

/**
 * Ad unit ids passed to Ads.showAppWall and Ads.preLoad; APP_ID and APP_KEY go to Ads.init.
 */
public class AdUnitIds {

    /** app wall */
    public static final String SPEED_AD_APP_WALL = "YOUR_SPEED_AD_UNIT_ID";
    public static final String PWD_AD_APP_WALL = "YOUR_PWD_AD_UNIT_ID";
    public static final String MAIN_AD_APP_WALL = "YOUR_MAIN_AD_UNIT_ID";
    public static final String ROOT_AD_APP_WALL = "YOUR_ROOT_AD_UNIT_ID";
    public static final String SHARE_AD_APP_WALL = "YOUR_SHARE_AD_UNIT_ID";


    public static final String JOKE_AD_APP_WALL ="YOUR_JOKE_AD_UNIT_ID";
    /** banner */
    public static final String BANNER_AD = "YOUR_BANNER_AD_UNIT_ID";
    public static final String EXTRA_AD_UNIT = "YOUR_EXTRA_AD_UNIT_ID";

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

}
