/*
 * List row for one Wi-Fi network: setInfo sets the signal icon, lock icon, SSID and a summary line
 * from a WifiNetwork. connectMode and showPassword are read only inside setInfo, so their setters
 * must be called before it for a bind to reflect them. The summary shows the connected label for
 * the connected network in connect mode; for a saved non-EAP network it shows the stored password
 * from WifiService or, failing that, the connected_history label.
 */
package com.vellatia.wifipoint.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.wifi.WifiConfigHelper;
import com.vellatia.wifipoint.wifi.WifiNetwork;
import com.vellatia.wifipoint.wifi.WifiService;
import com.vellatia.wifipoint.wifi.WifiUtils;

public class WifiItemView extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;

    private ImageView rssiIcon;
    private TextView nameView;
    private TextView summaryView;
    private ImageView lockIcon;

    private WifiNetwork info;

    private WifiService wifiService;

    private boolean connectMode = false;

    /**
     * setInfo indexes these four icons with calculateSignalLevel(level, 4), so that result must
     * lie in 0 to 3.
     */
    private int[] rssiIcons = {
            R.mipmap.ic_small_wifi_rssi_1,
            R.mipmap.ic_small_wifi_rssi_2,
            R.mipmap.ic_small_wifi_rssi_3,
            R.mipmap.ic_small_wifi_rssi_4
    };

    public WifiItemView(Context context) {
        super(context);
        initView(context);
    }

    public WifiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.wifi_item, this);
        rssiIcon = (ImageView) findViewById(R.id.rssi_icon);
        nameView = (TextView) findViewById(R.id.name);
        summaryView = (TextView) findViewById(R.id.summary);
        lockIcon = (ImageView) findViewById(R.id.lock);
        wifiService = WifiService.getInstance(this.context);
    }

    public void setConnectMode(boolean connectMode) {
        this.connectMode = connectMode;
    }

    public void setInfo(WifiNetwork info) {
        this.info = info;
        // info must be non-null. A connected network shows the check icon only in connect mode;
        // otherwise it gets its signal level icon like any other network.
        if (info.connected && connectMode) {
            rssiIcon.setImageResource(R.mipmap.ic_yes_blue);
        } else {
            rssiIcon.setImageResource(rssiIcons[WifiConfigHelper.calculateSignalLevel(info.level, 4)]);
        }
        // Any security type other than SECURITY_NONE shows the lock.
        if (info.security != WifiUtils.SECURITY_NONE) {
            lockIcon.setVisibility(VISIBLE);
        } else {
            lockIcon.setVisibility(GONE);
        }
        nameView.setText(info.ssid);
        // Hidden first, so a view rebound to a network that matches neither case below shows no
        // summary left from the previous bind.
        summaryView.setVisibility(GONE);
        if (this.info.connected && connectMode) {
            summaryView.setText(R.string.connected);
            summaryView.setTextColor(getResources().getColor(R.color.main_color_light));
            summaryView.setVisibility(VISIBLE);
        } else if (this.info.saved && this.info.security != WifiUtils.SECURITY_EAP) {
            String password = null;
            // The password is fetched only when showPassword is on, and a null or empty result
            // falls back to the label; a saved network with showPassword off always shows
            // connected_history in black.
            if (showPassword) {
                password = wifiService.getPassword(this.info.ssid);
            }
            if (TextUtils.isEmpty(password)) {
                summaryView.setText(R.string.connected_history);
                summaryView.setTextColor(getResources().getColor(R.color.common_black));
            } else {
                summaryView.setText(password);
                summaryView.setTextColor(getResources().getColor(R.color.main_color));
            }
            summaryView.setVisibility(VISIBLE);
        }
    }

    private boolean showPassword;

    public void setShowPassword(boolean showPassword) {
        this.showPassword = showPassword;
    }
}
