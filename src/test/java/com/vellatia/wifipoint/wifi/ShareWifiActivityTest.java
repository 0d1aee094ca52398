/*
 * Tests the share screen. It is started with name and pwd extras, and the name label must show the
 * network name. Clicking share must start a chooser that wraps a plain-text ACTION_SEND whose text
 * contains both the name and the password.
 */
package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vellatia.wifipoint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareWifiActivityTest {

    @Test
    public void shareSendsNameAndPassword() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareWifiActivity.class)
                .putExtra("name", "HomeNet").putExtra("pwd", "secret123");
        ShareWifiActivity activity = Robolectric.buildActivity(ShareWifiActivity.class, start).setup().get();
        assertEquals("WiFi名称：HomeNet", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message, so a failing run prints what was actually
        // sent.
        assertTrue(text, text.contains("HomeNet") && text.contains("secret123"));
    }
}
