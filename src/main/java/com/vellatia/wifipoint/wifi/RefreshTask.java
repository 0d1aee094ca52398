/*
 * Work-thread job that builds the filtered, sorted network list and passes it to every registered
 * listener.
 */
package com.vellatia.wifipoint.wifi;

import java.util.List;

class RefreshTask implements Runnable {
    final WifiService service;

    RefreshTask(WifiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        List<WifiNetwork> networks = service.loadSortedWifiList();
        service.notifyWifiListChanged(networks);
    }
}
