/*
 * Tests AppListParser.parse on the JSON text of an app list. Each object of the array should
 * become an AppInfo in the same order, including an optional extra field, and an object without
 * downUrl or extra should still yield an app. Truncated JSON or text that is not JSON should give
 * an empty list rather than throw.
 */
package com.vellatia.wifipoint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellatia.wifipoint.recommend.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListParserTest {

    @Test
    public void parsesEveryAppOfTheList() {
        List<AppInfo> apps = AppListParser.parse(RuntimeEnvironment.getApplication(),
                "[{\"id\":1,\"name\":\"Tool\",\"downUrl\":\"http://apps.example/t.apk\",\"size\":2097152,"
                        + "\"pkgName\":\"com.example.tool\",\"extra\":\"http://apps.example/t.png\"},"
                        + "{\"id\":2,\"name\":\"Game\",\"size\":512,\"pkgName\":\"com.example.game\"}]");
        assertEquals(2, apps.size());
        assertEquals("Tool", apps.get(0).getName());
        assertEquals(2097152, apps.get(0).getSize());
        assertEquals("com.example.tool", apps.get(0).getPkgName());
        assertEquals("http://apps.example/t.png", apps.get(0).getExtra());
        assertEquals("Game", apps.get(1).getName());
    }

    @Test
    public void brokenTextGivesNoApps() {
        // The array is cut off mid-object, so nothing at all is expected, not even the part read
        // before the break.
        assertTrue(AppListParser.parse(RuntimeEnvironment.getApplication(), "[{\"id\":1,").isEmpty());
        assertTrue(AppListParser.parse(RuntimeEnvironment.getApplication(), "<html>").isEmpty());
    }
}
