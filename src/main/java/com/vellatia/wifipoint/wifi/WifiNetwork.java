package com.vellatia.wifipoint.wifi;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

/**
 * One network of the list. security: 2 open, 4 WEP, 6 WPA/PSK, 8 enterprise, 0 unknown; level is
 * the signal in dBm.
 */
public class WifiNetwork implements Comparable<WifiNetwork> {
    public String ssid;
    public int security;
    public int level;
    public boolean connected;
    public boolean saved;
    public int networkId = -1;
    public DetailedState detailedState;

    public WifiNetwork(ScanResult result, Context context) {
        ssid = result.SSID;
        level = result.level;
        security = WifiUtils.getSecurity(result.capabilities);
    }

    public WifiNetwork(WifiInfo info, Context context) {
        ssid = WifiUtils.removeQuotes(info.getSSID());
        level = info.getRssi();
        networkId = info.getNetworkId();
        saved = networkId != -1;
        WifiConfiguration config = WifiService.getInstance(context).getConfiguredNetwork(networkId);
        if (config != null) {
            security = WifiUtils.getSecurity(config);
        }
    }

    /**
     * The connected network first, then saved ones, then the stronger signal.
     */
    @Override
    public int compareTo(WifiNetwork other) {
        if (connected != other.connected) {
            return connected ? -1 : 1;
        }
        if (saved != other.saved) {
            return saved ? -1 : 1;
        }
        return other.level - level;
    }
}
