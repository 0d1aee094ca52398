/*
 * Tests WifiService against the shadow WifiManager. One test checks the sorted scan list: one
 * entry per name and security, keeping the strongest signal, with saved networks first. The other
 * tests check the configurations that connectNewNetwork adds and enables, including how keys are
 * quoted. The connect helper uses loadSortedWifiList's sibling lookup, findConfiguration, to read
 * back what was stored.
 */
package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.vellatia.wifipoint.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiServiceTest {
    private WifiManager wifiManager;
    private WifiService service;

    @Before
    public void setUp() throws Exception {
        // Runs first so WifiService.getInstance builds a new service on this test's Application
        // instead of reusing the last test's.
        Singletons.reset();
        Context context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        service = WifiService.getInstance(context);
    }

    @Test
    public void listKeepsTheStrongestOfEachNameAndSecurityWithSavedOnesFirst() {
        // A WEP configuration with its key in slot 0 and key management NONE, so it matches the
        // scan entry named Saved with [WEP] capabilities.
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Saved\"";
        saved.wepKeys[0] = "\"abcde\"";
        saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int savedId = wifiManager.addNetwork(saved);
        // Seven results: two WPA2 Home at -70 and -50, an open Home at -60, an empty name, Far at
        // -96, Cafe at -80 and Saved at -90.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:03", "[ESS]", -60, 2412),
                ShadowScanResult.newInstance("", "00:00:00:00:00:04", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("Far", "00:00:00:00:00:05", "[ESS]", -96, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:06", "[ESS]", -80, 2412),
                ShadowScanResult.newInstance("Saved", "00:00:00:00:00:07", "[WEP][ESS]", -90, 2412)));

        List<WifiNetwork> list = service.loadSortedWifiList();

        // Four are expected. The empty name and Far are dropped, and the two WPA2 Home entries
        // collapse into one.
        assertEquals(4, list.size());
        assertEquals("Saved", list.get(0).ssid);
        assertTrue(list.get(0).saved);
        assertEquals(savedId, list.get(0).networkId);
        assertEquals("Home", list.get(1).ssid);
        assertEquals(6, list.get(1).security);
        // Of the two WPA2 Home entries, the one at -50 is kept.
        assertEquals(-50, list.get(1).level);
        // The open Home stays separate from the WPA2 one because its security differs.
        assertEquals("Home", list.get(2).ssid);
        assertEquals(2, list.get(2).security);
        // After the saved network, entries come by falling level: -50, -60, then -80.
        assertEquals("Cafe", list.get(3).ssid);
        assertFalse(list.get(3).saved);
    }

    @Test
    public void connectingANewNetworkAddsItsConfigurationAndEnablesIt() {
        WifiConfiguration wpa = connect("Home", "[WPA2-PSK-CCMP][ESS]", "pass1234");
        WifiConfiguration open = connect("Cafe", "[ESS]", null);

        assertEquals(2, wifiManager.getConfiguredNetworks().size());
        // A text passphrase is stored wrapped in quotes, as WifiConfiguration expects.
        assertEquals("\"pass1234\"", wpa.preSharedKey);
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals(6, WifiUtils.getSecurity(wpa));
        assertEquals("\"Cafe\"", open.SSID);
        // With a null password the open network gets key management NONE and no key.
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(2, WifiUtils.getSecurity(open));
        assertTrue(shadowOf(wifiManager).isNetworkEnabled(open.networkId));
        assertTrue(shadowOf(wifiManager).isNetworkEnabled(wpa.networkId));
    }

    @Test
    public void hexKeysOfAValidLengthStayRawAndOtherKeysAreQuoted() {
        String hex64 = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789ABCDEF";
        // Ten hex digits is a valid hex WEP key length, so it is kept raw. kuh42 is not hex, so it
        // gets quotes.
        assertEquals("A1B2C3D4E5", connect("Wep", "[WEP][ESS]", "A1B2C3D4E5").wepKeys[0]);
        assertEquals("\"kuh42\"", connect("Text", "[WEP][ESS]", "kuh42").wepKeys[0]);
        // Sixty-four hex digits is a raw WPA key, so it is kept unquoted.
        assertEquals(hex64, connect("Wpa", "[WPA2-PSK-CCMP][ESS]", hex64).preSharedKey);
    }

    /**
     * Connects through a fake scan result and then looks the configuration up by name and by the
     * security worked out from the same capabilities string. It returns null if nothing was
     * stored.
     */
    private WifiConfiguration connect(String ssid, String capabilities, String password) {
        service.connectNewNetwork(new WifiNetwork(ShadowScanResult.newInstance(ssid, "00:00:00:00:00:01",
                capabilities, -50, 2412), RuntimeEnvironment.getApplication()), password);
        return service.findConfiguration(ssid, WifiUtils.getSecurity(capabilities));
    }
}
