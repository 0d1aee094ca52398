package com.vellatia.wifipoint.wifi.pages;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.BaseFragment;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.prefs.PrefKeys;
import com.vellatia.wifipoint.wifi.WifiService;
import com.vellatia.wifipoint.wifi.speed.SpeedMeasurer;
import com.vellatia.wifipoint.wifi.speed.WifiSpeedView;

/**
 * The speed-test tab: downloads for a fixed time, showing the speed as it goes, then the result
 * with the hint of the stage it reached.
 */
public class SpeedTestFragment extends BaseFragment implements View.OnClickListener, SpeedMeasurer.ErrorListener {
    private static final long TEST_TIME_MS = 10 * 1000;
    private static final long UPDATE_INTERVAL_MS = 500;
    // KB/s that reach each progress value; 18, 36, 54, 72 and 90 are WifiSpeedView's stages.
    private static final int[] STAGE_SPEEDS = {0, 64, 256, 512, 1024, 2048, 5120};
    private static final int[] STAGE_PROGRESS = {0, 18, 36, 54, 72, 90, 100};

    private WifiSpeedView speedView;
    private View resultLayout;
    private View btnPanel;
    private View noWifiLayout;
    private TextView timeText;
    private TextView speedText;
    private TextView unitText;
    private TextView descText;
    private Button startButton;
    private Button recommendButton;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeedMeasurer measurer;
    private long elapsed;
    private int progress;

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            elapsed += UPDATE_INTERVAL_MS;
            showSpeed(measurer.getDownStats().getSpeed());
            if (elapsed >= TEST_TIME_MS) {
                showResult();
            } else {
                timeText.setText((TEST_TIME_MS - elapsed) / 1000 + "s");
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wifi_speed_layout, container, false);
        speedView = (WifiSpeedView) findView(R.id.progress_view);
        resultLayout = findView(R.id.result_layout);
        btnPanel = findView(R.id.btn_panel);
        noWifiLayout = findView(R.id.no_wifi);
        timeText = (TextView) findView(R.id.speed_time);
        speedText = (TextView) findView(R.id.tv_small_speed);
        unitText = (TextView) findView(R.id.tv_small_speed_unit);
        descText = (TextView) findView(R.id.speed_desc);
        startButton = (Button) findView(R.id.btn);
        recommendButton = (Button) findView(R.id.recommend_btn);
        startButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        findView(R.id.open_wifi).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (measurer == null) {
            checkWifi();
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        cancelTest();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTest();
    }

    @Override
    public void onDestroyView() {
        stopTest();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (checkWifi()) {
                startTest();
            }
        } else if (v == recommendButton) {
            AdManager.getInstance(context).showSpeedAd(getActivity());
        } else if (v.getId() == R.id.open_wifi) {
            WifiService.getInstance(context).enableWifi();
            showPage(true);
        }
    }

    /**
     * Called on the download thread.
     */
    @Override
    public void onError(Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (measurer == null) {
                    return;
                }
                stopTest();
                speedView.resetProgress();
                showSpeed(0);
                timeText.setText(R.string.wifimgr_speed_title);
                descText.setText(R.string.wifi_speed_failed_line1);
                showButtons(R.string.wifimgr_speed_restart);
            }
        });
    }

    private boolean checkWifi() {
        WifiService service = WifiService.getInstance(context);
        boolean onWifi = service.isWifiEnabled()
                && service.getConnectionState() == NetworkInfo.State.CONNECTED;
        showPage(onWifi);
        return onWifi;
    }

    private void showPage(boolean onWifi) {
        noWifiLayout.setVisibility(onWifi ? View.GONE : View.VISIBLE);
        speedView.setVisibility(onWifi ? View.VISIBLE : View.GONE);
        resultLayout.setVisibility(onWifi ? View.VISIBLE : View.GONE);
        btnPanel.setVisibility(onWifi ? View.VISIBLE : View.GONE);
        recommendButton.setVisibility(OnlineConfig.getInstance(context)
                .getInt(PrefKeys.KEY_SPEED_AD_VALUE, 0) > 0 ? View.VISIBLE : View.GONE);
    }

    private void startTest() {
        stopTest();
        elapsed = 0;
        speedView.resetProgress();
        showSpeed(0);
        timeText.setText(TEST_TIME_MS / 1000 + "s");
        descText.setText("");
        startButton.setEnabled(false);
        measurer = new SpeedMeasurer(this);
        measurer.start();
        handler.postDelayed(updateTask, UPDATE_INTERVAL_MS);
    }

    private void showResult() {
        stopTest();
        timeText.setText(R.string.wifimgr_speed_title);
        String[] hints = getResources().getStringArray(R.array.wifimgr_speed_hint);
        // Below the first stage still counts as the first stage's hint.
        descText.setText(hints[Math.max(0, Math.min(hints.length, progress / 18) - 1)]);
        showButtons(R.string.wifimgr_speed_restart);
    }

    /**
     * Stops a running test and puts the page back to its start.
     */
    private void cancelTest() {
        if (measurer != null) {
            stopTest();
            speedView.resetProgress();
            showSpeed(0);
            timeText.setText(R.string.wifimgr_speed_title);
            descText.setText("");
            showButtons(R.string.start_wifi_speed_test);
        }
    }

    private void stopTest() {
        handler.removeCallbacks(updateTask);
        if (measurer != null) {
            measurer.stop();
            measurer.clearListener();
            measurer = null;
        }
    }

    private void showButtons(int textId) {
        startButton.setText(textId);
        startButton.setEnabled(true);
    }

    /**
     * speed in bytes per second.
     */
    private void showSpeed(long speed) {
        if (speed < 1024 * 1024) {
            speedText.setText(String.valueOf(speed / 1024));
            unitText.setText("KB/s");
        } else {
            speedText.setText(String.format("%.1f", speed / (1024f * 1024f)));
            unitText.setText("MB/s");
        }
        progress = toProgress(speed / 1024);
        speedView.setProgress(progress);
    }

    /**
     * Linear between the fixed speeds of STAGE_SPEEDS, 100 from the last one on.
     */
    private static int toProgress(long kbps) {
        for (int i = 1; i < STAGE_SPEEDS.length; i++) {
            if (kbps < STAGE_SPEEDS[i]) {
                return STAGE_PROGRESS[i - 1] + (int) ((kbps - STAGE_SPEEDS[i - 1])
                        * (STAGE_PROGRESS[i] - STAGE_PROGRESS[i - 1]) / (STAGE_SPEEDS[i] - STAGE_SPEEDS[i - 1]));
            }
        }
        return 100;
    }
}
