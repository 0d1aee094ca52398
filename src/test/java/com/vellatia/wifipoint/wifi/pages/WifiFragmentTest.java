package com.vellatia.wifipoint.wifi.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;
import com.vellatia.wifipoint.view.PreferenceView;
import com.vellatia.wifipoint.view.ToggleButton;
import com.vellatia.wifipoint.wifi.WifiManagerActivity;
import com.vellatia.wifipoint.wifi.WifiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiFragmentTest {
    private WifiManager wifiManager;
    private ShadowWifiManager shadowWifi;
    private View page;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowWifi = shadowOf(wifiManager);
        wifiManager.setWifiEnabled(true);
        shadowWifi.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "b1", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Cafe", "b2", "[ESS]", -60, 2437),
                ShadowScanResult.newInstance("Office", "b3", "[WPA2-PSK-CCMP][ESS]", -70, 2462)));
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        office.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiManager.addNetwork(office);
    }

    private void start() throws Exception {
        Activity activity = Robolectric.buildActivity(WifiManagerActivity.class).setup().get();
        page = activity.getFragmentManager().findFragmentByTag(activity.getString(R.string.wifi_fragment)).getView();
        listView = (ListView) page.findViewById(R.id.listview);
        flush();
    }

    /** Runs WifiService's worker, then what it posted to the main thread. */
    private void flush() throws Exception {
        WifiService service = WifiService.getInstance(RuntimeEnvironment.getApplication());
        Handler worker = (Handler) field("workHandler").get(service);
        for (int i = 0; i < 2; i++) {
            shadowOf(worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Field field(String name) throws Exception {
        Field f = WifiService.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private View row(int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Rows come sorted: Office (saved), Home, Cafe. */
    private void tap(int position) {
        listView.performItemClick(row(position), position, position);
    }

    @Test
    public void listsScannedNetworksSavedFirstWithLocks() throws Exception {
        start();
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("Office", text(row(0), R.id.name));
        assertEquals("连接过", text(row(0), R.id.summary));
        assertEquals("Home", text(row(1), R.id.name));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.lock).getVisibility());
        assertEquals("Cafe", text(row(2), R.id.name));
        assertEquals(View.GONE, row(2).findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.no_wifi).getVisibility());
    }

    @Test
    public void connectedNetworkShowsOnTopNotInList() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setNetworkId(0);
        shadowWifi.setConnectionInfo(info);
        start();
        View connected = page.findViewById(R.id.connected_wifi);
        assertEquals(View.VISIBLE, connected.getVisibility());
        assertEquals("Office", text(connected, R.id.name));
        assertEquals("已连接", text(connected, R.id.summary));
        assertEquals(2, listView.getAdapter().getCount());
    }

    @Test
    public void newSecuredNetworkConnectsWithTypedPassword() throws Exception {
        start();
        tap(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.pwd)).setText("secret123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        WifiConfiguration added = null;
        for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
            if ("\"Home\"".equals(c.SSID)) added = c;
        }
        assertEquals("\"secret123\"", added.preSharedKey);
        assertEquals(added.networkId, (int) shadowWifi.getLastEnabledNetwork().first);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyPasswordIsRefusedAndConnectsNothing() throws Exception {
        start();
        tap(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
        assertNull(shadowWifi.getLastEnabledNetwork());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void savedAndOpenNetworksConnectWithoutDialog() throws Exception {
        start();
        int officeId = wifiManager.getConfiguredNetworks().get(0).networkId;
        tap(0);
        assertEquals(officeId, (int) shadowWifi.getLastEnabledNetwork().first);

        tap(2);
        assertEquals(2, wifiManager.getConfiguredNetworks().size());
        assertTrue(shadowWifi.getLastEnabledNetwork().first != officeId);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchTurnsWifiOffAndOn() throws Exception {
        start();
        PreferenceView wifiSwitch = (PreferenceView) page.findViewById(R.id.wifi_state);
        assertTrue(wifiSwitch.isChecked());

        wifiSwitch.performClick();
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals("正在关闭WiFi…", wifiSwitch.getText().toString());

        wifiSwitch.performClick();
        assertTrue(wifiManager.isWifiEnabled());
    }

    @Test
    public void switchRowShowsItsTipsAndItsToggleFlipsUnderAClickListener() throws Exception {
        start();
        PreferenceView wifiSwitch = (PreferenceView) page.findViewById(R.id.wifi_state);
        wifiSwitch.setNewTipText("新");
        wifiSwitch.setNewTipVisible(true);
        wifiSwitch.setCountTipText("3");
        wifiSwitch.setCountTipVisible(true);
        assertEquals("新", text(wifiSwitch, R.id.new_tip));
        assertEquals(View.VISIBLE, wifiSwitch.findViewById(R.id.new_tip).getVisibility());
        assertEquals("3", text(wifiSwitch, R.id.count_tip));

        ToggleButton toggle = (ToggleButton) wifiSwitch.findViewById(R.id.toggle);
        toggle.setOnClickListener(v -> { });
        toggle.performClick();
        assertFalse(toggle.isChecked());
    }

    @Test
    public void pageFollowsWifiStateAndOffersToTurnItOn() throws Exception {
        start();
        wifiManager.setWifiEnabled(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        flush();

        assertFalse(((PreferenceView) page.findViewById(R.id.wifi_state)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_wifi).getVisibility());
        assertEquals(View.GONE, listView.getVisibility());

        page.findViewById(R.id.open_wifi).performClick();
        assertTrue(wifiManager.isWifiEnabled());
    }
}
