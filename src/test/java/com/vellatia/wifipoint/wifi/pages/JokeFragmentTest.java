/*
 * Tests the joke page grid inside the main activity. The fragment is found by the tag held in the
 * joke_fragment string resource, and its grid is driven by simulated item clicks. A site item must
 * start JokeWebActivity with name and url extras. The last item must show the joke app wall as a
 * toast and start no activity.
 */
package com.vellatia.wifipoint.wifi.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;
import com.vellatia.wifipoint.ads.ids.AdUnitIds;
import com.vellatia.wifipoint.wifi.JokeWebActivity;
import com.vellatia.wifipoint.wifi.WifiManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JokeFragmentTest {
    private Activity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        activity = Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
        // The fragment's view exists only because setup has already run the full lifecycle.
        grid = (GridView) activity.getFragmentManager()
                .findFragmentByTag(activity.getString(R.string.joke_fragment)).getView()
                .findViewById(R.id.gridview);
    }

    private void tap(int position) {
        // Builds the item view from the adapter and passes the position as the id as well, since a
        // view not attached to the grid is enough for the click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void siteOpensJokeWebActivityWithNameAndUrl() {
        tap(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JokeWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("糗事百科", intent.getStringExtra("name"));
        assertEquals("http://www.qiushibaike.com/", intent.getStringExtra("url"));
    }

    @Test
    public void moreShowsJokeAppWall() throws InterruptedException {
        // The more entry is always the grid's last item, at count minus one.
        int more = grid.getAdapter().getCount() - 1;
        // A tap before the ads are initialised only starts initialising them.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            tap(more);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("app wall " + AdUnitIds.JOKE_AD_APP_WALL, ShadowToast.getTextOfLatestToast());
        // Besides the toast, the more tap must not also have started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
