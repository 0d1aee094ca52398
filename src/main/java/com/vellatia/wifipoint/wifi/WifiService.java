/*
 * A process-wide singleton over the system Wi-Fi and connectivity managers: it lists and filters
 * scan results, reports the current connection, saves and joins networks, and holds a map of SSIDs
 * to passwords. The constructor registers a StateReceiver on the application context and starts a
 * HandlerThread; scans and list refreshes are posted to that thread as ScanTask and RefreshTask,
 * each at most once per five seconds, refreshes unless forced. Broadcasts come back through
 * StateReceiver, which requests scans, forces refreshes and rebuilds the current network, and each
 * change is sent to listeners held as weak references, so a collected listener is dropped on the
 * next notification. setEventsEnabled(false) makes the receiver ignore all broadcasts.
 */
package com.vellatia.wifipoint.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.util.DeviceUtils;
import com.vellatia.wifipoint.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class WifiService {
    private static final String TAG = "WifiManager";
    private static final boolean DEBUG = true;

    public interface WifiListener {
        public void onWifiListChanged(List<WifiNetwork> networks);

        public void onNetworkChanged(WifiNetwork network);

        public void onWifiStateChanged(int state);
    }

    /**
     * Minimum gap between two queued scans and between two unforced list refreshes, measured in
     * wall-clock milliseconds.
     */
    private static final long SCAN_INTERVAL_MS = 5 * 1000;
    private static final long CACHE_TIMEOUT_MS = 5 * 60 * 1000; // 5分钟

    /**
     * Weak references let a listener be collected without unregistering; this class has no remove
     * method, so dead entries are pruned only inside the notify loops.
     */
    private List<WeakReference<WifiListener>> listeners;

    private Context appContext;
    private static WifiService instance;

    WifiManager wifiManager;
    private ConnectivityManager connectivityManager;


    /**
     * One background thread runs ScanTask and RefreshTask in order, so onWifiListChanged is called
     * on that thread, not the main thread.
     */
    private HandlerThread workThread;
    private Handler workHandler;

    private StateReceiver stateReceiver;
    private boolean ignoreEvents = false;
    private long lastRefreshMillis = 0; // 用来控制定时更新WiFi列表
    private long lastStartScanMillis = 0; // 用来跳过这段时间内的多次请求扫描AP
    private long lastCheckMillis = 0;

    /**
     * Starts empty and is replaced wholesale by loadPasswordMap; getPasswordMap hands out this
     * live map itself.
     */
    private HashMap<String, String> passwordMap;

    /**
     * Only the application context is kept, and the receiver is registered once here; this class
     * never unregisters it, so it listens for the life of the process.
     */
    private WifiService(Context context) {
        this.listeners = new ArrayList<WeakReference<WifiListener>>();
        this.passwordMap = new HashMap<String, String>();

        this.appContext = context.getApplicationContext();
        wifiManager = (WifiManager) appContext
                .getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        stateReceiver = new StateReceiver();
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        appContext.registerReceiver(stateReceiver, filter);

        workThread = new HandlerThread("WiFi_WorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Double-checked creation: the first caller's context builds the instance and later arguments
     * are ignored.
     */
    public static WifiService getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiService.class) {
                if (instance == null) {
                    instance = new WifiService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only counts while the Wi-Fi network state is CONNECTED, and accepts the reported SSID with
     * or without quotes: for ssid Home, both "\"Home\"" and "Home" match.
     */
    public boolean isConnectedTo(String ssid) {
        if (getConnectionState() == State.CONNECTED) {
            WifiInfo wifiInfo = getConnectionInfo();

            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())
                    && (wifiInfo.getSSID().equals("\"" + ssid + "\"") || wifiInfo
                    .getSSID().equals(ssid))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception from the system service is swallowed and turned into null, so callers must
     * handle null.
     */
    private WifiInfo getConnectionInfo() {
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception ex) {
        }
        return wifiInfo;
    }

    /**
     * Falls back to DISCONNECTED when no Wi-Fi NetworkInfo exists or the lookup throws.
     */
    public State getConnectionState() {
        try {
            NetworkInfo networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null)
                return networkInfo.getState();
        } catch (Exception e) {
        }
        return State.DISCONNECTED;
    }

    public WifiConfiguration getConfiguredNetwork(int networkId) {
        // A negative id means no saved network, so null is returned without querying the
        // configured list.
        if (networkId > -1) {
            List<WifiConfiguration> configs = wifiManager
                    .getConfiguredNetworks();
            if (configs != null) {

                for (WifiConfiguration config : configs) {
                    if (config.networkId == networkId)
                        return config;
                }

            }

        }
        return null;
    }

    /**
     * 获取WiFi扫描列表
     */
    public List<WifiNetwork> getWifiList() {
        // Unlike getFilteredWifiList, returns null when Wi-Fi is off; with Wi-Fi on but no results
        // it returns an empty list, and every result is kept, duplicates included.
        if (!isWifiEnabled())
            return null;
        List<WifiNetwork> networks = new ArrayList<WifiNetwork>();

        List<ScanResult> results = fetchScanResults();


        if (results != null && results.size() > 0) {

            for (ScanResult result : results) {

                networks.add(new WifiNetwork(result, appContext));
            }
        }
        return networks;
    }

    /**
     * 获取WiFi扫描列表
     */
    public List<WifiNetwork> getFilteredWifiList() {
        List<WifiNetwork> networks = new ArrayList<WifiNetwork>();
        if (!isWifiEnabled())
            return networks;

        List<ScanResult> results = fetchScanResults();

        // Keyed by SSID, "$" and security type, so one name seen with two security types stays as
        // two entries.
        Map<String, WifiNetwork> filterMap = new HashMap<String, WifiNetwork>();
        if (results != null && results.size() > 0) {
            for (ScanResult result : results) {
                // hide null SSIDs and filter signal strength less than -95
                if (!TextUtils.isEmpty(result.SSID)
                        && result.level >= -95) {
                    WifiNetwork network = new WifiNetwork(result, appContext);
                    // 同名、同加密方式的WiFi，保留信号最强的
                    String filterKey = network.ssid + "$" + network.security;
                    WifiNetwork existed = filterMap.get(filterKey);
                    if (existed == null) {
                        filterMap.put(filterKey, network);
                    } else {
                        // Only a strictly stronger level replaces the stored entry: levels -70
                        // then -60 for one key keep -60; on a tie the first result seen stays.
                        if (existed.level < network.level) {
                            filterMap.put(filterKey, network);
                        }
                    }
                }
            }
        }
        // Output order follows HashMap iteration and is arbitrary; loadSortedWifiList sorts it
        // afterwards.
        if (filterMap.size() > 0) {
            Set<String> keys = filterMap.keySet();
            for (String key : keys) {
                networks.add(filterMap.get(key));
            }
        }
        return networks;
    }

    /**
     * 获取当前连接的WiFi
     */
    public WifiNetwork getCurrentNetwork() {
        WifiNetwork currentNetwork = null;
        WifiInfo wifiInfo = getConnectionInfo();
        // A negative network id or empty SSID means no current association, and null is returned.
        if (wifiInfo != null && wifiInfo.getNetworkId() >= 0
                && !TextUtils.isEmpty(wifiInfo.getSSID())) {
            currentNetwork = new WifiNetwork(wifiInfo, appContext);
            currentNetwork.connected = true;
        }
        return currentNetwork;
    }

    /**
     * When nothing is connected the network is null and listeners receive that null.
     */
    private void onDetailedStateChanged(DetailedState detailedState) {
        WifiNetwork currentNetwork = getCurrentNetwork();
        if (currentNetwork != null)
            currentNetwork.detailedState = detailedState;
        notifyNetworkChanged(currentNetwork);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    private void setWifiEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    public void disableWifi() {
        if (wifiManager.isWifiEnabled())
            setWifiEnabled(false);

    }

    /**
     * DeviceUtils.onWifiEnabled runs only when this call switches Wi-Fi on, not when it was
     * already on.
     */
    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            setWifiEnabled(true);
            DeviceUtils.onWifiEnabled(appContext);
        }
    }


    /**
     * Dropped silently when Wi-Fi is off; otherwise, with a 5000 ms interval, a request 3 s after
     * the last queued one is skipped and one 6 s after is posted.
     */
    public void requestScan() {
        if (!isWifiEnabled())
            return;

        long currentMs = System.currentTimeMillis();
        // The time is recorded when the scan is queued, not when it runs on the work thread.
        if (currentMs - lastStartScanMillis > SCAN_INTERVAL_MS) {
            lastStartScanMillis = currentMs;

            workHandler.post(new ScanTask(this));
        }
    }

    /**
     * 刷新WiFi列表
     */
    public void refreshWifiList(boolean force) {
        long currentMs = System.currentTimeMillis();
        // force skips the time check but still updates lastRefreshMillis, so an unforced call in
        // the next five seconds is dropped.
        if (force || (currentMs - lastRefreshMillis > SCAN_INTERVAL_MS)) {
            lastRefreshMillis = currentMs;

            workHandler.post(new RefreshTask(this));
        }
    }

    /**
     * Exceptions become null, which both list builders check before iterating.
     */
    private List<ScanResult> fetchScanResults() {
        List<ScanResult> results = null;
        try {
            results = wifiManager.getScanResults();
        } catch (Exception e) {
        }
        return results;
    }

    /**
     * Runs on the work thread through RefreshTask; saved flags and network ids are filled in
     * before Collections.sort applies WifiNetwork's own ordering.
     */
    final List<WifiNetwork> loadSortedWifiList() {

        List<WifiNetwork> list = getFilteredWifiList();

        if (list != null && list.size() > 0) {
            list = markSavedNetworks(list);
            Collections.sort(list);
        }
        return list;
    }

    /**
     * Flags are written in place and the same list is returned; each network triggers its own
     * getConfiguredNetworks call through findConfiguration.
     */
    public List<WifiNetwork> markSavedNetworks(List<WifiNetwork> results) {
        if (results == null)
            return null;

        for (WifiNetwork network : results) {

            WifiConfiguration configuration = findConfiguration(network.ssid, network.security);
            if (configuration != null) {
                network.saved = true;
                network.networkId = configuration.networkId;
            } else {
                network.saved = false;
            }
        }

        return results;
    }

    /**
     * A match needs both the SSID, quoted or bare, and the security type from
     * WifiUtils.getSecurity; the first match in the system list wins.
     */
    public WifiConfiguration findConfiguration(String ssid, int security) {
        if (ssid == null)
            return null;

        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {

                if (config.SSID != null && (config.SSID.equals("\"" + ssid + "\"") || config.SSID.equals(ssid))
                        && WifiUtils.getSecurity(config) == security) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * 开关事件通知
     */
    public void setEventsEnabled(boolean enabled) {
        // Only StateReceiver checks this flag; direct calls such as refreshWifiList still run
        // while events are off.
        ignoreEvents = !enabled;
    }

    /**
     * Duplicates are found by identity among live references; cleared references are not pruned
     * here.
     */
    public void addListener(WifiListener listener) {
        if (listener == null)
            return;
        synchronized (listeners) {
            // 去重
            for (WeakReference<WifiListener> weakReference : listeners) {
                if (weakReference.get() == listener)
                    return;
            }
            listeners.add(new WeakReference<WifiListener>(listener));
        }
    }

    void notifyWifiListChanged(List<WifiNetwork> networks) {
        synchronized (listeners) {
            // The index advances only after a live listener is called, because remove(i) shifts
            // the next entry into slot i: for [A, dead, B], i=0 calls A, i=1 removes dead, then
            // i=1 calls B.
            for (int i = 0; i < listeners.size(); ) {
                WifiListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    listener.onWifiListChanged(networks);
                    i++;
                }
            }
        }
    }

    private void notifyNetworkChanged(WifiNetwork network) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); ) {
                WifiListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    listener.onNetworkChanged(network);
                    i++;
                }
            }
        }
    }

    private void notifyWifiStateChanged(int state) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); ) {
                WifiListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    listener.onWifiStateChanged(state);
                    i++;
                }
            }
        }
    }

    /**
     * An empty or missing file leaves the current map unchanged and returns false.
     */
    public boolean loadPasswordMap() {
        String content = AppUtils.readPasswordData(appContext);
        if (!TextUtils.isEmpty(content)) {
            passwordMap = WifiUtils.parsePasswordMap(content);
            return true;
        }
        return false;
    }

    /**
     * Lookup uses the bare SSID as the key; a null ssid returns null without touching the map.
     */
    public String getPassword(String ssid) {
        if (ssid != null) {
            return passwordMap.get(ssid);
        }
        return null;
    }

    public Map<String, String> getPasswordMap() {
        return passwordMap;
    }

    /**
     * Wi-Fi is switched on first; for a network id of -1 nothing else happens, otherwise
     * enableNetwork with true selects it and disables the other saved networks.
     */
    public void connectSavedNetwork(WifiNetwork network) {
        if (!isWifiEnabled()) {
            enableWifi();
        }
        if (network.networkId != -1) {
            wifiManager.enableNetwork(network.networkId, true);
        }
    }

    public void connectNewNetwork(WifiNetwork wifi, String password) {
        // All five bit sets are cleared so each security case sets only the bits it needs.
        WifiConfiguration configuration = new WifiConfiguration();

        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();

        configuration.SSID = WifiUtils.quoteSsid(wifi.ssid);

        switch (wifi.security) {
            // SECURITY_UNKNOWN falls through to SECURITY_NONE, so both get the same keyless setup.
            // Other values, as SECURITY_EAP, leave only the SSID set.
            case WifiUtils.SECURITY_UNKNOWN:

            case WifiUtils.SECURITY_NONE:
                configuration.wepKeys[0] = "";
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.wepTxKeyIndex = 0;
                break;
            case WifiUtils.SECURITY_WEP: //使用WEP

                // hiddenSSID makes the system probe for this SSID by name as well as by scan.
                configuration.hiddenSSID = true;
                // A hex key of a WEP length is stored raw; any other text is quoted as a passphrase.
                setWepKey(password, configuration);

                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.wepTxKeyIndex = 0;
                break;
            case WifiUtils.SECURITY_PSK: //使用 WPA2

                setWpaKey(password, configuration);
                configuration.hiddenSSID = true;
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.status = WifiConfiguration.Status.ENABLED;
                break;
        }

        // The id from addNetwork is what enableNetwork then selects; the forced refresh below
        // bypasses the five-second throttle.
        int id = wifiManager.addNetwork(configuration);
        // 连接网络
        wifiManager.enableNetwork(id, true);
        // 更新WiFi列表
        refreshWifiList(true);

        Toast.makeText(appContext, "正在连接 " + wifi.ssid,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Exactly 64 hex characters are stored unquoted as a raw key; other text such as mypassword1
     * becomes "\"mypassword1\"", a passphrase. An empty password leaves preSharedKey unset.
     */
    private void setWpaKey(String password, WifiConfiguration configuration) {
        if (TextUtils.isEmpty(password))
            return;

        if (password.matches("[0-9A-Fa-f]{64}")) {
            configuration.preSharedKey = password;
        } else {
            configuration.preSharedKey = "\"" + password + "\"";
        }
    }

    /**
     * Hex keys of 10, 26 or 58 characters (40, 104 or 232 bits at 4 bits each) are stored raw, for
     * example 0123456789; anything else, such as abcde, is quoted as text. An empty password
     * leaves wepKeys[0] unchanged.
     */
    private void setWepKey(String password, WifiConfiguration configuration) {
        if (TextUtils.isEmpty(password))
            return;

        int len = password.length();

        if ((len == 10 || len == 26 || len == 58)
                && password.matches("[0-9A-Fa-f]*")) {
            configuration.wepKeys[0] = password;
        } else {
            configuration.wepKeys[0] = "\"" + password + "\"";
        }
    }

    /**
     * WiFi状态变化广播
     */
    public class StateReceiver extends BroadcastReceiver {
        /**
         * Holds the connected flag from the latest NETWORK_STATE_CHANGED broadcast.
         */
        private AtomicBoolean connected = new AtomicBoolean(false);

        @Override
        public void onReceive(Context context, Intent intent) {
            // With events off every broadcast is dropped, scan results included, so the list
            // changes only when something calls refreshWifiList directly.
            if (ignoreEvents)
                return;

            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent
                    .getAction())) {
                if (DEBUG)
                    Logger.log(TAG, "SUPPLICANT_STATE_CHANGED_ACTION");
                // The supplicant state is mapped to a detailed state, which is attached to a
                // current network rebuilt from live connection info.
                DetailedState detailedState = WifiInfo
                        .getDetailedStateOf(intent
                                .getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
                onDetailedStateChanged(detailedState);
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent
                    .getAction())) {
                NetworkInfo info = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                connected.set(info.isConnected());

                onDetailedStateChanged(info.getDetailedState());

                if (DEBUG) {
                    Logger.log(TAG, "NETWORK_STATE_CHANGED_ACTION");
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent
                    .getAction())) {
                int state = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN);
                // Both branches call requestScan, which returns at once while Wi-Fi is off, so the
                // disabled branch queues no scan.
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    // enabled
                    requestScan();
                } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                    // disabled
                    requestScan();
                }
                // Listeners receive every state, including enabling, disabling and unknown, not
                // only the two handled above.
                notifyWifiStateChanged(state);

                if (DEBUG)
                    Logger.log(TAG, "WIFI_STATE_CHANGED_ACTION");
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent
                    .getAction())) {
                if (DEBUG)
                    Logger.log(TAG, "SCAN_RESULTS_AVAILABLE_ACTION");
                // Forced so each scan-result broadcast yields a refresh despite the throttle.
                refreshWifiList(true);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION
                    .equals(intent.getAction())) {
                // Connectivity changes are only logged, with the current Wi-Fi state.
                Logger.log(TAG, "state : " + getConnectionState().toString());
            }
        }
    }
}
