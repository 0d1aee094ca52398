package com.vellatia.wifipoint.wifi.pages;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.BaseFragment;
import com.vellatia.wifipoint.view.PreferenceView;
import com.vellatia.wifipoint.view.WifiItemView;
import com.vellatia.wifipoint.wifi.ShareWifiActivity;
import com.vellatia.wifipoint.wifi.WifiNetwork;
import com.vellatia.wifipoint.wifi.WifiService;
import com.vellatia.wifipoint.wifi.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The connect tab: the WiFi switch, the connected network on top and the networks around.
 * A tap connects, a long press shares a network whose password is known.
 */
public class WifiFragment extends BaseFragment implements WifiService.WifiListener,
        PreferenceView.OnPreferenceChangeListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, View.OnLongClickListener {

    private WifiService wifiService;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PreferenceView wifiSwitch;
    private WifiItemView connectedView;
    private TextView listTitle;
    private ListView listView;
    private View noWifiView;
    private WifiAdapter adapter;

    private List<WifiNetwork> networks;
    private WifiNetwork currentNetwork;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wifimgr_activity, container, false);
        wifiService = WifiService.getInstance(context);

        wifiSwitch = (PreferenceView) findView(R.id.wifi_state);
        connectedView = (WifiItemView) findView(R.id.connected_wifi);
        listTitle = (TextView) findView(R.id.listview_title);
        listView = (ListView) findView(R.id.listview);
        noWifiView = findView(R.id.no_wifi);

        adapter = new WifiAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        wifiSwitch.setOnPrefenceChangeListener(this);
        connectedView.setConnectMode(true);
        connectedView.setShowPassword(true);
        connectedView.setOnLongClickListener(this);
        findView(R.id.open_wifi).setOnClickListener(this);

        wifiSwitch.setChecked(wifiService.isWifiEnabled());
        updateViews();
        wifiService.addListener(this);

        // Reading the passwords runs su, so not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (wifiService.loadPasswordMap()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                        }
                    });
                }
            }
        }).start();
        return rootView;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        wifiService.requestScan();
        wifiService.refreshWifiList(true);
        wifiSwitch.setChecked(wifiService.isWifiEnabled());
        updateViews();
    }

    private void updateViews() {
        if (rootView == null) {
            return;
        }
        boolean enabled = wifiService.isWifiEnabled();
        currentNetwork = enabled ? wifiService.getCurrentNetwork() : null;
        if (currentNetwork != null) {
            connectedView.setInfo(currentNetwork);
            connectedView.setVisibility(View.VISIBLE);
        } else {
            connectedView.setVisibility(View.GONE);
        }

        List<WifiNetwork> shown = new ArrayList<WifiNetwork>();
        if (enabled && networks != null) {
            for (WifiNetwork network : networks) {
                if (currentNetwork == null || !network.ssid.equals(currentNetwork.ssid)) {
                    shown.add(network);
                }
            }
        }
        adapter.setNetworks(shown);

        noWifiView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        listView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        listTitle.setVisibility(enabled ? View.VISIBLE : View.GONE);
        listTitle.setText(shown.isEmpty() ? R.string.wait_wifi : R.string.around_wifi);
    }

    @Override
    public void onWifiListChanged(final List<WifiNetwork> list) {
        // Called on WifiService's worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                networks = list;
                updateViews();
            }
        });
    }

    @Override
    public void onNetworkChanged(WifiNetwork network) {
        updateViews();
        wifiService.refreshWifiList(false);
    }

    @Override
    public void onWifiStateChanged(int state) {
        if (rootView == null) {
            return;
        }
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLING:
                wifiSwitch.setChecked(true);
                wifiSwitch.setSummary(R.string.wifi_enabling);
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                wifiSwitch.setChecked(false);
                wifiSwitch.setSummary(R.string.wifi_disabling);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                wifiSwitch.setChecked(true);
                wifiSwitch.setSummary(null);
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                wifiSwitch.setChecked(false);
                wifiSwitch.setSummary(null);
                networks = null;
                break;
        }
        updateViews();
    }

    @Override
    public void onPreferenceChange(PreferenceView p, Object newValue) {
        if ((Boolean) newValue) {
            wifiService.enableWifi();
            wifiSwitch.setSummary(R.string.wifi_enabling);
        } else {
            wifiService.disableWifi();
            wifiSwitch.setSummary(R.string.wifi_disabling);
        }
    }

    @Override
    public void onClick(View v) {
        // open_wifi
        wifiService.enableWifi();
        wifiSwitch.setChecked(true);
        wifiSwitch.setSummary(R.string.wifi_enabling);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WifiNetwork network = adapter.getItem(position);
        if (network.saved) {
            wifiService.connectSavedNetwork(network);
        } else if (network.security == WifiUtils.SECURITY_NONE) {
            wifiService.connectNewNetwork(network, null);
        } else {
            showPasswordDialog(network);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return share(adapter.getItem(position));
    }

    @Override
    public boolean onLongClick(View v) {
        return currentNetwork != null && share(currentNetwork);
    }

    private boolean share(WifiNetwork network) {
        String password = wifiService.getPassword(network.ssid);
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        Intent intent = new Intent(context, ShareWifiActivity.class);
        intent.putExtra("name", network.ssid);
        intent.putExtra("pwd", password);
        startActivity(intent);
        return true;
    }

    private void showPasswordDialog(final WifiNetwork network) {
        View view = LayoutInflater.from(context).inflate(R.layout.connect_wifi_dialog, null);
        final EditText pwdEdit = (EditText) view.findViewById(R.id.pwd);
        ((CheckBox) view.findViewById(R.id.toggle)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        pwdEdit.setTransformationMethod(isChecked ? null
                                : PasswordTransformationMethod.getInstance());
                        pwdEdit.setSelection(pwdEdit.length());
                    }
                });

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(network.ssid)
                .setView(view)
                .setPositiveButton(R.string.connect, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Set after show, so an empty password keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = pwdEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, R.string.put_pwd_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                wifiService.connectNewNetwork(network, password);
                dialog.dismiss();
            }
        });
    }

    private class WifiAdapter extends BaseAdapter {
        private List<WifiNetwork> items = new ArrayList<WifiNetwork>();

        void setNetworks(List<WifiNetwork> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public WifiNetwork getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WifiItemView view = (WifiItemView) convertView;
            if (view == null) {
                view = new WifiItemView(context);
                view.setConnectMode(true);
                view.setShowPassword(true);
            }
            view.setInfo(items.get(position));
            return view;
        }
    }
}
