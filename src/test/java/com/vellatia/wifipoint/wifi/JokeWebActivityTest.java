/*
 * Tests the page viewer activity. It must finish at once when started without a url extra. With a
 * url, it loads that address, and only when the page-finished callback fires does it hide the
 * loading view and add one banner. The ad switch is set through the online config answer before
 * the activity starts.
 */
package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;
import com.vellatia.wifipoint.prefs.OnlineConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JokeWebActivityTest {
    private static final String URL = "http://www.qiushibaike.com/";

    /**
     * Writes the answer and runs init so ad_switch is in place before the activity reads it. The
     * boolean is embedded as the string "true" or "false".
     */
    private void setAdSwitch(boolean on) throws Exception {
        Singletons.onlineConfigAnswers("{\"ad_switch\": \"" + on + "\"}");
        OnlineConfig.getInstance(RuntimeEnvironment.getApplication()).init();
    }

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    @Test
    public void withoutUrlFinishes() {
        // Only create runs, since finishing is expected to be decided in onCreate when no url is
        // given.
        JokeWebActivity activity = Robolectric.buildActivity(JokeWebActivity.class,
                new Intent().putExtra("name", "x")).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishedLoadHidesLoadingAndAddsBanner() throws Exception {
        setAdSwitch(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeWebActivity.class)
                .putExtra("name", "糗事百科").putExtra("url", URL);
        JokeWebActivity activity = Robolectric.buildActivity(JokeWebActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The shadow WebView only records the URL it was told to load, so the page never really
        // loads.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner_container);
        assertEquals(0, banner.getChildCount());

        // The finish callback is driven by hand on the WebViewClient the activity installed.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
    }
}
