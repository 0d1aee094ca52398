package com.vellatia.wifipoint.wifi;

public class WifiConfigHelper {
    private static final int MIN_RSSI = -100;
    private static final int MAX_RSSI = -55;

    /**
     * Maps a signal in dBm to 0..levels-1: -100 and below give 0, -55 and above give levels-1.
     */
    public static int calculateSignalLevel(int rssi, int levels) {
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return levels - 1;
        }
        return (rssi - MIN_RSSI) * (levels - 1) / (MAX_RSSI - MIN_RSSI);
    }
}
