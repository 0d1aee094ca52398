/*
 * Tests the main screen's tabs and its gift button with the ad switch turned on. The screen must
 * open with four titled tabs and the second one selected. It shows the gift, which in time brings
 * up the main app wall as a toast. Moving to the third tab must hide the gift again.
 */
package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;
import com.vellatia.wifipoint.prefs.OnlineConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WifiManagerActivityTest {
    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        // Must follow reset, which clears the answer-file property that this call sets.
        Singletons.onlineConfigAnswers("{\"ad_switch\":\"true\"}");
    }

    @Test
    public void startsOnTheConnectTabWithTheGiftThatShowsTheMainAppWall() throws Exception {
        WifiManagerActivity activity = Robolectric.buildActivity(WifiManagerActivity.class).setup().get();

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.title_indicator);
        assertEquals(4, tabs.getChildCount());
        String[] titles = {"轻松", "连接", "密码", "测速"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.title)).getText().toString());
            // Only index 1, the second tab, may be selected at start.
            assertEquals(i == 1, tabs.getChildAt(i).isSelected());
        }
        assertTrue(OnlineConfig.getInstance(activity).getBoolean("ad_switch", false));

        View gift = activity.findViewById(R.id.right_btn);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // Taps are retried up to 100 times about 20 ms apart, draining the main looper after each
        // tap, until a toast appears. The expected toast may come only after a later tap.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            gift.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("app wall YOUR_MAIN_AD_UNIT_ID", ShadowToast.getTextOfLatestToast());

        tabs.getChildAt(2).performClick();
        assertTrue(tabs.getChildAt(2).isSelected());
        // The gift is made INVISIBLE, not GONE, on the third tab.
        assertEquals(View.INVISIBLE, gift.getVisibility());
    }
}
