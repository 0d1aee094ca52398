package com.vellatia.wifipoint.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vellatia.wifipoint.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    private File answer;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        answer = File.createTempFile("online", ".json");
        System.setProperty("onlineconfig.file", answer.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("onlineconfig.file");
        answer.delete();
    }

    private void serverAnswers(String prefs) throws Exception {
        Files.write(answer.toPath(), ("{\"onlineprefs_2\": " + org.json.JSONObject.quote(prefs) + "}").getBytes());
    }

    @Test
    public void initLoadsTheStoredCopyAndUpdatesMergeIntoIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        serverAnswers("{\"ad_switch\":\"true\",\"speedadvalue\":\"3\",\"name\":\"tool\"}");
        OnlineConfig config = OnlineConfig.getInstance(context);
        config.init();
        assertTrue(config.getBoolean("ad_switch", false));
        assertEquals(3, config.getInt("speedadvalue", 0));

        serverAnswers("{\"ad_switch\":\"no\",\"speedadvalue\":\"12abc\",\"rootad\":\"TRUE\"}");
        com.umeng.b.a_2.a().a(context);
        assertFalse(config.getBoolean("ad_switch", true));
        assertEquals(7, config.getInt("speedadvalue", 7));
        assertTrue(config.getBoolean("rootad", false));
        assertEquals("tool", config.getString("name", null));
    }

    @Test
    public void brokenOrMissingValuesFallBackToDefaults() throws Exception {
        serverAnswers("not json");
        OnlineConfig config = OnlineConfig.getInstance(RuntimeEnvironment.getApplication());
        config.init();
        assertFalse(config.getBoolean("ad_switch", false));
        assertEquals(5, config.getInt("speedadvalue", 5));
    }
}
