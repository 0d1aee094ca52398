/*
 * Runs one download measurement on a new thread: it streams the fixed URL into the measurer's
 * shared downStats, then logs that the read has ended.
 */
package com.vellatia.wifipoint.wifi.speed;

import com.vellatia.wifipoint.util.Logger;

class DownloadTask implements Runnable {
    final SpeedMeasurer measure;

    DownloadTask(SpeedMeasurer measure) {
        this.measure = measure;
    }

    @Override
    public void run() {
        measure.measureDownload("http://dl.quickbird.com/speedtest100m.zip", measure.downStats);
        Logger.log("WifiSpeedMeasure", "down finish");
    }
}
