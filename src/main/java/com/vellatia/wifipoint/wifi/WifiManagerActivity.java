/*
 * Main tabbed screen: it registers four tab pages, opens on the second, and uses the base class's
 * action button as a gift button that shows the main ad. onCreate selects the app-wall ad type
 * before starting the asynchronous ad init, sets WebView debugging, and initialises online config
 * on first launch. Each page change decides whether the gift button is shown and shaken.
 */
package com.vellatia.wifipoint.wifi;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.wifi.pages.JokeFragment;
import com.vellatia.wifipoint.wifi.pages.PwdFragment;
import com.vellatia.wifipoint.wifi.pages.SpeedTestFragment;
import com.vellatia.wifipoint.wifi.pages.WifiFragment;
import com.titans.android.common.BaseTabActivity;
import com.titans.android.common.TabInfo;

import java.util.List;

public class WifiManagerActivity extends BaseTabActivity implements View.OnClickListener {
    /**
     * These titles label the tabs in addTabs; list order there, not these constants, sets each
     * tab's position.
     */
    public static final String WIFI_TAB_TITLE = "连接";
    public static final String PASSWORD_TAB_TITLE = "密码";
    public static final String SPEED_TAB_TITLE = "测速";
    public static final String JOKE_TAB_TITLE = "轻松";

    private boolean rotationStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad type is chosen before the async init is started, so the init begins with the
        // app-wall type already in place.
        AdManager.getInstance(this).setAdType(AdManager.TYPE_APP_WALL);
        AdManager.getInstance(this).initAdsAsync(this);
        // Remote debugging of the process's WebViews is on in a debuggable build only.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Online config is initialised once in each run of the app, on its first launch.
        if (AppUtils.isFirstLaunch(this)) {
            OnlineConfig.getInstance(this).init();
        }

        // actionButton comes from BaseTabActivity and is used only after super.onCreate; its
        // clicks reach onClick below.
        actionButton.setOnClickListener(this);
    }


    @Override
    public void addTabs(List<TabInfo> tabs) {
        // Tabs are appended in page order: joke at 0, Wi-Fi at 1, password at 2, speed test at 3;
        // super.addTabs runs only once all four are in the list.
        tabs.add(new TabInfo(JOKE_TAB_TITLE, JokeFragment.class, getString(R.string.joke_fragment),
                R.mipmap.ic_tab_joke, null));
        tabs.add(new TabInfo(WIFI_TAB_TITLE, WifiFragment.class, getString(R.string.wifi_fragment),
                R.mipmap.ic_tab_wifi, null));
        tabs.add(new TabInfo(PASSWORD_TAB_TITLE, PwdFragment.class, getString(R.string.password_fragment),
                R.mipmap.ic_tab_password, null));
        tabs.add(new TabInfo(SPEED_TAB_TITLE, SpeedTestFragment.class, getString(R.string.speed_fragment),
                R.mipmap.ic_tab_speed, null));
        super.addTabs(tabs);
    }

    @Override
    protected int getInitialTabIndex() {
        // Index 1 is the Wi-Fi tab in the order built by addTabs, so the app opens on the
        // connection page.
        return 1;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The gift icon shows and shakes on position 1 only. Any other page hides the button.
        if (position == 1) {
            // Position 1 is the Wi-Fi tab, so the gift button belongs to that page; each return to
            // it starts a fresh shake.
            actionButton.setImageResource(R.mipmap.ic_gift);
            actionButton.setVisibility(View.VISIBLE);
            startRotation(actionButton);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout around it does
            // not shift between pages.
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            AdManager.getInstance(this).showMainAd(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startRotation(View v) {
        // ObjectAnimator exists from Honeycomb on; on older releases nothing animates and
        // rotationStarted stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator rotation;
            // Twelve keyframes swing the view between -40 and 40 degrees five times and return to
            // 0; over 2000 ms that is 11 segments of about 182 ms each, starting after a 1000 ms
            // delay.
            rotation = ObjectAnimator.ofFloat(v, "rotation", 0, -40, 40, -40, 40, -40, 40, -40, 40, -40, 40, 0);
            rotation.setDuration(2000);
            rotation.setStartDelay(1000);
            rotation.start();
            rotationStarted = true;
        }
    }
}
