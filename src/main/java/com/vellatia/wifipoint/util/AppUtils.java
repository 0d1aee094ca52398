package com.vellatia.wifipoint.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.vellatia.wifipoint.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class AppUtils {
    private static final String TAG = "AppUtils";
    private static final String WIFI_CONFIG_FILE = "/data/misc/wifi/wpa_supplicant.conf";
    private static boolean launched;

    /**
     * For example 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
    }

    /**
     * Hands the file to the system's DownloadManager; AppInstaller opens it once it is done.
     */
    public static void download(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(Uri.parse(url).getLastPathSegment());
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public static void openNetworkSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void shareWifi(Activity activity, String name, String pwd) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.wifi_ssid_name, name) + "\n"
                + activity.getString(R.string.wifi_ssid_pwd, pwd));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * True only the first time it is asked in this run of the app.
     */
    public static boolean isFirstLaunch(Context context) {
        boolean first = !launched;
        launched = true;
        return first;
    }

    /**
     * Reads the device's saved WiFi configuration as root. Returns null when su or the read fails.
     */
    public static String readPasswordData(Context context) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            OutputStream stdin = process.getOutputStream();
            stdin.write(("cat " + WIFI_CONFIG_FILE + "\nexit\n").getBytes());
            stdin.flush();
            InputStream stdout = process.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stdout.read(buffer)) != -1) {
                data.write(buffer, 0, read);
            }
            if (process.waitFor() != 0) {
                return null;
            }
            return data.toString("UTF-8");
        } catch (Exception e) {
            Logger.log(TAG, "no root: " + e);
            return null;
        }
    }
}
