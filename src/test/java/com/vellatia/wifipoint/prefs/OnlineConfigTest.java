/*
 * Tests the online configuration store against answers written by Singletons.onlineConfigAnswers.
 * Values arrive as strings and are read back as booleans and ints. An unreadable value falls back
 * to the caller's default, and a copy stored by an earlier start is used when no answer is set.
 */
package com.vellatia.wifipoint.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vellatia.wifipoint.Singletons;
import com.vellatia.wifipoint.wifi.WifiManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    @Before
    public void setUp() throws Exception {
        // Rebuilds the singletons on this test's Application and clears any answer file left from
        // an earlier test.
        Singletons.reset();
    }

    @Test
    public void initLoadsTheStoredCopyAndUpdatesMergeIntoIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Singletons.onlineConfigAnswers("{\"ad_switch\":\"true\",\"speedadvalue\":\"3\",\"name\":\"tool\"}");
        OnlineConfig config = OnlineConfig.getInstance(context);
        config.init();
        assertTrue(config.getBoolean("ad_switch", false));
        assertEquals(3, config.getInt("speedadvalue", 0));

        // The second answer overrides ad_switch with a non-boolean word, sends a speedadvalue that
        // is not a number, adds rootad and leaves out name.
        Singletons.onlineConfigAnswers("{\"ad_switch\":\"no\",\"speedadvalue\":\"12abc\",\"rootad\":\"TRUE\"}");
        com.umeng.b.a_2.a().a(context);
        assertFalse(config.getBoolean("ad_switch", true));
        // 12abc does not parse as an int, so the given default 7 is expected, not 12 and not the
        // earlier 3.
        assertEquals(7, config.getInt("speedadvalue", 7));
        assertTrue(config.getBoolean("rootad", false));
        // The second answer has no name key, so the value from the first answer must survive.
        assertEquals("tool", config.getString("name", null));
    }

    @Test
    public void brokenOrMissingValuesFallBackToDefaults() throws Exception {
        // Text that is not JSON must leave every key unset, so both reads return their defaults.
        Singletons.onlineConfigAnswers("not json");
        OnlineConfig config = OnlineConfig.getInstance(RuntimeEnvironment.getApplication());
        config.init();
        assertFalse(config.getBoolean("ad_switch", false));
        assertEquals(5, config.getInt("speedadvalue", 5));
    }

    @Test
    public void aLaterStartWithTheServerSilentReadsTheStoredCopy() throws Exception {
        Singletons.onlineConfigAnswers("{\"speedadvalue\":\"5\"}");
        Robolectric.setupActivity(WifiManagerActivity.class);
        // reset also clears the answer-file property, so the second start has no answer. The 5 can
        // then only come from the copy stored during the first start.
        Singletons.reset();
        WifiManagerActivity activity = Robolectric.setupActivity(WifiManagerActivity.class);
        assertEquals(5, OnlineConfig.getInstance(activity).getInt("speedadvalue", 0));
    }
}
