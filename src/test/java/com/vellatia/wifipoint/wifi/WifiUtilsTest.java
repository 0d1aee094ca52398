/*
 * Tests parsePasswordMap on wpa_supplicant-style text. Header lines are skipped, and each network
 * block gives one name-to-key entry with quotes stripped, whether the key comes from psk or
 * wep_key0.
 */
package com.vellatia.wifipoint.wifi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    @Test
    public void parsesEachNetworkBlocksNameAndKey() {
        // Values contain = and }, which must not end the pair or the block. The Cafe block has no
        // key, and one ssid is written unquoted in hex.
        String conf = "ctrl_interface=wlan0\nupdate_config=1\n\n"
                + "network={\n\tssid=\"Home WiFi\"\n\tpsk=\"secret=123\"\n\tkey_mgmt=WPA-PSK\n\tpriority=1\n}\n\n"
                + "network={\n\tssid=\"Old\"\n\twep_key0=\"abcde\"\n\tkey_mgmt=NONE\n}\n\n"
                + "network={\n\tssid=\"Cafe\"\n\tkey_mgmt=NONE\n}\n\n"
                + "network={\n\tssid=e88cb6e9a686\n\tpsk=\"longjing88\"\n}\n\n"
                + "network={\n\tssid=\"Dachboden\"\n\tpsk=\"zu}geklappt\"\n\tkey_mgmt=WPA-PSK\n}\n";
        Map<String, String> map = WifiUtils.parsePasswordMap(conf);
        assertEquals(5, map.size());
        // The unquoted hex ssid is expected to decode to the text name used as the key here.
        assertEquals("longjing88", map.get("茶馆"));
        assertEquals("zu}geklappt", map.get("Dachboden"));
        assertEquals("secret=123", map.get("Home WiFi"));
        assertEquals("abcde", map.get("Old"));
        // A block without any key still gets an entry, mapped to the empty string.
        assertEquals("", map.get("Cafe"));
    }
}
