package com.vellatia.wifipoint.wifi;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiUtils {
    public static final int SECURITY_UNKNOWN = 0;
    public static final int SECURITY_NONE = 2;
    public static final int SECURITY_WEP = 4;
    public static final int SECURITY_PSK = 6;
    public static final int SECURITY_EAP = 8;

    /** A block ends at its own closing line, so a } inside a quoted value stays. */
    private static final Pattern NETWORK_BLOCK = Pattern.compile("network=\\{(.*?)^[ \t]*\\}[ \t]*$",
            Pattern.DOTALL | Pattern.MULTILINE);

    public static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return TextUtils.isEmpty(config.wepKeys[0]) ? SECURITY_NONE : SECURITY_WEP;
    }

    /**
     * From a scan result's capabilities, e.g. "[WPA2-PSK-CCMP][ESS]" gives SECURITY_PSK.
     */
    static int getSecurity(String capabilities) {
        if (capabilities == null) {
            return SECURITY_UNKNOWN;
        } else if (capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    /**
     * Reads wpa_supplicant.conf text: each network block's ssid with its psk or wep_key0, quotes
     * removed; an unquoted ssid is the hex of its UTF-8 bytes. Open networks map to an empty password.
     */
    public static HashMap<String, String> parsePasswordMap(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        Matcher block = NETWORK_BLOCK.matcher(content);
        while (block.find()) {
            String ssid = null;
            String password = "";
            for (String line : block.group(1).split("\n")) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = line.substring(0, eq).trim();
                String raw = line.substring(eq + 1).trim();
                String value = removeQuotes(raw);
                if (key.equals("ssid")) {
                    ssid = raw.startsWith("\"") ? value : fromHex(value);
                } else if (key.equals("psk") || key.equals("wep_key0")) {
                    password = value;
                }
            }
            if (ssid != null) {
                map.put(ssid, password);
            }
        }
        return map;
    }

    public static String quoteSsid(String ssid) {
        return "\"" + ssid + "\"";
    }

    private static String fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static String removeQuotes(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
