/*
 * Work-thread job that asks the system Wi-Fi manager to start a scan.
 */
package com.vellatia.wifipoint.wifi;

class ScanTask implements Runnable {
    final WifiService service;

    ScanTask(WifiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.wifiManager.startScan();
    }
}
